package com.obrevia.assistant.models.holders;

import java.util.List;

/**
 * The coupons of one coupon category, as the server lists them.
 */
public class Coupons {

    private List<CouponItem> coupons;

    public List<CouponItem> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponItem> coupons) {
        this.coupons = coupons;
    }

    /**
     * One coupon: its code, what it gives, and its success rate in percent (numeric text).
     */
    public static class CouponItem {

        private String coupon;
        private String text;
        private String successRate;

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getSuccessRate() {
            return successRate;
        }

        public void setSuccessRate(String successRate) {
            this.successRate = successRate;
        }
    }
}
