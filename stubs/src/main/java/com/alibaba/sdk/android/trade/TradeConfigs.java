// Stand-in for the Alibaba trade SDK: the global trade settings the app fills in.
package com.alibaba.sdk.android.trade;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;

public final class TradeConfigs {

    public static String defaultTaokePid;
    public static String defaultISVCode;
    public static String defaultItemDetailWebViewType;
    /** Used by TradeService.show when the caller gives no callback. */
    public static TradeProcessCallback defaultTradeProcessCallback;

    private TradeConfigs() {
    }
}
