package com.obrevia.assistant.models;

import java.util.List;

/**
 * The payment options of a Tatkal booking, read from assets/bank.json: modes in the order debit
 * card, net banking, multiple payment service, wallet, UPI, payment gateway.
 */
public class BankModel {

    public static class BankHolder {

        private List<PaymentMode> mode;

        public List<PaymentMode> getMode() {
            return mode;
        }

        public void setMode(List<PaymentMode> mode) {
            this.mode = mode;
        }

        @Override
        public String toString() {
            return "BankHolder{mode=" + mode + "}";
        }
    }

    public static class PaymentMode {

        private String name;
        private List<Bank> bank;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Bank> getBank() {
            return bank;
        }

        public void setBank(List<Bank> bank) {
            this.bank = bank;
        }

        @Override
        public String toString() {
            return "PaymentMode{name='" + name + "', bank=" + bank + "}";
        }
    }

    /**
     * One bank of a mode: its name and the booking site's numeric id for it (as text).
     */
    public static class Bank {

        private String bankName;
        private String bankId;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankId() {
            return bankId;
        }

        public void setBankId(String bankId) {
            this.bankId = bankId;
        }

        @Override
        public String toString() {
            return bankName + "(" + bankId + ")";
        }
    }
}
