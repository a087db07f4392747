// Stand-in for the Alibaba trade SDK: the affiliate (taoke) parameters of a trade page.
package com.alibaba.sdk.android.trade.model;

public class TaokeParams {

    public String pid;
    public String unionId;
}
