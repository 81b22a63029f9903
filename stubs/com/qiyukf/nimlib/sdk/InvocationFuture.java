// Stand-in for the IM SDK's InvocationFuture: the answer of an IM call, handed to the callback
// that is set on it.
package com.qiyukf.nimlib.sdk;

public class InvocationFuture<T> {

    private RequestCallback<T> callback;

    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
    }

    public void answer(int code, T result) {
        if (callback == null) {
            return;
        }
        if (code == 200) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }
}
