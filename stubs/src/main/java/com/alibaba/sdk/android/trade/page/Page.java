// Stand-in for the Alibaba trade SDK: a trade page, here one given by its URL.
package com.alibaba.sdk.android.trade.page;

public class Page {

    private final String url;

    public Page(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Page(" + url + ")";
    }
}
