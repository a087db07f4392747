/*
 * Handles clicks on sub-navigation buttons. The clicked view's tag must be a NavBean, whose index
 * selects a page from mainViewList. The click first highlights the clicked item among parent's
 * children. It then switches that page's GoodsGet to the NavBean's url and reloads, but only when
 * the url differs. setMainList must be called before any click, since onClick reads mainViewList.
 */
package com.dorviria.app.event;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.dorviria.app.R;
import com.dorviria.app.api.GoodsGet;
import com.dorviria.app.bean.NavBean;

import java.util.List;

/**
 * 子导航按钮点击事件
 */
public class ButtonClick implements View.OnClickListener {
    /**
     * The container whose children each hold a subNavItem TextView. All of them are restyled on
     * every click.
     */
    private ViewGroup parent;
    private JazzyViewPager mainViewPaper;
    private List<View> mainViewList;

    /**
     * Only parent is kept; pos, convertView and context are not used.
     */
    public ButtonClick(int pos, View convertView, ViewGroup parent, Context context) {
        this.parent = parent;
    }

    public void setPaper(JazzyViewPager mainViewPaper) {
        this.mainViewPaper = mainViewPaper;
    }

    public void setMainList(List<View> mainViewList) {
        this.mainViewList = mainViewList;
    }

    public void setNav(NavBean nav) {

    }

    @Override
    public void onClick(View v) {
        NavBean nav = (NavBean) v.getTag();
        // nav.index must be a valid position in mainViewList, and that page must contain
        // indexScroolView.
        PullToRefreshScrollView loadingView = (PullToRefreshScrollView) mainViewList.get(nav.index)
                .findViewById(R.id.indexScroolView);
        // Highlighting runs before the reload check, so the selection changes even when the page
        // has no GoodsGet or the url is unchanged.
        changeSubNav(v);

        //通过Tag得到当前页面的GoodsGet
        GoodsGet goodsGet = (GoodsGet) loadingView.getTag();
        //导航的url与当前不同时才重新加载

        if (goodsGet != null) {
            // Clicking the already active sub-nav does not refetch.
            if (!nav.url.equals(goodsGet.url)) {
                goodsGet.url = nav.url;
                //更改url之后update一下
                goodsGet.dataList.clear();
                // The list is emptied before update() runs, so it starts from an empty list for
                // the new url.
                goodsGet.update();
            }
        }
    }



    /**
     * 让被选的子导航高亮显示
     *
     * @param v
     */
    private void changeSubNav(View v) {
        TextView lastTextView;
        //在此把TextView的背景更改过来
        for (int i = 0; i < parent.getChildCount(); i++) {
            lastTextView = (TextView) parent.getChildAt(i)
                    .findViewById(R.id.subNavItem);
            // Matching is by reference, so the clicked view must be the subNavItem TextView
            // itself, not its row.
            if (v == lastTextView) {
                // Colors are ARGB: opaque white for the selected item, opaque grey for the others.
                lastTextView.setTextColor(0xffffffff);
                lastTextView
                        .setBackgroundResource(R.drawable.sub_nav_bg_selector_on);
            } else {
                lastTextView.setTextColor(0xff999999);
                lastTextView.setBackgroundResource(R.drawable.sub_nav_bg_selector);
            }
        }
    }
}
