/*
 * Builds the home screen as a swipeable pager of goods pages, one per nav entry, with a row of nav
 * tabs kept in step with it. Index data comes from the "indexData" intent extra or, if absent,
 * from the index request. The nav list comes from indexBean.nav or, when that is null, from a
 * separate nav request, after which initNavView builds every page and tab. setNavClick highlights
 * a tab, moves the pager and, the first time a page is shown, attaches a GoodsGet loader to its
 * grid, with PageInit recording which pages have one. The first page carries a banner carousel and
 * the index goods; each later page carries its nav image and sub-nav grid.
 */
package com.dorviria.app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.loopj.android.image.SmartImageView;
import com.dorviria.app.R;
import com.dorviria.app.adapter.ActivityIndexAdapter;
import com.dorviria.app.adapter.SubNavAdapter;
import com.dorviria.app.api.GoodsGet;
import com.dorviria.app.api.IndexGet;
import com.dorviria.app.api.NavGet;
import com.dorviria.app.bean.HdpBean;
import com.dorviria.app.bean.IndexBean;
import com.dorviria.app.bean.NavBean;
import com.dorviria.app.data.Setting;
import com.dorviria.app.event.UrlEvent;

import lorrevia.ajax.AjaxJsonCallBack;
import lorrevia.app.ViewPaperInit;
import lorrevia.base.Main;
import lorrevia.ui.HeaderGridView;
import lorrevia.ui.NoScrollBarGridView;
import lorrevia.ui.UI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    //region 主体组件
    private JazzyViewPager mainViewPager;
    /**
     * Used only when Setting.is_init_scroll_nav is set; otherwise the tabs share the screen width
     * and this stays null.
     */
    private HorizontalScrollView navScrollView;
    /**
     * One page per nav entry in nav order, so the pager adapter and setNavClick both index it by
     * nav position.
     */
    private List<View> mainViewList = new ArrayList<View>();
    private LinearLayout navLayout;
    /**
     * -1 means no tab is selected yet, so the first setNavClick(0) is not skipped as a repeat.
     */
    private int lastNavIndex = -1;
    private LayoutInflater inflater;
    private View subView;
    /**
     * Per-page flag, 1 once that page's GoodsGet is attached. It is sized to the nav count in
     * initNavView and stays null before then.
     */
    private int[] PageInit = null;
    ActivityIndexAdapter indexAdapter;

    //endregion

    private IndexBean indexBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        initFooterNav();
        inflater = getLayoutInflater();
        // The pager and adapter are set up before any data arrives, because initNavView hands its
        // pages to indexAdapter and setNavClick moves mainViewPager.
        initMainViewPaper();
        indexBean = (IndexBean) getIntent().getSerializableExtra("indexData");
        // A preloaded IndexBean skips the index request and goes straight to nav setup.
        if (indexBean == null) {
            initIndexData();
        } else {
            initNav();
        }
        initSearch();
        initSign(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkSign();
    }

    private void initMainViewPaper() {
        this.mainViewPager = (JazzyViewPager) findViewById(R.id.MainViewPager);
        mainViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        mainViewPager.setPageMargin(0);
        indexAdapter = new ActivityIndexAdapter(mainViewList);
        mainViewPager.setAdapter(indexAdapter);

        if (Setting.is_init_scroll_nav) {
            navScrollView = (HorizontalScrollView) findViewById(R.id.navScrollView);
            navScrollView.setVisibility(View.VISIBLE);
        }


        mainViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping keeps the tabs in step: the selected page's tab is highlighted and, in
                // scrolling mode, scrolled to its left edge when it is not visible.
                View view = navLayout.getChildAt(i);
                setNavClick(i);

                if (Setting.is_init_scroll_nav) {
                    boolean isShow = UI.checkViewInScrollVisible(navScrollView, view);
                    if (!isShow) {
                        navScrollView.scrollTo(view.getLeft(), 0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }



    private void initIndexData() {
        IndexGet indexGet = new IndexGet(this,"https://www.shop.example/fetch/app3.php?a=index");
        indexGet.callBack = new AjaxJsonCallBack() {
            @Override
            public void success(JSONObject response) {
                // A readable data field is parsed into indexBean and nav setup starts; a JSON
                // error or request error is passed to onExecError instead.
                try{
                    String data = response.getString("data");
                    indexBean = JSON.parseObject(data, IndexBean.class);
                    initNav();
                }catch (JSONException e){
                    e.printStackTrace();
                    indexGet.onExecError(e.getMessage());
                }
            }

            @Override
            public void error(Throwable throwable) {
                indexGet.onExecError(throwable.getMessage());
            }
        };
        indexGet.update();

    }

    //region 加载导航
    private void initNav() {
        // navLayout is assigned here, so until then setNavClick returns early and no tab can be
        // selected.
        navLayout = (LinearLayout) findViewById(R.id.nav);
        if (indexBean != null && indexBean.nav != null) {
            initNavView();
        } else {
            final NavGet navGet = new NavGet(this,"https://www.shop.example/fetch/app3.php?a=nav");
            navGet.callBack = new AjaxJsonCallBack() {
                @Override
                public void success(JSONObject response) {

                    try {
                        String data = response.getString("data");
                        List<NavBean> dataList = JSON.parseArray(data, NavBean.class);
                        // Fetched nav entries are appended to indexBean.nav, which is created
                        // first if null, and then the pages and tabs are built.
                        if (indexBean.nav == null) {
                            indexBean.nav = new ArrayList<NavBean>();
                        }
                        indexBean.nav.addAll(dataList);
                        initNavView();
                        navGet.isRuning = true;
                    } catch (JSONException e) {

                        e.printStackTrace();
                        Main.show(e.getMessage());
                        return;
                    } finally {
                        navGet.onExecError("");
                    }

                }

                @Override
                public void error(Throwable throwable) {
                }
            };
            navGet.update();
        }
    }

    private void initNavView() {
        // One flag per nav entry, all starting at 0, meaning not loaded.
        PageInit = new int[indexBean.nav.size()];
        ViewGroup.LayoutParams params = null;
        if (!Setting.is_init_scroll_nav) {
            // Without the scroll bar the screen width is split evenly across tabs using integer
            // division, e.g. 1080 px and 7 entries gives 154 px each.
            int width = getWindowManager().getDefaultDisplay().getWidth();
            width = Math.round(width / indexBean.nav.size());
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        for (int i = 0; i < indexBean.nav.size(); i++) {
            NavBean navBean = indexBean.nav.get(i);
            // Each nav entry and its sub entries carry the page index i, which ties a sub item
            // back to its page.
            navBean.index = i;
            if (navBean.sub != null && navBean.sub.size() > 0) {
                for (int j = 0; j < navBean.sub.size(); j++) {
                    navBean.sub.get(j).index = i;
                }
            }
            final LinearLayout goods_View = (LinearLayout) inflater.inflate(R.layout.header_grid_view, null);
            // Page 0 gets the banner header built from indexBean.hdp, while later pages get their
            // nav's own image and sub-nav grid as header.
            if (i == 0) {
                LinearLayout le1 = (LinearLayout) inflater.inflate(R.layout.goods_list_image_view1, null);
                initHdp(indexBean.hdp, le1);
                HeaderGridView hd1 = (HeaderGridView) goods_View.findViewById(R.id.goods_list_box);
                hd1.addHeaderView(le1);
                setTitleBarText(Setting.on_line_time_title, le1);
            } else {
                LinearLayout le2 = (LinearLayout) inflater.inflate(R.layout.goods_list_image_view2, null);
                initImage(indexBean.nav.get(i), le2);
                initSubNav(indexBean.nav.get(i).sub, le2);
                HeaderGridView hd2 = (HeaderGridView) goods_View.findViewById(R.id.goods_list_box);
                hd2.addHeaderView(le2);
            }

            mainViewList.add(goods_View);
            LinearLayout navView = (LinearLayout) inflater.inflate(R.layout.include_nav_item, null);
            TextView navItemTextView = (TextView) navView.findViewById(R.id.nav_item_TextView);
            navItemTextView.setText(navBean.name);
            if (!Setting.is_init_scroll_nav) {
                navView.setLayoutParams(params);
            }
            navLayout.addView(navView);
            navView.setTag(navBean);
            // The page view's id is set to its page index.
            goods_View.setId(i);
            navView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped tab's position is found by scanning navLayout's children for the
                    // clicked view and then passed to setNavClick.
                    for (int k = 0; k < navLayout.getChildCount(); k++) {
                        if (navLayout.getChildAt(k) == view) {
                            setNavClick(k);
                        }
                    }
                }
            });
        }
        // Pages reach the adapter only after all are built; setNavClick(0) then selects the first
        // tab and loads its goods.
        indexAdapter.updataViewList(mainViewList);
        indexAdapter.notifyDataSetChanged();
        setNavClick(0);
    }

    private void setNavClick(int index) {
        // Returns early before the tabs exist, for an index with no tab, or when that tab is
        // already selected, so repeat calls do nothing.
        if (navLayout == null || index < 0 || navLayout.getChildCount() == 0) {
            return;
        }
        View nowNav = navLayout.getChildAt(index);
        if (nowNav == null) {
            return;
        }

        if (index == lastNavIndex) {
            return;
        }

        View backView = nowNav.findViewById(R.id.nav_item_bg_View);
        backView.setVisibility(View.VISIBLE);
        TextView tv = (TextView) nowNav.findViewById(R.id.nav_item_TextView);
        tv.setTextColor(getResources().getColor(R.color.bg));
        // With lastNavIndex at -1 getChildAt gives null, so on the first selection there is no
        // previous tab to reset.
        View orgNav = navLayout.getChildAt(lastNavIndex);
        if (orgNav != null) {
            orgNav.findViewById(R.id.nav_item_bg_View).setVisibility(View.INVISIBLE);
            TextView tv2 = (TextView) orgNav.findViewById(R.id.nav_item_TextView);
            tv2.setTextColor(getResources().getColor(R.color.navTextColor));
        }

        // When called from a swipe the pager is already on this index, so setCurrentItem is
        // skipped.
        if (mainViewPager.getCurrentItem() != index) {
            mainViewPager.setCurrentItem(index);
        }
        lastNavIndex = index;
        final NavBean navBean = indexBean.nav.get(index);
        int is_init = PageInit[index];
        // Goods are loaded once per page; later selections only move the highlight and the pager.
        if (is_init == 1) {
            return;
        }
        subView = mainViewList.get(index);
        final GoodsGet goodsGet = new GoodsGet(this,navBean.url);
        final HeaderGridView gridView = (HeaderGridView) subView.findViewById(R.id.goods_list_box);
        if (gridView == null) {
            return;
        }
        // The loader is stored as the grid's tag, and the sub-nav grid gets the same tag so its
        // clicks reach this loader.
        gridView.setTag(goodsGet);
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.getRefreshableView().setNumColumns(2);
        // Page 0 shows indexBean.goods as its first results with page set to 1, so no request is
        // made for it here; every other page starts empty and requests its nav url.
        if (index == 0) {
            goodsGet.init(gridView, indexBean.goods);
            goodsGet.page = 1;
        } else {

            goodsGet.init(gridView, null);
            goodsGet.update();
            if (navBean.sub != null && navBean.sub.size() > 0) {
                NoScrollBarGridView barGridView = (NoScrollBarGridView) gridView.getHeaderView().findViewById(R.id.subViewList);
                barGridView.setTag(goodsGet);
                barGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (view.getTag() != null) {
                            NavBean nav = (NavBean) view.getTag();
                            if (nav != null) {
                                GoodsGet gget = (GoodsGet) adapterView.getTag();
                                // A sub item switches the page's loader to that item's url and
                                // reloads. The tapped position is then drawn white on the selected
                                // background and every other item grey on the normal one.
                                gget.url = nav.url;
                                gget.update();

                                for (int j = 0; j < adapterView.getChildCount(); j++) {
                                    LinearLayout bar = (LinearLayout) adapterView.getChildAt(j);
                                    TextView tmpTextView = (TextView) bar.getChildAt(0);
                                    if (i == j) {
                                        tmpTextView.setTextColor(0xffffffff);
                                        tmpTextView.setBackgroundResource(R.drawable.sub_nav_bg_selector_on);

                                    } else {
                                        tmpTextView.setTextColor(0xff999999);
                                        tmpTextView.setBackgroundResource(R.drawable.sub_nav_bg_selector);
                                    }

                                }

                            }
                        }

                    }
                });
            }
        }


        // Marked as loaded so a later selection of this tab skips the setup above.
        PageInit[index] = 1;
        // Pulling down reloads the current url through update, and pulling up asks the same loader
        // for more through next.
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> gridViewPullToRefreshBase) {
                goodsGet.update();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> gridViewPullToRefreshBase) {
                goodsGet.next();

            }
        });
        goodsGet.addGoTop(findViewById(R.id.buttonNav));

    }
    //endregion


    private void initHdp(final List<HdpBean> hdpList, View view) {

        JazzyViewPager hdpJazzyViewPager = (JazzyViewPager) view.findViewById(R.id.hdp);
        // A header layout without an hdp pager gets no carousel.
        if (hdpJazzyViewPager == null) {
            return;
        }
        hdpJazzyViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        hdpJazzyViewPager.setPageMargin(0);
        LinearLayout bar = (LinearLayout) view.findViewById(R.id.viewPaperBar);

        ViewPaperInit viewPaperInit = new ViewPaperInit(this, hdpJazzyViewPager, new ArrayList<>(), bar);
        viewPaperInit.setWhiteDot();
        // the banners that get a slide, in slide order
        final List<HdpBean> shownHdpList = new ArrayList<HdpBean>();
        // Only banners whose picurl contains "http" get a slide, and shownHdpList keeps those in
        // slide order so a click position maps back to its banner. E.g. banners [A without url, B,
        // C] give slides B and C, and position 1 opens C.
        for (int i = 0; i < hdpList.size(); i++) {
            String picurl = hdpList.get(i).picurl;

            if (picurl != null && picurl.contains("http")) {
                viewPaperInit.imageList.add(picurl);
                shownHdpList.add(hdpList.get(i));
            }
        }

        // Runs after imageList is filled, since the slides are built from that list.
        viewPaperInit.init();
        viewPaperInit.autoPlay();
        viewPaperInit.setOnItemClick(new ViewPaperInit.ViewPaperOnClickLister() {
            @Override
            public void OnItemClickListener(View view, int position) {
                HdpBean hdpBean = shownHdpList.get(position);
                UrlEvent.check(MainActivity.this,hdpBean);
            }
        });
    }

    private void initImage(final HdpBean hdp, View view) {
        // The image is shown only when there is a picurl; tapping it hands the bean to
        // UrlEvent.check.
        if (hdp != null && hdp.picurl != null) {
            SmartImageView imageBox = (SmartImageView) view.findViewById(R.id.imageBox);
            imageBox.setVisibility(View.VISIBLE);
            imageBox.setImageUrl(hdp.picurl);
            imageBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlEvent.check(MainActivity.this, hdp);
                }
            });
        }
    }

    private void initImage(NavBean navBean, View view) {
        initImage(navToHdp(navBean), view);
    }

    /**
     * Copies the nav's picture, name and url into a banner bean; a null nav gives null, which
     * initImage then skips.
     */
    private HdpBean navToHdp(NavBean navBean) {
        HdpBean hdp;
        if (navBean == null) {
            hdp = null;
        } else {
            hdp = new HdpBean();
            hdp.picurl = navBean.picurl;
            hdp.title = navBean.name;
            hdp.url = navBean.url;
        }
        return hdp;
    }

    private void initSubNav(List<NavBean> navBean, View view) {
        // The sub-nav area stays hidden when there are no entries; otherwise it becomes visible
        // and lays them out in four columns.
        if (navBean == null || navBean.size() == 0) {
            return;
        }
        view.findViewById(R.id.subViewParent).setVisibility(View.VISIBLE);
        NoScrollBarGridView subNavList = (NoScrollBarGridView) view.findViewById(R.id.subViewList);
        subNavList.setNumColumns(4);
        SubNavAdapter subNavAdapter = new SubNavAdapter(navBean, this);
        subNavList.setAdapter(subNavAdapter);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to checkExit, and its return value decides whether the key event
        // counts as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return checkExit();
        }

        return super.onKeyDown(keyCode, event);
    }


}
