/*
 * Runs a two-step feedback screen. The user first picks a feature area from a row of buttons, then
 * ticks issues from a list built from a string-array resource and may type a comment. onClick
 * routes every tap. Each area button swaps the selection panel for the detail panel, records an
 * area label and rebuilds the issue adapter. Submitting sends the ticked issues, the label and the
 * comment through FeedBack.submitFeedBack with the shared callBack. onBackPressed and
 * isDetailFeedBackScreenVisible let the host step back from the detail panel to the selection
 * panel.
 */
package com.obrevia.assistant.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.R;
import com.obrevia.assistant.adapters.FeedBackIssueListAdapter;
import com.obrevia.assistant.models.FeedBack;
import com.obrevia.assistant.utils.UserProfile;
import com.obrevia.listener.ResultCallBack;

import java.util.ArrayList;

public class FeedBackFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the single instance that getInstance hands out. Because the field is static, the
     * fragment object outlives its views, and every call returns the same object.
     */
    private static FeedBackFragment feedBackFragment;
    private ScrollView scrollView;
    private EditText otherComment;
    private RecyclerView issueList;
    private FeedBackIssueListAdapter feedBackIssueListAdapter;
    private TextView feedBackScreenName;

    private Button submitFeedBack;
    /**
     * Holds the area label that is sent with the feedback and shown as the detail title. It is set
     * when an area button is tapped and is null until then.
     */
    private String screenName;
    private static final String TAG = "FeedBackFragment";
    private LinearLayout feedBackSelectionScreen;
    private Button graphBtn;
    private Button couponsBtn;
    private Button comparisonBtn;
    private Button dealsBtn;
    private Button wishListBtn;
    private Button otherBtn;

    private TextView progressBarTv;
    private RelativeLayout progressBarLayout;


    /**
     * Both outcomes hide the progress bar shown before the request. Only success clears the typed
     * comment and hides the keyboard, so after an error the comment and selected issues stay for
     * another try. A reply that arrives after the user has left the screen hides and thanks nothing.
     */
    ResultCallBack<String> callBack=new ResultCallBack<String>() {
        @Override
        public void onSuccess(String result) {
            hideProgressBar();
            otherComment.setText("");
            if (isAdded()) {
                hideKeyBoard();
                Toast.makeText(getActivity(),"Thanks for Your FeedBack",Toast.LENGTH_LONG).show();
            }
            Log.d(TAG,result+"feedback");

        }

        @Override
        public void onError(Throwable t) {
            hideProgressBar();
            Log.e(TAG,t.toString()+"   ---> error");


        }
    };

    /**
     * Hides the keyboard only when it is taking input and some view has focus, because the window
     * token comes from the focused view. It calls getActivity, so it must run while the fragment
     * is attached, which is why onSuccess checks isAdded first.
     */
    private void hideKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getActivity().getCurrentFocus();
        if (inputMethodManager.isAcceptingText() && focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    focusedView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS
            );
        }

    }

    /**
     * Scrolls the comment area to the bottom as the user types, so the growing text stays in view.
     */
    private TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Posting the scroll defers it until after the pending layout pass, so fullScroll
            // measures the height that already includes the new line. Scrolling at once could use
            // the old height and leave the cursor below the visible area.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback,container,false);
        scrollView= view.findViewById(R.id.scroll_view);
        issueList= view.findViewById(R.id.rv_issue_list);
        feedBackScreenName= view.findViewById(R.id.tv_feeedback_screen);

        //initializing FeedBack Detail Screen Views
        otherComment= view.findViewById(R.id.et_othe_cmnt);
        // Tapping the comment box also triggers the posted scroll in onClick, so the box is
        // brought into view when the keyboard opens.
        otherComment.setOnClickListener(this);
        otherComment.addTextChangedListener(watcher);
        submitFeedBack= view.findViewById(R.id.btn_submit_feedback);


        //initializing feedbackSelection Screen views
        feedBackSelectionScreen= view.findViewById(R.id.feedback_selection_screen);
        graphBtn= view.findViewById(R.id.btn_graph);
        couponsBtn= view.findViewById(R.id.btn_coupons);
        comparisonBtn= view.findViewById(R.id.btn_comparison);
        dealsBtn= view.findViewById(R.id.btn_deals);
        wishListBtn= view.findViewById(R.id.btn_wishlist);
        otherBtn= view.findViewById(R.id.btn_other);

        //setting listener to views
        submitFeedBack.setOnClickListener(this);
        graphBtn.setOnClickListener(this);
        couponsBtn.setOnClickListener(this);
        comparisonBtn.setOnClickListener(this);
        dealsBtn.setOnClickListener(this);
        wishListBtn.setOnClickListener(this);
        otherBtn.setOnClickListener(this);

        //progressBar view
        progressBarTv= view.findViewById(R.id.tv_progress_update);
        progressBarTv.setText("Submiting Feedback");
        progressBarLayout= view.findViewById(R.id.rl_loading);
        // Each newly created view starts on the selection panel, whichever panel was showing
        // before.
        makeDetailFeedBackScreenInVisible();

        return view;
    }

    /**
     * Shows the area selection panel and hides both the detail scroll view and the submit button,
     * which is the opposite of what the name suggests.
     */
    private void makeDetailFeedBackScreenInVisible() {
        feedBackSelectionScreen.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        submitFeedBack.setVisibility(View.GONE);
    }

    /**
     * Stores the area label for submission, shows it as the detail title and swaps the panels
     * toward the detail view.
     */
    private void makeFeedBackSelectionScreenInVisible(String screeenName) {
        this.screenName=screeenName;
        feedBackSelectionScreen.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        submitFeedBack.setVisibility(View.VISIBLE);
        feedBackScreenName.setText(screeenName);
    }

    /**
     * Builds a fresh adapter each time an area is picked, so ticks from an earlier area are
     * dropped. For example, picking GRAPH, going back and then picking COUPON builds a new adapter
     * from R.array.coupons with nothing selected.
     */
    private void setupRecyclerView(int stringArrayResource) {
        String[] array=getResources().getStringArray(stringArrayResource);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity());
        issueList.setLayoutManager(layoutManager);
        feedBackIssueListAdapter=new FeedBackIssueListAdapter(array);
        issueList.setAdapter(feedBackIssueListAdapter);
    }


    /**
     * Creates the instance lazily on the first call. The method is not synchronized.
     */
    public static FeedBackFragment getInstance(){
        if(feedBackFragment==null){
            feedBackFragment=new FeedBackFragment();
        }
        return feedBackFragment;
    }


    /**
     * Compares views by identity against the fields captured in onCreateView. The label sent comes
     * from each branch, not from the button's field name: dealsBtn sends VARIANTS and otherBtn
     * sends PREDICTION.
     */
    @Override
    public void onClick(View v) {
        if(v==otherComment){
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }else if(v==submitFeedBack){
                submitFeedBackToServer();
        }else if(v==graphBtn){
            makeFeedBackSelectionScreenInVisible("GRAPH");
            setupRecyclerView(R.array.graph);
        }else if(v==couponsBtn){
            makeFeedBackSelectionScreenInVisible("COUPON");
            setupRecyclerView(R.array.coupons);
        }else if(v==comparisonBtn){
            makeFeedBackSelectionScreenInVisible("COMPARISON");
            setupRecyclerView(R.array.pricecomparison);
        }else if(v==dealsBtn){
            makeFeedBackSelectionScreenInVisible("VARIANTS");
            setupRecyclerView(R.array.variants);
        }else if(v==wishListBtn){
            makeFeedBackSelectionScreenInVisible("WISHLIST");
            setupRecyclerView(R.array.wishlist);
        }else if(v==otherBtn){
            makeFeedBackSelectionScreenInVisible("PREDICTION");
            setupRecyclerView(R.array.prediction);
        }
    }

    private void submitFeedBackToServer() {
        // The adapter exists only after an area button has run setupRecyclerView. That always
        // happens before submit can be pressed, because only an area button makes the submit
        // button visible.
        final ArrayList<String> selectedIssues=feedBackIssueListAdapter.getSelectedIssuePoint();
        // When no issue is ticked, nothing is sent, even if a comment has been typed.
        if(selectedIssues.size()==0){
          Toast.makeText(getContext(),"Feedback is empty!!",Toast.LENGTH_LONG).show();
        }else{
            UserProfile userProfile=UserProfile.getInstance(getActivity());
            String appId=userProfile.getAppId();
            showProgressBar();
            // Sends the comment exactly as typed, which may be empty. The progress overlay is
            // shown just before this call.
            FeedBack.submitFeedBack(appId,screenName,selectedIssues,otherComment.getText().toString(),callBack);
        }

    }
    /**
     * Reports the detail panel as visible exactly when the scroll view is VISIBLE. The host can
     * use this to decide whether back should return to the selection panel or leave the screen.
     */
    public boolean isDetailFeedBackScreenVisible() {
       if(scrollView.getVisibility()==View.VISIBLE)
            return true;
       else
           return false;
    }

    private void showProgressBar(){
        progressBarLayout.setVisibility(View.VISIBLE);
    }
    private void hideProgressBar(){
        progressBarLayout.setVisibility(View.GONE);
    }

    /**
     * Steps back only from the detail panel to the selection panel. On the selection panel it does
     * nothing, so the caller must handle leaving the screen. The typed comment stays in the box
     * until a submission succeeds.
     */
    public void onBackPressed() {
        if(scrollView.getVisibility()==View.VISIBLE){
            makeDetailFeedBackScreenInVisible();
        }
    }
}
