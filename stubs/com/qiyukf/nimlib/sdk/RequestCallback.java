// Stand-in for the IM SDK's RequestCallback (the IM SDK is not served by any registry).
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
