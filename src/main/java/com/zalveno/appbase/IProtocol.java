/*
 * Contract for an asynchronous request: the Callback fires when it is done, and the result is then
 * read with getData.
 */
package com.zalveno.appbase;

/**
 * 网络请求
 */
public interface IProtocol {
    /** Null when the request failed. */
    Object getData();

    /** Where a finished request is handed back, on the main thread. */
    interface Callback {
        void onProtocol(IProtocol protocol);
    }
}
