// Stand-in for the Alibaba SDK's web view support: the cookies of the SDK's web session.
package com.alibaba.sdk.android.ui.support;

import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in signs in without any web page, so its web session holds no cookie: getCookies
 * gives an empty map (URL -> cookie strings) each time.
 */
public final class WebViewActivitySupport {

    private static final WebViewActivitySupport INSTANCE = new WebViewActivitySupport();

    private WebViewActivitySupport() {
    }

    public static WebViewActivitySupport getInstance() {
        return INSTANCE;
    }

    public Map<String, String[]> getCookies() {
        return new HashMap<String, String[]>();
    }
}
