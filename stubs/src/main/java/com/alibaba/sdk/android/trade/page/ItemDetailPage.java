// Stand-in for the Alibaba trade SDK: the detail page of one item.
package com.alibaba.sdk.android.trade.page;

import java.util.Map;

public class ItemDetailPage extends Page {

    private final String itemId;
    private final Map<String, String> params;

    public ItemDetailPage(String itemId, Map<String, String> params) {
        super(null);
        this.itemId = itemId;
        this.params = params;
    }

    @Override
    public String toString() {
        return "ItemDetailPage(" + itemId + (params == null ? "" : ", " + params) + ")";
    }
}
