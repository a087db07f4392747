// Stand-in for the Alibaba (Baichuan) SDK entry point: init and service lookup only.
package com.alibaba.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.media.MediaService;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.TradeService;

import java.util.HashMap;
import java.util.Map;

/**
 * asyncInit builds the services at once, hands the app Context to the push SDK's common code
 * (com.alibaba.sdk.android.ams.common.a.a) and answers on the main thread. Before any init,
 * getService gives null.
 */
public final class AlibabaSDK {

    private static volatile Map<Class<?>, Object> services;

    private AlibabaSDK() {
    }

    public static void asyncInit(Context context, final InitResultCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (context == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(1, "context is null");
                    }
                }
            });
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        com.alibaba.sdk.android.ams.common.a.a.setContext(app);

        Map<Class<?>, Object> map = new HashMap<Class<?>, Object>();
        map.put(TradeService.class, new TradeService());
        map.put(ItemService.class, new ItemService());
        map.put(LoginService.class, new LoginService());
        map.put(CloudPushService.class, new CloudPushService());
        map.put(MediaService.class, new MediaService());
        services = map;

        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static <T> T getService(Class<T> type) {
        Map<Class<?>, Object> map = services;
        if (map == null) {
            return null;
        }
        return type.cast(map.get(type));
    }
}
