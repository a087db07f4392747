// Stand-in for the Alibaba push SDK's common code: the app Context and the current environment.
package com.alibaba.sdk.android.ams.common.a;

import android.content.Context;

import com.alibaba.sdk.android.ams.common.AmsEnv;

/**
 * c() gives the app Context, which AlibabaSDK.asyncInit hands over through setContext (null
 * before that). a() gives the current environment: ONLINE unless setEnv changed it.
 */
public final class a {

    private static volatile Context context;
    private static volatile AmsEnv env = AmsEnv.ONLINE;

    private a() {
    }

    /** Hook for AlibabaSDK.asyncInit. */
    public static void setContext(Context appContext) {
        context = appContext;
    }

    /** Hook: chooses the environment a() gives. */
    public static void setEnv(AmsEnv amsEnv) {
        env = amsEnv;
    }

    public static Context c() {
        return context;
    }

    public static AmsEnv a() {
        return env;
    }
}
