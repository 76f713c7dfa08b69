/*
 * Tests the voucher screen against the live wallet service. Most tests open a wallet for a new
 * email with signInNewWalletUser and sign that user in. They then open GenerateVoucherActivity,
 * either on the store list or with a site position, name and amount passed as extras. Checks cover
 * the toolbar balance and store lists, buying a voucher from the balance, and the
 * insufficient-balance card with its hand-off to CashbackWalletActivity. Further checks cover
 * sites missing from the list, balance spent elsewhere, range-priced sites, search typed before
 * data arrives, and reloading after a stop. Balances are compared as exact strings, so both the
 * 250 and 250.0 formats appear at different stages.
 */
package com.obrevia.assistant.ui.ktActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.R;
import com.obrevia.assistant.models.CashbackWalletApiImpl;
import com.obrevia.assistant.models.CashbackWalletResponse;
import com.obrevia.assistant.ui.activities.CashbackWalletActivity;
import com.obrevia.assistant.ui.activities.CashbackWalletActivityTest;
import com.obrevia.assistant.utils.UserProfile;
import com.obrevia.listener.ResultCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class GenerateVoucherActivityTest extends AppTestBase {

    /**
     * Counts wallet users across the run; together with nanoTime it keeps every generated email
     * distinct.
     */
    private static int users;

    /** Opens a wallet (the server's joining bonus: ₹250) for a new email and signs that user in. */
    public static void signInNewWalletUser() {
        String email = "voucher-buyer-" + (++users) + "-" + System.nanoTime() + "@example.com";
        boolean[] opened = {false};
        // An error throws AssertionError from the callback, while success only sets the flag. The
        // email is saved to the profile only after the wallet exists.
        CashbackWalletApiImpl.addEmailForWallet(new ResultCallBack<CashbackWalletResponse>() {
            @Override
            public void onSuccess(CashbackWalletResponse result) {
                opened[0] = true;
            }

            @Override
            public void onError(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        }, "", email);
        waitUntil(() -> opened[0]);
        UserProfile.getInstance(RuntimeEnvironment.getApplication()).setEmail(email);
    }

    private static GenerateVoucherActivity open(String sitePos, String siteName, String amount) {
        return controller(sitePos, siteName, amount).setup().get();
    }

    /**
     * Builds the controller without running any lifecycle step, so tests can drive create, start,
     * resume and stop themselves. A null sitePos adds no extras.
     */
    private static ActivityController<GenerateVoucherActivity> controller(String sitePos, String siteName, String amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateVoucherActivity.class);
        if (sitePos != null) {
            intent.putExtra("arg_site_pos_wallet", sitePos).putExtra("arg_site_name", siteName)
                    .putExtra("arg_site_image", "").putExtra("arg_amount", amount);
        }
        return Robolectric.buildActivity(GenerateVoucherActivity.class, intent);
    }

    private static String text(GenerateVoucherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceShownWithTheStores() {
        signInNewWalletUser();
        GenerateVoucherActivity activity = open(null, null, null);
        RecyclerView topStores = activity.findViewById(R.id.topTrendingRecyclerView);
        // Waits for both the balance text and the top-stores adapter, since the two can arrive
        // separately.
        waitUntil(() -> text(activity, R.id.tvToolbarWalletBalance).length() > 0 && topStores.getAdapter() != null);

        // A new wallet shows 250 without decimals here. Three top stores and four categories are
        // expected from the server's data.
        assertEquals("₹250", text(activity, R.id.tvToolbarWalletBalance));
        assertEquals(3, topStores.getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.allCategoriesRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void pickedStoresVoucherIsGeneratedFromTheBalance() {
        signInNewWalletUser();
        GenerateVoucherActivity activity = open(null, null, null);
        RecyclerView topStores = activity.findViewById(R.id.topTrendingRecyclerView);
        waitUntil(() -> text(activity, R.id.tvToolbarWalletBalance).equals("₹250") && topStores.getChildCount() > 0);

        // The wait also covers the toolbar balance being redrawn with one decimal after the store
        // is picked.
        topStores.getChildAt(0).performClick(); // ShopKart: 250, 500, 1000, 2000
        waitUntil(() -> activity.findViewById(R.id.amtSelectionSpinner) != null
                && ((Spinner) activity.findViewById(R.id.amtSelectionSpinner)).getAdapter() != null
                && text(activity, R.id.tvToolbarWalletBalance).equals("₹250.0"));
        activity.findViewById(R.id.generateVoucher).performClick();

        // ₹250 spent, 4% cashback paid back in
        waitUntil(() -> text(activity, R.id.tvToolbarWalletBalance).equals("₹10.0"));
        // Worked number: 250 − 250 + 4% of 250 (10) = 10.0. The progress layout stays visible and
        // a toast names the voucher.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.generateVoucherProgressLayout).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("ShopKart voucher is ready"));
    }

    @Test
    public void insufficientBalanceOffersToAddTheShortfall() {
        signInNewWalletUser();
        GenerateVoucherActivity activity = open("1", "ShopKart", "500");
        waitUntil(() -> text(activity, R.id.tvToolbarWalletBalance).equals("₹250.0")
                && ((Spinner) activity.findViewById(R.id.amtSelectionSpinner)).getAdapter() != null);
        // The amount extra preselects 500. The spinner's items must be Integers for this
        // assertEquals on objects to pass.
        assertEquals(500, ((Spinner) activity.findViewById(R.id.amtSelectionSpinner)).getSelectedItem());

        activity.findViewById(R.id.generateVoucher).performClick();
        // With 250 in the wallet, a 500 voucher is short by 500 − 250 = 250, which the add-money
        // button shows with two decimals.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardInsufficientBalance).getVisibility());
        assertEquals("Add ₹250.00 to wallet", text(activity, R.id.btnAddMoney));

        activity.findViewById(R.id.btnAddMoney).performClick();
        Intent wallet = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashbackWalletActivity.class.getName(), wallet.getComponent().getClassName());
        // The started intent builds the wallet screen, which must show the same shortfall as the
        // amount to add.
        CashbackWalletActivity walletScreen = Robolectric.buildActivity(CashbackWalletActivity.class, wallet).setup().get();
        assertEquals("Amount to add: ₹250.00",
                ((TextView) walletScreen.findViewById(R.id.tvAmountToAdd)).getText().toString());
    }

    @Test
    public void listSiteWithoutAmountsOrRefusedLeavesTheScreenUsable() {
        signInNewWalletUser();
        GenerateVoucherActivity gone = open("99", "OldStore", "250"); // a site the list no longer has
        waitUntil(() -> text(gone, R.id.tvToolbarWalletBalance).equals("₹250.0")
                && gone.findViewById(R.id.rl_progress_bar).getVisibility() == View.GONE);
        // With the site absent from the list no amount can be picked, so generating stops at a
        // toast asking for one.
        gone.findViewById(R.id.generateVoucher).performClick();
        assertEquals("Please select a voucher amount", ShadowToast.getTextOfLatestToast());

        GenerateVoucherActivity activity = open("1", "ShopKart", "250");
        waitUntil(() -> text(activity, R.id.tvToolbarWalletBalance).equals("₹250.0")
                && ((Spinner) activity.findViewById(R.id.amtSelectionSpinner)).getAdapter() != null);
        CashbackWalletActivityTest.generate("ShopKart", "1", "250"); // the balance spent elsewhere meanwhile
        // The screen still shows 250, so the request goes out and is refused. The refusal arrives
        // as a toast, and the progress bar must be hidden again.
        activity.findViewById(R.id.generateVoucher).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Insufficient wallet balance"));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_progress_bar).getVisibility());
    }

    @Test
    public void rangeSiteShortBalanceThenSmallerAmount() {
        signInNewWalletUser();
        GenerateVoucherActivity activity = open("4", "StyleHub", "400"); // 100 to 5000
        EditText amount = activity.findViewById(R.id.amtSelectionEt);
        waitUntil(() -> text(activity, R.id.tvToolbarWalletBalance).equals("₹250.0") && amount.getText().toString().equals("400"));
        // Asking for 400 with 250 in the wallet must disable the generate button.
        activity.findViewById(R.id.generateVoucher).performClick();
        assertFalse(activity.findViewById(R.id.generateVoucher).isEnabled());

        // With the amount cleared, the add-money button must show an invalid-value toast and start
        // nothing.
        amount.setText("");
        activity.findViewById(R.id.btnAddMoney).performClick();
        assertEquals("Invalid value", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Typing 200 re-enables generating; 250 − 200 + 6% of 200 (12) = 62.0.
        amount.setText("200");
        assertTrue(activity.findViewById(R.id.generateVoucher).isEnabled());
        activity.findViewById(R.id.generateVoucher).performClick();
        waitUntil(() -> text(activity, R.id.tvToolbarWalletBalance).equals("₹62.0")); // 6% cashback
    }

    @Test
    public void searchTypedBeforeTheStoresArriveAndThenBroadened() {
        // The query is typed between start and resume, before the categories adapter exists. Once
        // the adapter arrives, three categories must match "e".
        ActivityController<GenerateVoucherActivity> controller = controller(null, null, null).create().start();
        EditText search = controller.get().findViewById(R.id.etSearch);
        RecyclerView categories = controller.get().findViewById(R.id.allCategoriesRecyclerView);
        search.setText("e");
        controller.resume().visible();
        waitUntil(() -> categories.getAdapter() != null);
        assertEquals(3, categories.getAdapter().getItemCount()); // Electronics, Grocery, Entertainment

        // Narrowing to "el" leaves one category, and widening back must restore three from the
        // full list.
        search.setText("el");
        assertEquals(1, categories.getAdapter().getItemCount());
        search.setText("e");
        assertEquals(3, categories.getAdapter().getItemCount());
    }

    @Test
    public void storesDroppedWhileInTheBackgroundAreAskedForAgain() {
        // The activity is stopped right after start, kept stopped while waitUntil spins for about
        // 1.5 seconds, then restarted. The categories must still load, with the progress bar gone.
        ActivityController<GenerateVoucherActivity> controller = controller(null, null, null).create().start().stop();
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        controller.restart().resume().visible();

        RecyclerView categories = controller.get().findViewById(R.id.allCategoriesRecyclerView);
        waitUntil(() -> categories.getAdapter() != null);
        assertEquals(4, categories.getAdapter().getItemCount());
        assertEquals(View.GONE, controller.get().findViewById(R.id.rl_progress_bar).getVisibility());
    }
}
