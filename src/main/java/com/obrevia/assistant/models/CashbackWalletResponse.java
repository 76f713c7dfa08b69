/*
 * A plain holder for the wallet server's reply, with getters and setters only. toString prints all
 * three fields for logging.
 */
package com.obrevia.assistant.models;

import java.util.List;

/**
 * Reply of the cashback wallet calls: status 1 = found/done, 0 = not found/refused; data lists the
 * wallet users concerned.
 */
public class CashbackWalletResponse {

    private int status;
    private String message;
    /**
     * Stays null until it is set, so callers should check it before iterating.
     */
    private List<DataItem> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataItem> getData() {
        return data;
    }

    public void setData(List<DataItem> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CashbackWalletResponse{status=" + status + ", message='" + message + "', data=" + data + "}";
    }
}
