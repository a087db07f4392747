/*
 * Checks the home screen built from index data: the tab strip, the banner pager, each tab's goods
 * grid with its header picture and sub-navigation, paging by pull gestures, banner tap targets,
 * the banner timer's lifetime, double-back exit, and loading when the index data is missing.
 * indexIntent fetches the index JSON over Ajax into the index field and wraps it in the start
 * intent. start builds the activity and drains the main looper. serverTabs, serverGoods, goods and
 * tabNames reduce the catalogue and the views to title lists, so expected and shown content
 * compare directly.
 */
package com.dorviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import backend.Catalogue;

import com.alibaba.fastjson.JSON;
import com.dorviria.app.activity.*;
import com.dorviria.app.bean.GoodsBean;
import com.dorviria.app.bean.IndexBean;
import com.dorviria.app.bean.NavBean;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lorrevia.ajax.Ajax;
import lorrevia.ajax.AjaxBean;
import lorrevia.ajax.AjaxJsonCallBackBase;
import lorrevia.ui.HeaderGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {
    /**
     * Set by indexIntent's Ajax callback. JUnit makes a new instance for each test, so it starts
     * null and the wait in indexIntent can rely on that.
     */
    private IndexBean index;

    @Test
    public void tabsShowTheServersBannersGoodsPicturesAndSubNavs() throws Exception {
        // Clearing the third tab's picture is why that tab's header image is expected to be hidden
        // at the end of this test.
        server.catalogue.navs.get(2).pic = null;
        MainActivity main = start(indexIntent());
        LinearLayout nav = (LinearLayout) main.findViewById(R.id.nav);
        assertEquals(serverTabs(), tabNames(nav));
        assertEquals(server.catalogue.banners.size(), banners(main).getAdapter().getCount());
        // The first tab shows the first page of ten goods, in catalogue order.
        assertEquals(serverGoods(g -> true).subList(0, 10), goods(grid(main, 0)));

        nav.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.MainViewPager)).getCurrentItem());
        assertEquals(main.getColor(R.color.bg), tabLabel(nav, 1).getCurrentTextColor());
        HeaderGridView clothes = grid(main, 1);
        waitFor(() -> !goods(clothes).isEmpty());
        assertEquals(serverGoods(g -> g.cid == 1), goods(clothes));
        // Tab 1 keeps its picture, so its header image shows and, once loaded, a tap opens the
        // goods list titled with the tab name.
        ImageView picture = (ImageView) clothes.getHeaderView().findViewById(R.id.imageBox);
        assertEquals(View.VISIBLE, picture.getVisibility());
        waitFor(() -> picture.getDrawable() != null);
        picture.performClick();
        Intent tabPage = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), tabPage.getComponent().getClassName());
        assertEquals("服饰", tabPage.getStringExtra("title"));
        assertEquals(View.GONE, grid(main, 2).getHeaderView().findViewById(R.id.imageBox).getVisibility());

        GridView subNav = (GridView) clothes.getHeaderView().findViewById(R.id.subViewList);
        assertEquals("男装", ((NavBean) subNav.getChildAt(1).getTag()).name);
        // Tapping the second sub-nav entry empties the list and reloads goods matching both cid 1
        // and sid 12. The count check that follows requires the grid to match its adapter before
        // the reload fills it.
        subNav.performItemClick(subNav.getChildAt(1), 1, 1);
        GridView cells = clothes.getRefreshableView();
        assertEquals("the grid was not told of the emptied list", cells.getAdapter().getCount(), cells.getCount());
        waitFor(() -> !goods(clothes).isEmpty());
        assertEquals(serverGoods(g -> g.cid == 1 && g.sid == 12), goods(clothes));
    }

    @Test
    public void pullUpAppendsTheNextPagePullDownReloadsAndAnEmptyPageSaysSo() throws Exception {
        MainActivity main = start(indexIntent());
        HeaderGridView today = grid(main, 0);
        // As the checks after each call show, pull with true adds the next page (10 titles to 20),
        // and pull with false reloads the first page (back to 10).
        pull(today, true);
        waitFor(() -> goods(today).size() == 20);
        assertEquals(serverGoods(g -> true).subList(0, 20), goods(today));
        pull(today, false);
        waitFor(() -> !today.isRefreshing());
        assertEquals(serverGoods(g -> true).subList(0, 10), goods(today));

        ((LinearLayout) main.findViewById(R.id.nav)).getChildAt(1).performClick();
        HeaderGridView clothes = grid(main, 1);
        pull(clothes, true);
        waitFor(() -> !goods(clothes).isEmpty() && !clothes.isRefreshing());
        // The second pull-up on tab 1 finds no further page. Exactly one no-more log line must
        // appear, and the list must still hold all cid 1 goods.
        pull(clothes, true);
        waitFor(() -> !clothes.isRefreshing());
        assertEquals(serverGoods(g -> g.cid == 1), goods(clothes));
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> "没有更多啦..".equals(l.msg)).count());
    }

    @Test
    public void bannerTapsOpenThePageTheirLinkNames() throws Exception {
        // A seventh banner linking to the points list is appended, so opens[6] expects
        // JfListActivity. The first six entries follow the order of the server's banners.
        Catalogue.Link points = new Catalogue.Link();
        points.title = "我的积分";
        points.pic = "banner-jf";
        points.url = "a=jf_list";
        server.catalogue.banners.add(points);
        MainActivity main = start(indexIntent());
        ViewPager banners = banners(main);
        Class<?>[] opens = {GoodsListActivity.class, ShopActivity.class, ShopListActivity.class,
                WebViewActivity.class, LoginActivity.class, FavoriteActivity.class, JfListActivity.class};
        for (int i = 0; i < opens.length; i++) {
            banners.setCurrentItem(i);
            // A down and an up at the same point and time make a tap on the current banner page.
            long now = SystemClock.uptimeMillis();
            banners.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            banners.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
            assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theBannerTimerEndsWithTheHomeScreen() throws Exception {
        Intent intent = indexIntent();
        // Threads that exist before the screen starts are recorded, so only a new thread with
        // java.util.Timer's default "Timer-" name is counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        List<Thread> timers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).collect(Collectors.toList());
        assertEquals(1, timers.size());
        home.pause().stop().destroy();
        // Waits up to six seconds for that thread to end after destroy. If it is still alive, the
        // assertion fails.
        timers.get(0).join(6000);
        assertFalse("the banner timer outlived its screen", timers.get(0).isAlive());
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity main = start(indexIntent());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows the press-again hint and keeps the screen.
        assertTrue(shown("再按一次退出"));
        assertFalse(main.isFinishing());
        SecurityManager old = System.getSecurityManager();
        // checkPermission does nothing, so installing and later restoring the manager is allowed.
        // checkExit throws, which turns System.exit into a SecurityException carrying the status,
        // e.g. "exit 0", instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the second back did not leave");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests run under the previous manager even when an
            // assertion fails.
            System.setSecurityManager(old);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutIndexDataOrWithoutNavItLoadsThemFromTheServer() throws Exception {
        // Two starts are covered: one with no indexData extra, and one whose index has nav set to
        // null. Both must fetch tabs and goods from the server.
        MainActivity bare = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Intent noNav = indexIntent();
        index.nav = null;
        // The extra is put again after nav is nulled so the second intent carries the changed
        // index.
        for (MainActivity main : List.of(bare, start(noNav.putExtra("indexData", index)))) {
            LinearLayout nav = (LinearLayout) main.findViewById(R.id.nav);
            waitFor(() -> nav.getChildCount() > 0);
            assertEquals(serverTabs(), tabNames(nav));
            assertEquals(serverGoods(g -> true).subList(0, 10), goods(grid(main, 0)));
        }
    }

    private Intent indexIntent() throws Exception {
        new Ajax().get("http://www.shop-api.example/fetch/app3.php?a=index", new AjaxJsonCallBackBase() {
            @Override
            public void success(AjaxBean bean) {
                index = JSON.parseObject(bean.data, IndexBean.class);
            }
        });
        waitFor(() -> index != null);
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("indexData", index);
    }

    private static MainActivity start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private List<String> serverTabs() {
        return server.catalogue.navs.stream().map(l -> l.title).collect(Collectors.toList());
    }

    /**
     * Times are compared in epoch seconds, so goods whose startTime is still in the future are
     * left out of the expected list.
     */
    private List<String> serverGoods(Predicate<Catalogue.Goods> filter) {
        long now = System.currentTimeMillis() / 1000;
        return server.catalogue.goods.stream().filter(g -> g.startTime <= now && filter.test(g))
                .map(g -> g.title).collect(Collectors.toList());
    }

    /**
     * Matches on view id rather than child position. A tab with no page fails with its number.
     */
    private static HeaderGridView grid(MainActivity main, int tab) {
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.MainViewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getId() == tab) {
                return (HeaderGridView) pager.getChildAt(i).findViewById(R.id.goods_list_box);
            }
        }
        throw new AssertionError("no page for tab " + tab);
    }

    private static ViewPager banners(MainActivity main) {
        // The banners live in the header of the first tab's grid.
        return (ViewPager) grid(main, 0).getHeaderView().findViewById(R.id.hdp);
    }

    /**
     * Returns titles of GoodsBean items only, skipping other adapter items. While the grid has no
     * adapter it returns an empty list, so wait conditions can call it before loading ends.
     */
    private static List<String> goods(HeaderGridView grid) {
        ListAdapter adapter = grid.getRefreshableView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof GoodsBean) {
                titles.add(((GoodsBean) adapter.getItem(i)).title);
            }
        }
        return titles;
    }

    private static TextView tabLabel(LinearLayout nav, int i) {
        return (TextView) nav.getChildAt(i).findViewById(R.id.nav_item_TextView);
    }

    private static List<String> tabNames(LinearLayout nav) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < nav.getChildCount(); i++) {
            names.add(tabLabel(nav, i).getText().toString());
        }
        return names;
    }
}
