package com.obrevia.assistant.models;

import java.util.List;

/**
 * The vouchers the user generated from the wallet.
 */
public class WalletVoucher {

    /**
     * One voucher: store (website), face value (amount), the cashback on it (discountAmount),
     * when it was made (createdOn), code and pin (secret), and status (0 or 1 = pending, 2 =
     * generated).
     */
    public static class DataItem {

        private String website;
        private double amount;
        private double discountAmount;
        private String createdOn;
        private String voucherCode;
        private String secret;
        private int status;

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public String getVoucherCode() {
            return voucherCode;
        }

        public void setVoucherCode(String voucherCode) {
            this.voucherCode = voucherCode;
        }

        public String getSecret() {
            return secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * The voucher list reply: code 1 = ok (data holds the vouchers), else message tells why.
     */
    public static class Response {

        private int code;
        private List<DataItem> data;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public List<DataItem> getData() {
            return data;
        }

        public void setData(List<DataItem> data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
