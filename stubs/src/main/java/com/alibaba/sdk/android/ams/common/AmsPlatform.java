// Stand-in for the Alibaba push SDK's common code: the platforms a security box serves.
package com.alibaba.sdk.android.ams.common;

public enum AmsPlatform {
    BAICHUAN
}
