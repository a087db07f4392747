/*
 * Covers the shop list and a single shop page against the catalogue in `server`. The tests check
 * row contents and the countdown, the shop page's goods, ticking timer and share text, row reuse
 * in ShopAdapter, and paging on pull-up. They also check a pull-down reload raced against list
 * scrolling. The expected counts follow from the backend's pages of ten and its cap of four goods
 * per shop row.
 */
package com.dorviria.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import backend.Catalogue;

import com.dorviria.app.activity.ShopActivity;
import com.dorviria.app.activity.ShopListActivity;
import com.dorviria.app.adapter.ShopAdapter;
import com.dorviria.app.bean.GoodsBean;
import com.dorviria.app.bean.ShopBean;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends AppTestBase {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void shopListOpensAShopWithGoodsDiscountTickingCountdownAndShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Ending 2 days, 5 h, 30 min and 30 s from now gives the row text for 2 days 05 h 30 min.
        // The spare 30 seconds keep the shown minute at 30 while the test runs.
        server.catalogue.shops.get(0).endTime = System.currentTimeMillis() / 1000 + 2 * 86400 + 5 * 3600 + 30 * 60 + 30;
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class,
                new Intent(app, ShopListActivity.class)).setup().get();
        GridView rows = ((PullToRefreshGridView) list.findViewById(R.id.shop_list_box)).getRefreshableView();
        // Three rows means exactly three catalogue shops are still open. A child count above zero
        // means a row has been laid out and can be read.
        waitFor(() -> rows.getCount() == 3 && rows.getChildCount() > 0);
        View row = rows.getChildAt(0);
        assertEquals("品牌女装特卖", text(row, R.id.title));
        assertEquals("3.5折起", text(row, R.id.zk));
        assertEquals("剩2天05时30分", text(row, R.id.end_time));
        // The backend sends at most SHOP_LIST_GOODS, four, goods in each shop row.
        assertEquals(4, ((GridView) row.findViewById(R.id.shop_goods_box)).getChildCount());

        row.performClick();
        ActivityController<ShopActivity> shopScreen = Robolectric.buildActivity(ShopActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        ShopActivity shop = shopScreen.get();
        View page = shop.getWindow().getDecorView();
        assertEquals("品牌女装特卖", text(page, R.id.topTitleText));
        assertEquals("3.5", text(page, R.id.zk));
        GridView goods = (GridView) shop.findViewById(R.id.goods_list_box);
        // This shop holds six goods, fewer than the page size of ten, so its first page shows all
        // of them.
        waitFor(() -> goods.getChildCount() == 6);
        waitFor(() -> !text(page, R.id.seconds).isEmpty());
        assertEquals("2", text(page, R.id.day));
        assertEquals("05", text(page, R.id.hour));
        assertEquals("30", text(page, R.id.minute));
        String seconds = text(page, R.id.seconds);
        waitFor(() -> !text(page, R.id.seconds).equals(seconds));

        shop.findViewById(R.id.topRightShare).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the shop's description, a line break, then its share_url, which the
        // backend builds as the API url with a=shop&id=1.
        assertEquals("夏装清仓，全场3.5折起\n" + server.url() + "/fetch/app3.php?a=shop&id=1",
                share.getStringExtra(Intent.EXTRA_TEXT));

        shopScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) page.findViewById(R.id.seconds)).setText("");
        // After destroy the seconds text is blanked. A second and a half of wall time then passes
        // and the main looper is drained, so any tick still scheduled would have written the text
        // again.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the countdown went on after destroy", "", text(page, R.id.seconds));
    }

    @Test
    public void aRowMadeForAShopWithoutGoodsShowsAndOpensTheShopItIsReusedFor() throws Exception {
        ShopListActivity list = open(ShopListActivity.class, null);
        ShopBean bare = new ShopBean();
        bare.title = "空店";
        ShopBean full = new ShopBean();
        full.title = "满店";
        full.goods = new ArrayList<>(List.of(new GoodsBean(), new GoodsBean()));
        ShopAdapter adapter = new ShopAdapter(list, List.of(bare, full));
        // The view for row 1, a shop with two goods, is made by reusing the view built for row 0,
        // a shop without goods. This checks that a reused row takes the new shop's goods and click
        // target.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(2, ((GridView) row.findViewById(R.id.shop_goods_box)).getAdapter().getCount());
        row.performClick();
        assertEquals("满店", ((ShopBean) shadowOf(list).getNextStartedActivity().getSerializableExtra("shop")).title);

        adapter.getView(0, row, null).performClick();
        // Reusing the same view for the empty shop again must drop the goods adapter and retarget
        // the click, not keep the full shop's.
        assertEquals(null, ((GridView) row.findViewById(R.id.shop_goods_box)).getAdapter());
        assertEquals("空店", ((ShopBean) shadowOf(list).getNextStartedActivity().getSerializableExtra("shop")).title);
    }

    @Test
    public void shopListAndShopLoadTheirNextPageOnPullUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Catalogue.Shop> shops = server.catalogue.shops;
        // subList(4, 10) adds six goods, giving this shop twelve: ten on its first page and two on
        // the second.
        shops.get(0).goods.addAll(server.catalogue.goods.subList(4, 10));
        // Ids 4 to 11 add eight shops that end in a day, so eleven are open: ten on the first page
        // and one on the second.
        for (int id = 4; id <= 11; id++) {
            Catalogue.Shop more = new Catalogue.Shop();
            more.id = id;
            more.title = "店铺" + id;
            more.pic = "shop-" + id;
            more.endTime = System.currentTimeMillis() / 1000 + 86400;
            more.goods.addAll(shops.get(0).goods);
            shops.add(more);
        }
        ShopListActivity list = open(ShopListActivity.class, new Intent(app, ShopListActivity.class));
        PullToRefreshGridView rows = (PullToRefreshGridView) list.findViewById(R.id.shop_list_box);
        waitFor(() -> rows.getRefreshableView().getCount() == 10 && !rows.isRefreshing());
        pull(rows, true);
        waitFor(() -> rows.getRefreshableView().getCount() == 11 && !rows.isRefreshing());

        // a pull-down reload, the list dragged while the server holds its reply back
        synchronized (server) {
            // BackendServer.handle is synchronized on the server object, so every request waits
            // while this block holds that lock. The list is emptied and then scrolled before the
            // reload reply can arrive.
            pull(rows, false);
            waitFor(() -> rows.getRefreshableView().getAdapter().getCount() == 0);
            rows.getRefreshableView().scrollListBy(rows.getHeight());
        }
        waitFor(() -> rows.getRefreshableView().getCount() == 10 && !rows.isRefreshing());
        assertEquals("品牌女装特卖", text(rows.getRefreshableView().getChildAt(0), R.id.title));

        rows.getRefreshableView().getChildAt(0).performClick();
        ShopActivity shop = open(ShopActivity.class, shadowOf(list).getNextStartedActivity());
        GridView goods = (GridView) shop.findViewById(R.id.goods_list_box);
        waitFor(() -> goods.getCount() == 10);
        pull((PullToRefreshScrollView) shop.findViewById(R.id.indexScroolView), true);
        waitFor(() -> goods.getCount() == 12);
    }
}
