/*
 * Types into the search box on three screens and fires the search action. Empty text and a single
 * character are refused with messages and start nothing, while two characters open the goods list.
 * The last intent then starts GoodsListActivity. Its titles must equal, in catalogue order, the
 * started catalogue goods whose titles contain the query.
 */
package com.dorviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorviria.app.activity.GoodsListActivity;
import com.dorviria.app.activity.MainActivity;
import com.dorviria.app.activity.ShopListActivity;
import com.dorviria.app.activity.TomorrowActivity;
import com.dorviria.app.bean.GoodsBean;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {

    @Test
    public void searchBoxRefusesShortTextAndOpensTheServersMatches() throws Exception {
        // Keeps the intent from the last screen in the loop for the results check.
        Intent results = null;
        for (Class<? extends Activity> screen : List.of(MainActivity.class, ShopListActivity.class, TomorrowActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            EditText box = (EditText) activity.findViewById(R.id.searchEditText);
            search(box, "");
            // The screen's simple name is the assertion message, so a failure names the screen.
            assertTrue(screen.getSimpleName(), shown("要搜索的内容不能为空"));
            search(box, "男");
            assertTrue(screen.getSimpleName(), shown("最少要输入2个字符"));
            assertNull(shadowOf(activity).getNextStartedActivity());
            search(box, "男士");
            results = shadowOf(activity).getNextStartedActivity();
            assertEquals(GoodsListActivity.class.getName(), results.getComponent().getClassName());
        }

        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, results).setup().get();
        // The title joins the search label and the query with two spaces.
        assertEquals("搜索  男士", ((TextView) list.findViewById(R.id.topTitleText)).getText().toString());
        ListAdapter goods = ((PullToRefreshGridView) list.findViewById(R.id.goods_list_box)).getRefreshableView().getAdapter();
        waitFor(() -> goods.getCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < goods.getCount(); i++) {
            shown.add(((GoodsBean) goods.getItem(i)).title);
        }
        long now = System.currentTimeMillis() / 1000;
        assertEquals(server.catalogue.goods.stream().filter(g -> g.startTime <= now && g.title.contains("男士"))
                .map(g -> g.title).collect(Collectors.toList()), shown);
    }

    private static void search(EditText box, String text) {
        // Clearing ShadowLog first keeps output from an earlier search out of this search's
        // checks.
        ShadowLog.clear();
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

}
