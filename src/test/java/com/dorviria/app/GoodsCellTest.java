/*
 * Exercises the goods cells of a shop page, reached the way a link tap reaches it, through
 * UrlEvent.check. One test checks titles, prices and buy-button colours for started and
 * not-started goods, the trade page opened by the buy button and by the whole cell, and that the
 * heart sends a signed-out user to login. The other turns the heart of a favourite goods off and
 * on. It follows the server's list, the drawable a fresh bind shows, and the reminder alarm ten
 * minutes before the goods start, down to the notification it shows.
 */
package com.dorviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.sdk.android.trade.TradeService;
import com.dorviria.app.activity.LoginActivity;
import com.dorviria.app.activity.ShopActivity;
import com.dorviria.app.bean.HdpBean;
import com.dorviria.app.event.UrlEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class GoodsCellTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Shop 1 holds goods 101-104 (started) and 123, 129 (not started). */
    private GridView openShopOne() throws Exception {
        // Runs what is already posted to the main looper before the link is followed.
        shadowOf(Looper.getMainLooper()).idle();
        HdpBean link = new HdpBean();
        link.title = "品牌女装特卖";
        link.url = server.url() + "/fetch/app3.php?a=shop&id=1";
        // The Intent that check starts is then taken from the application's shadow, where the
        // start is recorded.
        UrlEvent.check(Robolectric.setupActivity(Activity.class), link);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) shop.findViewById(R.id.goods_list_box);
        // Per the doc above, child 4 is goods 123, which the trade page asserted below confirms.
        waitFor(() -> grid.getChildCount() == 6);
        return grid;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private static TextView buy(View cell) {
        return (TextView) cell.findViewById(R.id.buyBtn);
    }

    @Test
    public void cellShowsGoodsAndOpensItsTradePage() throws Exception {
        GridView grid = openShopOne();
        View tmall = grid.getChildAt(0);
        View notStarted = grid.getChildAt(4);
        assertEquals("天猫 | 夏季新款碎花雪纺连衣裙", text(tmall, R.id.title));
        assertEquals("淘宝 | 韩版宽松纯棉短袖T恤女", text(grid.getChildAt(1), R.id.title));
        assertEquals("￥69.00", text(tmall, R.id.yh_price));
        assertEquals("￥199.00", text(tmall, R.id.price));
        // Started and not-started goods draw their buy text in different colours.
        assertEquals(0xFFEC2659, buy(tmall).getCurrentTextColor());
        assertEquals(0xFF43A047, buy(notStarted).getCurrentTextColor());

        buy(tmall).performClick();
        assertEquals("ItemDetailPage(520000101)", String.valueOf(TradeService.lastShown));
        // A click on the cell itself, not its button, also opens the trade page.
        notStarted.performClick();
        assertEquals("ItemDetailPage(520000123)", String.valueOf(TradeService.lastShown));

        // No logIn in this test, so the heart starts LoginActivity instead of adding a favourite.
        notStarted.findViewById(R.id.addFavorite).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static int heartShown(GridView grid, int position) {
        // Passing the current child as convertView makes the adapter bind the position again. The
        // result then shows what the data says, not only the clicked view's own state.
        View cell = grid.getAdapter().getView(position, grid.getChildAt(position), grid);
        return shadowOf(cell.findViewById(R.id.addFavorite).getBackground()).getCreatedFromResId();
    }

    @Test
    public void heartRemovesFavouriteAndReminderAndAddsBothBack() throws Exception {
        logIn("lan");
        server.users.get("lan").favorites.add("123");
        GridView grid = openShopOne();
        View heart = grid.getChildAt(4).findViewById(R.id.addFavorite);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // Goods 123 was preset as a favourite, so its heart starts on.
        assertEquals(R.drawable.addfavorite_on, heartShown(grid, 4));

        heart.performClick();
        waitFor(() -> shown("取消收藏成功"));
        assertFalse(server.users.get("lan").favorites.contains("123"));
        assertEquals(R.drawable.addfavorite, shadowOf(heart.getBackground()).getCreatedFromResId());
        assertEquals("shown again as a favourite", R.drawable.addfavorite, heartShown(grid, 4));
        // No alarm may be pending after the removal.
        assertNull(alarms.peekNextScheduledAlarm());

        heart.performClick();
        waitFor(() -> shown("收藏成功"));
        assertEquals("[123]", server.users.get("lan").favorites.toString());
        assertEquals(R.drawable.addfavorite_on, heartShown(grid, 4));
        // startTime is in seconds, so times 1000 gives milliseconds; the reminder must fall 600000
        // ms, ten minutes, earlier, within 1.5 s.
        long start = server.catalogue.goodsById.get("123").startTime * 1000;
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.peekNextScheduledAlarm();
        assertNotNull("no reminder scheduled", reminder);
        assertEquals(start - 600_000, reminder.triggerAtTime, 1500);

        // Firing the PendingIntent by hand and then idling the looper delivers the reminder as the
        // alarm would.
        reminder.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals("the reminder showed nothing", 1, shown.size());
        assertEquals("您收藏的商品还有10分钟开始抢购", shadowOf(shown.get(0)).getContentTitle().toString());
    }
}
