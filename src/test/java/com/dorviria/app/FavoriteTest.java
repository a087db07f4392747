/*
 * Covers FavoriteActivity for a signed-in user with favourites on the server, for a start with a
 * GoodsBean extra, and for a signed-out user. The first test lists two favourites, enters edit
 * mode and deletes one, both on the server and in the grid. The second expects the item's trade
 * page at once and MainActivity on back. The third expects LoginActivity and a finishing screen.
 */
package com.dorviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.sdk.android.trade.TradeService;
import com.dorviria.app.activity.FavoriteActivity;
import com.dorviria.app.activity.LoginActivity;
import com.dorviria.app.activity.MainActivity;
import com.dorviria.app.bean.GoodsBean;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Unlike the inherited open(Class, Intent), this does not add the screen to the list that
     * resetApp closes.
     */
    private FavoriteActivity open(Intent intent) {
        return Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
    }

    private static String title(View cell) {
        return ((TextView) cell.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void showsServerFavouritesAndEditModeDeletesOne() throws Exception {
        logIn("lan");
        // The first cell's title is the one goods 123 carries in the next test, so 123 comes
        // before 101 in the grid.
        server.users.get("lan").favorites.addAll(List.of("101", "123"));
        FavoriteActivity favorites = open(new Intent(app, FavoriteActivity.class));
        GridView grid = ((PullToRefreshGridView) favorites.findViewById(R.id.goods_list_box)).getRefreshableView();
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("天猫 | 法式复古方领连衣裙", title(grid.getChildAt(0)));
        assertEquals("天猫 | 夏季新款碎花雪纺连衣裙", title(grid.getChildAt(1)));

        // The top-right button turns on edit mode, which shows the delete mark on every cell.
        favorites.findViewById(R.id.topRightBar).performClick();
        View mark = grid.getChildAt(0).findViewById(R.id.top_view);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.top_view).getVisibility());
        // Deleting cell 0, goods 123, leaves [101] on the server and one cell whose title is goods
        // 101's.
        mark.performClick();
        waitFor(() -> grid.getCount() == 1);
        assertEquals("[101]", server.users.get("lan").favorites.toString());
        // Lets the grid lay out its single remaining child before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("天猫 | 夏季新款碎花雪纺连衣裙", title(grid.getChildAt(0)));
    }

    @Test
    public void openedWithAGoodsShowsItsTradePage() throws Exception {
        logIn("lan");
        GoodsBean goods = new GoodsBean();
        goods.aid = "123";
        goods.num_iid = "520000123";
        goods.title = "法式复古方领连衣裙";
        Intent open = new Intent(app, FavoriteActivity.class);
        open.putExtra("goods", goods);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FavoriteActivity favorites = open(open);
        // TradeService records the last page shown, named by the num_iid rather than the aid.
        assertEquals("ItemDetailPage(520000123)", String.valueOf(TradeService.lastShown));

        favorites.findViewById(R.id.topBack).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        // No logIn here: resetApp left the User statics null.
        FavoriteActivity favorites = open(new Intent(app, FavoriteActivity.class));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
        assertTrue(favorites.isFinishing());
    }
}
