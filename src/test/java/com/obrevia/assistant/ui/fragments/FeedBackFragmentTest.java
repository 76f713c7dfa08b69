/*
 * Tests the feedback fragment inside a plain AppCompatActivity. open() adds the fragment, taps the
 * coupons button to show the detail screen, and lays out the issue list by hand so its check box
 * rows exist. The tests tick an issue, type a comment and submit, then check the loading view, the
 * toast, and that a reply clears the comment. One test removes the fragment before the reply
 * arrives.
 */
package com.obrevia.assistant.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedBackFragmentTest extends AppTestBase {

    private static View open() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FeedBackFragment fragment = new FeedBackFragment();
        // commitNow attaches the fragment at once, so getView() is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        view.findViewById(R.id.btn_coupons).performClick();
        assertTrue(fragment.isDetailFeedBackScreenVisible());
        assertEquals("COUPON", ((TextView) view.findViewById(R.id.tv_feeedback_screen)).getText().toString());
        RecyclerView issues = view.findViewById(R.id.rv_issue_list);
        // Nothing lays out the list in the test, so it is measured and placed in a 1000 by 2000
        // box to create its rows.
        issues.measure(0, 0);
        issues.layout(0, 0, 1000, 2000);
        return view;
    }

    @Test
    public void tickedIssuesAreSubmittedAndTheCommentCleared() {
        View view = open();
        RecyclerView issues = view.findViewById(R.id.rv_issue_list);
        // Child 1 is the second row, a CheckBox labelled with the expired coupons issue.
        CheckBox expired = (CheckBox) issues.getChildAt(1);
        assertEquals("Coupons are expired", expired.getText().toString());
        expired.performClick();
        EditText comment = view.findViewById(R.id.et_othe_cmnt);
        comment.setText("The 10% code failed at checkout");

        view.findViewById(R.id.btn_submit_feedback).performClick();
        // The loading view shows while the send is pending.
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_loading).getVisibility());
        // A reply clears the comment, so the test waits on that before checking the toast and the
        // hidden loading view.
        waitUntil(() -> comment.getText().length() == 0);
        assertEquals("Thanks for Your FeedBack", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view.findViewById(R.id.rl_loading).getVisibility());
    }

    @Test
    public void nothingTickedIsNotSent() {
        View view = open();
        ((EditText) view.findViewById(R.id.et_othe_cmnt)).setText("only a comment");
        view.findViewById(R.id.btn_submit_feedback).performClick();
        // Drains the main looper so the toast has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Feedback is empty!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view.findViewById(R.id.rl_loading).getVisibility());
    }

    @Test
    public void replyAfterLeavingTheScreenIsTakenQuietly() {
        View view = open();
        ((RecyclerView) view.findViewById(R.id.rv_issue_list)).getChildAt(1).performClick();
        EditText comment = view.findViewById(R.id.et_othe_cmnt);
        comment.setText("sent just before leaving");
        view.findViewById(R.id.btn_submit_feedback).performClick();
        Fragment fragment = FragmentManager.findFragment(view);
        // The fragment is removed right after submit, before the reply. The comment must still be
        // cleared and no exception raised.
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        waitUntil(() -> comment.getText().length() == 0);
    }
}
