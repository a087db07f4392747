/*
 * Checks the next-day preview screen: its title with tomorrow's date, and the goods not yet
 * started, in start-time order, with their button text and reminder icon. It also checks that the
 * empty picture shows when no such goods are left.
 */
package com.dorviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dorviria.app.activity.TomorrowActivity;
import com.dorviria.app.bean.GoodsBean;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TomorrowTest extends AppTestBase {

    private TomorrowActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TomorrowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return Robolectric.buildActivity(TomorrowActivity.class, intent).setup().get();
    }

    @Test
    public void previewShowsTomorrowsDateAndTheNotStartedGoods() throws Exception {
        TomorrowActivity preview = open();
        // LocalDate.toString gives tomorrow in yyyy-MM-dd form inside the title's brackets.
        assertEquals("下期预告 (" + LocalDate.now().plusDays(1) + " )",
                ((TextView) preview.findViewById(R.id.title_bar)).getText().toString());

        GridView grid = ((PullToRefreshGridView) preview.findViewById(R.id.goods_list_box)).getRefreshableView();
        // The backend's tomorrow action lists goods whose start is still ahead, sorted by start
        // time, and all eight fit in one page of ten.
        waitFor(() -> grid.getCount() == 8);
        List<String> aids = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            aids.add(((GoodsBean) grid.getItemAtPosition(i)).aid);
        }
        assertEquals(List.of("123", "124", "125", "126", "127", "128", "129", "130"), aids);
        View cell = grid.getChildAt(0);
        assertEquals("天猫 | 法式复古方领连衣裙", ((TextView) cell.findViewById(R.id.title)).getText().toString());
        // For goods not yet started, the backend's status_text is the start clock time followed by
        // 开抢, and the buy button shows it.
        assertTrue(((TextView) cell.findViewById(R.id.buyBtn)).getText().toString().endsWith("开抢"));
        assertEquals(R.drawable.tixing,
                shadowOf(cell.findViewById(R.id.addFavorite).getBackground()).getCreatedFromResId());
    }

    @Test
    public void emptyFirstPageShowsTheEmptyPicture() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Removing every goods that starts after now leaves the tomorrow action with an empty
        // first page.
        server.catalogue.goods.removeIf(g -> g.startTime > now);
        TomorrowActivity preview = open();
        View empty = preview.findViewById(R.id.tomorrow_bg);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, preview.findViewById(R.id.goods_list_box).getVisibility());
        // With an empty first page the end-of-list toast must not appear, because the empty
        // picture takes its place.
        assertFalse(shown("没有更多啦.."));
    }
}
