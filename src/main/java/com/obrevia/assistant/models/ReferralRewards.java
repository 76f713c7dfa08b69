package com.obrevia.assistant.models;

/**
 * The referral rewards of one user: friends who applied the user's code and the amount earned.
 */
public class ReferralRewards {

    private int referrals;
    private int amount;

    public int getReferrals() {
        return referrals;
    }

    public int getAmount() {
        return amount;
    }
}
