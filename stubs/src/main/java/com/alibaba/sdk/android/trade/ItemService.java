// Stand-in for the Alibaba trade SDK: item detail pages go through TradeService's unpaid path.
package com.alibaba.sdk.android.trade;

import android.app.Activity;
import android.util.Log;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.Map;

public class ItemService {

    /** itemType is 1 for a Tmall item, 0 otherwise. The page lands in TradeService.lastShown. */
    public void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback,
            TaeWebViewUiSettings settings, long itemId, int itemType, Map<String, String> params,
            TaokeParams taokeParams) {
        Log.i(TradeService.TAG, "item detail " + itemId + " type=" + itemType);
        TradeService.showPage(new ItemDetailPage(String.valueOf(itemId), params), taokeParams,
                settings, callback);
    }
}
