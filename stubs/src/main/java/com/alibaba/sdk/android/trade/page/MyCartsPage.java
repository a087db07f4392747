// Stand-in for the Alibaba trade SDK: the user's cart.
package com.alibaba.sdk.android.trade.page;

public class MyCartsPage extends Page {

    public MyCartsPage() {
        super(null);
    }

    @Override
    public String toString() {
        return "MyCartsPage()";
    }
}
