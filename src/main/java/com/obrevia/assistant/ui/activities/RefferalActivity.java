package com.obrevia.assistant.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obrevia.assistant.R;
import com.obrevia.assistant.ui.fragments.ApplyPromoCodeFragment;
import com.obrevia.assistant.ui.fragments.ReferFragment;
import com.obrevia.assistant.ui.fragments.RewardFragment;

/**
 * Refer and earn: the referral screen, and on top of it the page to apply a friend's code or the
 * rewards page; Back returns to the referral screen.
 */
public class RefferalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refferal);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.refer_frame, ReferFragment.newInstance(), "refer_frag")
                    .commit();
        }
    }

    public void loadApplyPromoCodeFrag() {
        loadPage(new ApplyPromoCodeFragment(), "apply_promo_code_frag");
    }

    public void loadRewardFrag() {
        loadPage(new RewardFragment(), "reward_frag");
    }

    private void loadPage(Fragment page, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.refer_frame, page, tag)
                .addToBackStack(tag)
                .commit();
    }
}
