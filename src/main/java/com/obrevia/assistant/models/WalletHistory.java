package com.obrevia.assistant.models;

import java.util.List;

/**
 * The wallet's history: every credit and debit with the balance after it.
 */
public class WalletHistory {

    private int code;
    private List<DataItem> data;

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

    /**
     * One wallet entry: what it was (typeName), when (date), the amount (inr, negative for a
     * debit) and the balance after it (sumInr).
     */
    public static class DataItem {

        private String typeName;
        private String date;
        private double inr;
        private double sumInr;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public double getInr() {
            return inr;
        }

        public void setInr(double inr) {
            this.inr = inr;
        }

        public double getSumInr() {
            return sumInr;
        }

        public void setSumInr(double sumInr) {
            this.sumInr = sumInr;
        }
    }
}
