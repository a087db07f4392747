// Stand-in for the Alibaba push SDK: keeps tags, the bound account and a device id locally.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Nothing reaches a push server. The device id is a random one made on first use and kept by
 * this service; callbacks come on the main thread.
 */
public class CloudPushService {

    private static final String TAG = "CloudPushService";

    private final Set<String> tags = new LinkedHashSet<String>();
    private String account;
    private String deviceId;

    public synchronized void addTag(String tag, CommonCallback callback) {
        if (tag == null || tag.length() == 0) {
            answer(callback, "INVALID_TAG", "tag is empty");
            return;
        }
        tags.add(tag);
        Log.i(TAG, "tags " + tags);
        answer(callback, null, null);
    }

    public synchronized void bindAccount(String account) {
        this.account = account;
        Log.i(TAG, "account " + account);
    }

    public synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }

    public void register(Context context, CommonCallback callback) {
        if (context == null) {
            answer(callback, "INVALID_CONTEXT", "context is null");
            return;
        }
        Log.i(TAG, "registered device " + getDeviceId());
        answer(callback, null, null);
    }

    private static void answer(final CommonCallback callback, final String errorCode,
            final String errorMessage) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (errorCode == null) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(errorCode, errorMessage);
                }
            }
        });
    }
}
