// Stand-in for the Alibaba trade SDK: the user's order list.
package com.alibaba.sdk.android.trade.page;

public class MyOrdersPage extends Page {

    private final int status;
    private final boolean allOrders;

    public MyOrdersPage(int status, boolean allOrders) {
        super(null);
        this.status = status;
        this.allOrders = allOrders;
    }

    @Override
    public String toString() {
        return "MyOrdersPage(" + status + ", " + allOrders + ")";
    }
}
