/*
 * Tests the cashback wallet's voucher page. A newly signed-in wallet user creates two vouchers
 * through VoucherModel, the activity opens on its vouchers page, and the list is narrowed by
 * unchecking boxes in the filter dialog. generate is public and static so other tests can create
 * vouchers the same way. filter finds the dialog by its "filter_dialog" tag and returns only after
 * the dialog is gone, so any count read afterwards reflects the applied filter.
 */
package com.obrevia.assistant.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.R;
import com.obrevia.assistant.models.VoucherModel;
import com.obrevia.assistant.models.ktDataHolder.CreateVoucher;
import com.obrevia.assistant.ui.ktActivities.GenerateVoucherActivityTest;
import com.obrevia.listener.ResultCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CashbackWalletActivityTest extends AppTestBase {

    public static void generate(String siteName, String sitePos, String amount) {
        // The one-element array lets the anonymous callback store a result that this method then
        // reads; -1 means no answer yet, so the wait ends only when onSuccess writes the status
        // code.
        int[] code = {-1};
        VoucherModel.generateVoucher(siteName, sitePos, amount, new ResultCallBack<CreateVoucher>() {
            @Override
            public void onSuccess(CreateVoucher result) {
                code[0] = result.getStatusCode();
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed request becomes an assertion error, so it shows up as a test failure
                // and not as a status code stuck at -1.
                throw new AssertionError(throwable);
            }
        });
        waitUntil(() -> code[0] != -1);
        // The test expects status code 1 for a voucher that was created.
        assertEquals(1, code[0]);
    }

    @Test
    public void vouchersListedAndFiltered() {
        // A fresh wallet user starts with no vouchers, so the two generate calls should leave
        // exactly two rows.
        GenerateVoucherActivityTest.signInNewWalletUser();
        generate("StyleHub", "4", "100");
        generate("MovieNight", "9", "150");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashbackWalletActivity.class)
                .putExtra(CashbackWalletActivity.EXTRA_PAGE, CashbackWalletActivity.PAGE_VOUCHERS);
        CashbackWalletActivity wallet = Robolectric.buildActivity(CashbackWalletActivity.class, intent).setup().get();
        RecyclerView vouchers = wallet.findViewById(R.id.rvWalletVouchers);
        // Vouchers load asynchronously after setup, so the count is waited for instead of read at
        // once.
        waitUntil(() -> vouchers.getAdapter().getItemCount() == 2);

        // Unchecking the "MovieNight" site should leave only the StyleHub voucher.
        filter(wallet, "MovieNight");
        assertEquals(1, vouchers.getAdapter().getItemCount());
        // A RecyclerView creates child views only after it is measured and laid out; without this,
        // getChildAt(0) would have no child to return.
        vouchers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        vouchers.layout(0, 0, 1080, 1920);
        assertEquals("StyleHub", ((TextView) vouchers.getChildAt(0).findViewById(R.id.tvStoreName)).getText().toString());

        // both vouchers are generated: with that status unchecked, no website brings one back
        filter(wallet, "Generated");
        assertEquals(0, vouchers.getAdapter().getItemCount());
    }

    /** Opens the filter dialog, unchecks the box with the given label and applies the rest as they were left. */
    private static void filter(CashbackWalletActivity wallet, String uncheck) {
        wallet.findViewById(R.id.fabFilter).performClick();
        waitUntil(() -> wallet.getSupportFragmentManager().findFragmentByTag("filter_dialog") != null);
        View dialog = ((DialogFragment) wallet.getSupportFragmentManager().findFragmentByTag("filter_dialog")).requireView();
        LinearLayout rows = dialog.findViewById(R.id.filterRows);
        // Only CheckBox children are compared, by their exact label. Every box with that label is
        // unchecked, and a label that matches nothing leaves every box as it was.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof CheckBox && ((CheckBox) rows.getChildAt(i)).getText().toString().equals(uncheck)) {
                ((CheckBox) rows.getChildAt(i)).setChecked(false);
            }
        }
        // Apply submits the boxes as they are now, so any box unchecked by an earlier call stays
        // unchecked.
        dialog.findViewById(R.id.btnApplyFilter).performClick();
        // Waiting for the tag to disappear ensures that the apply click has dismissed the dialog
        // before the caller counts rows.
        waitUntil(() -> wallet.getSupportFragmentManager().findFragmentByTag("filter_dialog") == null);
    }
}
