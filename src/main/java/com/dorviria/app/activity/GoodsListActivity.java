/*
 * Shows a two-column, pull-to-refresh grid of goods whose screen title and data URL come from the
 * launching intent's "title" and "url" extras. GoodsGet owns the loading. update() serves both the
 * first load and pull-down, and next() serves pull-up. GoodsGet is bound to the grid through
 * init() before any load is triggered.
 */
package com.dorviria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dorviria.app.R;
import com.dorviria.app.api.GoodsGet;

public class GoodsListActivity extends BaseActivity{
    private String title;
    private String url;
    private GoodsGet goodsGet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        Intent intent = this.getIntent();
        this.title = intent.getStringExtra("title");
        this.url = intent.getStringExtra("url");
        this.setTitle2(title);
        back();
        initGoodsDataForGridView();
    }
    private void initGoodsDataForGridView() {
        PullToRefreshGridView goods_list_box = (PullToRefreshGridView) findViewById(R.id.goods_list_box);
        // BOTH enables pulling in either direction. Without it, one of the two listener callbacks
        // below would never fire.
        goods_list_box.setMode(PullToRefreshBase.Mode.BOTH);
        goods_list_box.getRefreshableView().setNumColumns(2);
        goodsGet = new GoodsGet(this,url);
        // The grid is bound to the loader before update() is first called, and the second argument
        // is passed as null.
        goodsGet.init(goods_list_box, null);
        goods_list_box.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh( PullToRefreshBase refreshView) {
                goodsGet.update();
            }

            @Override
            public void onPullUpToRefresh( PullToRefreshBase refreshView) {
                goodsGet.next();
            }
        });
        // Starts the first load straight away instead of waiting for a pull gesture.
        goodsGet.update();
        goodsGet.addGoTop(findViewById(R.id.buttonNav));
    }
}
