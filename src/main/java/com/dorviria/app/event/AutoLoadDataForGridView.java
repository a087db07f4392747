package com.dorviria.app.event;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.dorviria.app.R;
import com.dorviria.app.api.GoodsGet;
import com.dorviria.app.bean.NavBean;

/**
 * 得到相应数据，更新当前view
 */
public class AutoLoadDataForGridView  {
    /**
     * This must be assigned before init is called.
     */
    public JazzyViewPager mainViewPaper;
    public void init(NavBean nav){
        //得到当前的选项卡
        int index=mainViewPaper.getCurrentItem();
        // The pager keeps its pages in no set order: the page is the child whose id is its
        // position, as MainActivity sets it.
        View currentView=null;
        for (int i = 0; i < mainViewPaper.getChildCount(); i++) {
            if (mainViewPaper.getChildAt(i).getId() == index) {
                currentView = mainViewPaper.getChildAt(i);
            }
        }
        PullToRefreshScrollView loadingView = (PullToRefreshScrollView) currentView
                .findViewById(R.id.indexScroolView);
        //通过Tag得到当前页面的GoodsGet
        GoodsGet goodsGet = (GoodsGet) loadingView.getTag();
        //导航的url与当前不同时才重新加载
        if (goodsGet != null) {
            // Reload only when the tab's url differs. The list is cleared first so the new results
            // do not append to the old ones.
            if (!nav.url.equals(goodsGet.url)) {
                goodsGet.url = nav.url;
                //更改url之后update一下
                goodsGet.dataList.clear();
                goodsGet.update();
            }
        }
    }

}
