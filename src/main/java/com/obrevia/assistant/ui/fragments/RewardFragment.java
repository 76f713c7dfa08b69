/*
 * Shows the user's referral earnings in a single label. The inflated layout root is itself the
 * TextView, and ReferralPresenter.fetchRewards fills it once it answers. On success it formats
 * refer_rewards with the referral count and the amount; on failure it shows the error's message.
 */
package com.obrevia.assistant.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.ReferralRewards;
import com.obrevia.assistant.network.NetworkCallback;
import com.obrevia.assistant.presenters.ReferralPresenter;
import com.obrevia.assistant.utils.NetworkException;

/**
 * Refer and earn page showing how many friends joined with the user's code and what it earned.
 */
public class RewardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast holds only while fragment_reward's root is a TextView. This same view is
        // returned and is written by both callbacks.
        final TextView rewards = (TextView) inflater.inflate(R.layout.fragment_reward, container, false);
        new ReferralPresenter(getActivity()).fetchRewards(new NetworkCallback<ReferralRewards>() {
            @Override
            public void successCallBack(ReferralRewards data) {
                rewards.setText(rewards.getResources().getString(R.string.refer_rewards, data.getReferrals(), data.getAmount()));
            }

            @Override
            public void errorCallback(NetworkException error) {
                rewards.setText(error.getMessage());
            }
        });
        return rewards;
    }
}
