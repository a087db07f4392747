/*
 * Lists the logged-in user's favorite goods in a two-column pull-to-refresh grid that GoodsGet
 * loads and pages. The right-bar button toggles edit mode, which shows delete overlays on the grid
 * cells currently created. A successful delete request removes that item from GoodsGet's list and
 * refreshes the adapter. When started with a "goods" extra, it also opens that product page, and
 * its back button leads to MainActivity.
 */
package com.dorviria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dorviria.app.R;
import com.dorviria.app.adapter.GoodsAdapter;
import com.dorviria.app.api.GoodsGet;
import com.dorviria.app.bean.GoodsBean;
import com.dorviria.app.bean.User;
import com.dorviria.app.event.BaiChuanEvent;
import com.dorviria.app.event.UrlEvent;

import lorrevia.ajax.Ajax;
import lorrevia.ajax.AjaxBean;
import lorrevia.ajax.AjaxJsonCallBackBase;

public class FavoriteActivity extends BaseActivity {

    /**
     * Mirrored into adapter.editMode each time the edit button is pressed.
     */
    private boolean edit = false;
    PullToRefreshGridView goods_list_box;
    private GoodsGet goodsGet;
    /**
     * Not created here; it is read from the grid on the first edit toggle.
     */
    private GoodsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        // Users who are not logged in are sent to LoginActivity. The early return skips all grid
        // setup, so no favorites request is made.
        if (!User.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            UrlEvent.jump(this, intent);
            finish();
            return;
        }

        setTitle2("我的收藏");
        rightBar("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit = !edit;
                if (adapter == null) {
                    // Read lazily because the grid's adapter is in place only after
                    // initFavoriteDataForGridView has run.
                    adapter = (GoodsAdapter) (goods_list_box.getRefreshableView().getAdapter());
                }
                editMode();
            }
        });
        Intent intent = getIntent();
        GoodsBean goodsBean = (GoodsBean) intent.getSerializableExtra("goods");
        if (goodsBean != null) {
            // 百川购买
            BaiChuanEvent.showGoodsPage(this, goodsBean);
            back(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrlEvent.jump(FavoriteActivity.this, MainActivity.class);
                }
            });
        } else {
            back();
        }

        initFavoriteDataForGridView();

    }

    /**
     * Only the child views that exist right now are changed; cells built later depend on
     * adapter.editMode. Each top_view's tag is expected to hold the GoodsBean that its delete
     * click passes on.
     */
    private void editMode() {
        adapter.editMode = edit;
        int len = goods_list_box.getRefreshableView().getChildCount();
        for (int i = 0; i < len; i++) {
            View view = goods_list_box.getRefreshableView().getChildAt(i);
            if (edit) {
                view.findViewById(R.id.top_pic).setBackgroundResource(R.drawable.fav_del);
                view.findViewById(R.id.top_view).setVisibility(View.VISIBLE);
                view.findViewById(R.id.top_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsBean goodsBean = (GoodsBean) v.getTag();
                        delFavorite(goodsBean);

                    }
                });
            } else {
                view.findViewById(R.id.top_view).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Sends the request to the addfavorite action with the item's aid and type=goods, and always
     * shows the server message. On "success" it removes the first list entry that is the same
     * object as goodsBean and notifies the adapter.
     */
    private void delFavorite(final GoodsBean goodsBean) {
        // 删除收藏
        Ajax ajax = new Ajax();
        String url = "https://api.app-backend.example/fetch/app3.php?a=addfavorite&id=" + goodsBean.aid + "&type=goods";
        ajax.get(url, new AjaxJsonCallBackBase() {
            @Override
            public void success(AjaxBean ajaxBean) {
                show(ajaxBean.msg);
                if (ajaxBean.status.equals("success")) {
                    for (int i = 0; i < goodsGet.dataList.size(); i++) {
                        if (goodsGet.dataList.get(i) == goodsBean) {
                            goodsGet.dataList.remove(i);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        });
    }

    private void initFavoriteDataForGridView() {
        goods_list_box = (PullToRefreshGridView) findViewById(R.id.goods_list_box);
        // Mode BOTH enables both gestures: pulling down calls update() to reload, and pulling up
        // calls next() to load the following page.
        goods_list_box.setMode(PullToRefreshBase.Mode.BOTH);
        goods_list_box.getRefreshableView().setNumColumns(2);
        goodsGet = new GoodsGet(this, "https://api.app-backend.example/fetch/app3.php?a=favorite");

        goodsGet.init(goods_list_box, null);
        goods_list_box.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                goodsGet.update();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                goodsGet.next();
            }
        });
        // Loads the first page right away, without waiting for a pull.
        goodsGet.update();

    }
}
