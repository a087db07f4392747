// Stand-in for the Alibaba trade SDK: the user's card and coupon wallet.
package com.alibaba.sdk.android.trade.page;

public class MyCardCouponsPage extends Page {

    public MyCardCouponsPage() {
        super(null);
    }

    @Override
    public String toString() {
        return "MyCardCouponsPage()";
    }
}
