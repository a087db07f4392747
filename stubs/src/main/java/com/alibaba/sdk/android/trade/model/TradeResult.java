// Stand-in for the Alibaba trade SDK: a payment result (the stand-in never makes one).
package com.alibaba.sdk.android.trade.model;

import java.util.List;

public class TradeResult {

    public List<Long> paySuccessOrders;

    @Override
    public String toString() {
        return "TradeResult{paySuccessOrders=" + paySuccessOrders + "}";
    }
}
