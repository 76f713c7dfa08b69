package com.obrevia.assistant.network;

import com.obrevia.assistant.utils.NetworkException;

/**
 * Answer of a presenter's server call: exactly one of the two methods runs, on the main thread.
 */
public interface NetworkCallback<T> {

    void successCallBack(T data);

    void errorCallback(NetworkException error);
}
