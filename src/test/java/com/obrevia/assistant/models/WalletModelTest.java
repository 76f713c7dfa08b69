/*
 * Takes a campaign wallet from signed out to a spent voucher. The steps are a balance call with no
 * email, binding an email to a campaign code and reading the email back through that code, a
 * refused voucher above the balance, an accepted voucher, and finally the balance and the voucher
 * list. Answer is the shared callback collector. The user's email in UserProfile ties the wallet
 * calls together, so the order of the setEmail calls matters.
 */
package com.obrevia.assistant.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.models.TrainModel.WalletGenericResponse;
import com.obrevia.assistant.models.ktDataHolder.CreateVoucher;
import com.obrevia.assistant.utils.UserProfile;
import com.obrevia.listener.ResultCallBack;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WalletModelTest extends AppTestBase {

    /** Collects one answer; an error fails the test. */
    static class Answer<T> extends ResultCallBack<T> {
        final AtomicReference<T> value = new AtomicReference<>();

        @Override
        public void onSuccess(T result) {
            value.set(result);
        }

        @Override
        public void onError(Throwable throwable) {
            throw new AssertionError(throwable);
        }

        /**
         * waitUntil is reached as a static member of the enclosing AppTestBase subclass. A success
         * that carries null never satisfies the condition.
         */
        T await() {
            waitUntil(() -> value.get() != null);
            return value.get();
        }
    }

    @Test
    public void campaignWalletPaysForAVoucherAndGetsCashback() {
        // An empty email stands for a signed-out user, and for that user the balance call answers
        // with code 0.
        UserProfile.getInstance(RuntimeEnvironment.getApplication()).setEmail("");
        Answer<WalletGenericResponse> signedOut = new Answer<>();
        WalletModel.getWalletBalance(signedOut);
        assertEquals(0, signedOut.await().getCode());

        String email = "wallet.test@example.com";
        Answer<CashbackWalletResponse> opened = new Answer<>();
        // The same code string links this call to the next one, which reads back the email bound
        // to the code.
        CashbackWalletApiImpl.addEmailForWallet(opened, "qr-test-7", email);
        assertEquals(1, opened.await().getStatus());
        Answer<CashbackWalletResponse> redeemed = new Answer<>();
        CashbackWalletApiImpl.isUtmValid(redeemed, "qr-test-7");
        assertEquals(email, redeemed.await().getData().get(0).getEmail());

        UserProfile.getInstance(RuntimeEnvironment.getApplication()).setEmail(email);
        Answer<CreateVoucher> tooMuch = new Answer<>();
        VoucherModel.generateVoucher("ShopKart", "1", "500", tooMuch);
        // 500 is above the 250 that the new wallet holds, so no voucher is made.
        assertEquals(0, tooMuch.await().getStatusCode());

        // 250 joining bonus pays a 250 ShopKart voucher, whose 4% cashback comes back.
        Answer<CreateVoucher> made = new Answer<>();
        VoucherModel.generateVoucher("ShopKart", "1", "250", made);
        assertEquals(1, made.await().getStatusCode());
        Answer<WalletGenericResponse> balance = new Answer<>();
        WalletModel.getWalletBalance(balance);
        assertEquals(10.0, Double.parseDouble(balance.await().getData()), 0.001);

        Answer<WalletVoucher.Response> vouchers = new Answer<>();
        WalletModel.fetchGeneratedVouchers(vouchers);
        WalletVoucher.DataItem voucher = vouchers.await().getData().get(0);
        assertEquals("ShopKart", voucher.getWebsite());
        // The voucher's amount and its discount amount must differ by the same 10 that the
        // cashback returned.
        assertEquals(10.0, voucher.getAmount() - voucher.getDiscountAmount(), 0.001);
        assertTrue(voucher.getVoucherCode().startsWith("SHOP"));
    }
}
