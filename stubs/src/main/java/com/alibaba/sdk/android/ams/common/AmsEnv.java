// Stand-in for the Alibaba push SDK's common code: the server environments.
package com.alibaba.sdk.android.ams.common;

public enum AmsEnv {
    ONLINE, PRE, SANDBOX, TEST
}
