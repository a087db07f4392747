// Stand-in for the Alibaba push SDK: the result callback of push calls.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess();

    void onFailed(String errorCode, String errorMessage);
}
