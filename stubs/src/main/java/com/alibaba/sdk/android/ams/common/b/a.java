// Stand-in for the Alibaba push SDK's common code: bytes as text (Base64, no line breaks).
package com.alibaba.sdk.android.ams.common.b;

import android.util.Base64;

public final class a {

    private a() {
    }

    public static String a(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
