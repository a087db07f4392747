// Stand-in for the Alibaba trade SDK: the promotions (coupons) of a scope, e.g. ("shop", shopId).
package com.alibaba.sdk.android.trade.page;

public class PromotionsPage extends Page {

    private final String type;
    private final String id;

    public PromotionsPage(String type, String id) {
        super(null);
        this.type = type;
        this.id = id;
    }

    @Override
    public String toString() {
        return "PromotionsPage(" + type + ", " + id + ")";
    }
}
