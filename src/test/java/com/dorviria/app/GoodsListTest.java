/*
 * Opens GoodsListActivity from a link passed through UrlEvent.check and checks its title and
 * paging. The first page holds 10 goods, and each pull up at the end appends the next page until a
 * third page of 2 brings the total to 22. One more pull only shows a message, and a pull down at
 * the top reloads the first page.
 */
package com.dorviria.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.dorviria.app.activity.GoodsListActivity;
import com.dorviria.app.bean.GoodsBean;
import com.dorviria.app.bean.HdpBean;
import com.dorviria.app.event.UrlEvent;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoodsListTest extends AppTestBase {

    /** The user's drag on the list: dy < 0 pulls up at the end, dy > 0 pulls down at the top. */
    static void drag(PullToRefreshGridView box, int dy) {
        GridView grid = box.getRefreshableView();
        // Moves the list to its last or first item, so the drag starts at the edge the pull needs.
        grid.setSelection(dy < 0 ? grid.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Starts low for an upward drag and high for a downward one; with dy = -300 the moves go
        // 320, 290, and so on down to 50.
        int y = dy < 0 ? 350 : 20;
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int k = 1; k <= 10; k++) {
            // k * dy is computed before the division, so the last move, at k = 10, lands exactly
            // on y + dy even when dy isn't a multiple of 10.
            box.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100, y + k * dy / 10, 0));
        }
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, y + dy, 0));
        // A second of looper time lets the release, and the refresh it starts, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void listShowsTitleAndGoodsOfItsUrlAndPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HdpBean link = new HdpBean();
        link.title = "今日特卖";
        link.url = server.url() + "/fetch/app3.php?a=get_goods";
        UrlEvent.check(Robolectric.setupActivity(Activity.class), link);
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("今日特卖", ((TextView) list.findViewById(R.id.topTitleText)).getText().toString());

        PullToRefreshGridView box = (PullToRefreshGridView) list.findViewById(R.id.goods_list_box);
        GridView grid = box.getRefreshableView();
        waitFor(() -> grid.getCount() == 10);
        assertEquals("天猫 | 夏季新款碎花雪纺连衣裙",
                ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        drag(box, -300);
        waitFor(() -> grid.getCount() == 20);
        // Position 10, the first item of the second page, holds goods 111.
        assertEquals("111", ((GoodsBean) grid.getItemAtPosition(10)).aid);
        drag(box, -300);
        waitFor(() -> grid.getCount() == 22);
        drag(box, -300);
        waitFor(() -> shown("没有更多啦.."));
        assertEquals(22, grid.getCount());

        drag(box, 300);
        // The refresh replaces the 22 items with the first page, with goods 101 on top again.
        waitFor(() -> grid.getCount() == 10);
        assertEquals("101", ((GoodsBean) grid.getItemAtPosition(0)).aid);
    }
}
