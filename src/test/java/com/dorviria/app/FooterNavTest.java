/*
 * Walks the footer through its four screens in order, starting from MainActivity; each later
 * screen is opened with the Intent the previous screen's footer started. On each screen only the
 * current item's label uses the highlight colour, and its icon is the selected drawable. A click
 * on the next item must start that screen with the reorder-to-front flag and no other.
 */
package com.dorviria.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorviria.app.activity.HomeActivity;
import com.dorviria.app.activity.MainActivity;
import com.dorviria.app.activity.ShopListActivity;
import com.dorviria.app.activity.TomorrowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FooterNavTest extends AppTestBase {

    @Test
    public void footerSwitchesTheFourScreensAndHighlightsTheCurrentOne() {
        // The three arrays are parallel: index i holds the footer item, selected icon and screen
        // of the same tab.
        int[] items = {R.id.navIndex, R.id.navShop, R.id.navTomorrow, R.id.navHome};
        int[] selectedIcons = {R.drawable.ic_tab_feed_selected, R.drawable.ic_tab_explore_selected,
                R.drawable.ic_tab_book_selected, R.drawable.ic_tab_profile_selected};
        Class<?>[] screens = {MainActivity.class, ShopListActivity.class, TomorrowActivity.class, HomeActivity.class};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], intent).setup().get();
            for (int j = 0; j < items.length; j++) {
                // Each item is a LinearLayout whose child 0 is the icon and child 1 the label.
                TextView label = (TextView) ((LinearLayout) screen.findViewById(items[j])).getChildAt(1);
                assertEquals(screen.getColor(i == j ? R.color.bg : R.color.navTextColor), label.getCurrentTextColor());
            }
            LinearLayout current = (LinearLayout) screen.findViewById(items[i]);
            assertEquals(selectedIcons[i], shadowOf(current.getChildAt(0).getBackground()).getCreatedFromResId());

            // Wraps around: from HomeActivity at index 3 the click goes back to MainActivity at 0.
            int next = (i + 1) % screens.length;
            screen.findViewById(items[next]).performClick();
            intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[next].getName(), intent.getComponent().getClassName());
            // Compared by equality, so any extra flag fails the check.
            assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, intent.getFlags());
        }
    }
}
