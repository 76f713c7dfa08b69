package com.obrevia.listener;

/**
 * Answer of an asynchronous call: exactly one of the two methods runs, on the main thread unless
 * the caller asked for the call on its own worker thread.
 */
public abstract class ResultCallBack<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(Throwable throwable);
}
