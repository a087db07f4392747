/*
 * Lists shops in a one-column pull-to-refresh grid that ShopGet fills page by page from the
 * shop_list endpoint. Pulling down reloads, pulling up fetches the next page. It also sets up the
 * footer navigation, sign-in and search, and rechecks the sign state each time the screen resumes.
 */
package com.dorviria.app.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dorviria.app.R;
import com.dorviria.app.api.ShopGet;

public class ShopListActivity extends BaseActivity {

    PullToRefreshGridView gridView;
    private ShopGet shopGet = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);

        initFooterNav();
        initSign(this);
        initGridView();
        initSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkSign();
    }

    private void initGridView() {
        gridView = (PullToRefreshGridView) findViewById(R.id.shop_list_box);

        shopGet = new ShopGet(this, "https://www.shop-api.example/fetch/app3.php?a=shop_list");

        // One column makes each grid row a full-width shop card.
        gridView.getRefreshableView().setNumColumns(1);

        shopGet.init(gridView);

        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                shopGet.update();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                shopGet.next();
            }
        });

        // The first load runs only after init has bound the grid.
        shopGet.update();
    }
}
