// Stand-in for the Alibaba trade SDK: shows no trade page, logs the request and answers unpaid.
package com.alibaba.sdk.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.page.Page;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

/**
 * Nothing is ever paid here: every request is logged (tag "TradeService"), kept in lastShown,
 * and answered with onFailure(NOT_PAID, ...) on the main thread. onPaySuccess is never called.
 */
public class TradeService {

    static final String TAG = "TradeService";
    /** The code the stand-in answers with: the page was closed without paying. */
    static final int NOT_PAID = 10003;

    /** Test hook: the last page any trade call was asked to show (null before the first). */
    public static volatile Page lastShown;

    public void show(Page page, TaokeParams taokeParams, Activity activity,
            TaeWebViewUiSettings settings, TradeProcessCallback callback) {
        showPage(page, taokeParams, settings, callback);
    }

    static void showPage(Page page, TaokeParams taokeParams, TaeWebViewUiSettings settings,
            TradeProcessCallback callback) {
        lastShown = page;
        Log.i(TAG, "show " + page
                + " title=" + (settings == null ? null : settings.title)
                + " pid=" + (taokeParams == null ? null : taokeParams.pid)
                + " unionId=" + (taokeParams == null ? null : taokeParams.unionId)
                + " (stand-in: no payment)");
        final TradeProcessCallback answer =
                callback != null ? callback : TradeConfigs.defaultTradeProcessCallback;
        if (answer == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.onFailure(NOT_PAID, "not paid: the trade stand-in shows no page");
            }
        });
    }
}
