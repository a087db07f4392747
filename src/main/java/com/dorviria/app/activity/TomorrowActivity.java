/*
 * Previews the next period's goods. The title carries tomorrow's date, and GoodsGet loads pages
 * from the tomorrow endpoint into a two-column pull-to-refresh grid. Pulling down reloads and
 * pulling up fetches the next page. An exec callback re-enables GoodsGet's automatic messages once
 * a page after the first loads. If the first page is empty, the grid is swapped for a background
 * view. The screen also sets up footer navigation, search and sign-in, and rechecks the sign state
 * on resume.
 */
package com.dorviria.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorviria.app.R;
import com.dorviria.app.api.GoodsGet;

import lorrevia.ajax.AjaxGetBase;
import lorrevia.base.Core;
import lorrevia.ui.HeaderGridView;

public class TomorrowActivity extends BaseActivity {

    private GoodsGet goodsGet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tomorrow);

        initFooterNav();

        // Adds 86,400,000 ms (one day) to now and formats the result as yyyy-MM-dd.
        String tomorrow = Core.gmdate(System.currentTimeMillis() + (3600 * 24 * 1000), "yyyy-MM-dd");
        setTitleBarText("下期预告 (" + tomorrow + " )", null);

        initTomorrowDataForGridView();
        initSearch();
        initSign(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkSign();
    }

    /**
     * Binds the same endpoint to a HeaderGridView inside a pull-to-refresh scroll view, which
     * handles the pull gestures instead of the grid.
     */
    private void initTomorrowDataForScrollView() {
        findViewById(R.id.subViewParent).setVisibility(View.VISIBLE);

        PullToRefreshScrollView scrollView = (PullToRefreshScrollView) findViewById(R.id.indexScroolView);

        HeaderGridView goods_list_box = (HeaderGridView) findViewById(R.id.goods_list_box);

        goods_list_box.getRefreshableView().setNumColumns(2);

        goodsGet = new GoodsGet(this, "https://www.shop-api.example/fetch/app3.php?a=tomorrow");
        goodsGet.init(goods_list_box, null);
        goodsGet.setScrollView(scrollView);

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                goodsGet.update();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                goodsGet.next();
            }
        });

        goodsGet.update();
    }

    private void initTomorrowDataForGridView() {
        final PullToRefreshGridView goods_list_box = (PullToRefreshGridView) findViewById(R.id.goods_list_box);

        // BOTH enables pull-down and pull-up, so both listener methods below can fire.
        goods_list_box.setMode(PullToRefreshBase.Mode.BOTH);

        goods_list_box.getRefreshableView().setNumColumns(2);

        goodsGet = new GoodsGet(this, "https://www.shop-api.example/fetch/app3.php?a=tomorrow");
        goodsGet.init(goods_list_box, null);
        // Messages stay off for the first load and are turned back on in execSuccess once page
        // exceeds 1.
        goodsGet.autoShowMsg = false;

        goods_list_box.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                goodsGet.update();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                goodsGet.next();
            }
        });

        goodsGet.update();

        // Hands the buttonNav view to GoodsGet as its go-to-top control.
        goodsGet.addGoTop(findViewById(R.id.buttonNav));

        goodsGet.execCallBack = new AjaxGetBase.ExecCallBack() {
            @Override
            public void execSuccess() {
                // On the first page page is 1, so the flag stays off; a successful page 2 or later
                // turns it on for good.
                if (goodsGet.page > 1) {
                    goodsGet.autoShowMsg = true;
                }
            }

            @Override
            public void execError(String result) {

            }

            @Override
            public void execNull(int page) {
                // No goods on the first page: show the empty background instead
                if (page == 1) {
                    goods_list_box.setVisibility(View.GONE);
                    findViewById(R.id.tomorrow_bg).setVisibility(View.VISIBLE);
                }
            }
        };
    }

}
