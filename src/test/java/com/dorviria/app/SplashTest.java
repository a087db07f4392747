/*
 * Checks the splash screen's two starts. Normally it shows a splash picture, then starts the home
 * screen with the index data from the backend, or without that data when the request fails. On the
 * first start of a version it shows four welcome pages, which lead home only through the start
 * button on the last page and are not shown again. nextStarted() advances the main looper's clock
 * while it waits, so delayed starts can fire.
 */
package com.dorviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendServer;

import com.dorviria.app.activity.MainActivity;
import com.dorviria.app.activity.SplashActivity;
import com.dorviria.app.bean.IndexBean;
import com.dorviria.app.data.Setting;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTestBase {

    @Test
    public void splashPictureThenHomeWithTheIndex() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.Viewpager).getVisibility());

        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        IndexBean index = (IndexBean) next.getSerializableExtra("indexData");
        assertEquals(server.catalogue.navs.size(), index.nav.size());
        assertEquals(server.catalogue.banners.size(), index.hdp.size());
        // The index action returns the first page of started goods, PAGE_SIZE of them with this
        // catalogue.
        assertEquals(BackendServer.PAGE_SIZE, index.goods.size());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailedIndexRequestStillOpensHome() throws Exception {
        // Points the API base at port 1 of the loopback address, where the index request is
        // expected to fail.
        System.setProperty("app.api.base", "http://127.0.0.1:1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getSerializableExtra("indexData"));
    }

    @Test
    public void firstStartOfAVersionShowsFourWelcomePagesOnce() throws Exception {
        Setting.jumpWellComm = false;
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pages = (ViewPager) first.findViewById(R.id.Viewpager);
        assertEquals(View.VISIBLE, pages.getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.splash).getVisibility());
        assertEquals(4, pages.getAdapter().getCount());
        // The flag for this version, key 1_0, is already saved when the welcome pages open, and it
        // is what lets the second start skip them.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("1_0", false));
        assertEquals(View.GONE, pages.getChildAt(0).findViewById(R.id.splash_start).getVisibility());
        // Four seconds of looper time pass with nothing started, so the welcome pages do not move
        // on to home by themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(first).peekNextStartedActivity());

        pages.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        startButton(pages).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(first).getComponent().getClassName());

        // jumpWellComm is still false here, so the splash picture on this start can only come from
        // the saved flag.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, second.findViewById(R.id.splash).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.Viewpager).getVisibility());
    }

    /**
     * A ViewPager's child order need not follow page positions, so the visible start button is
     * searched for across all attached pages.
     */
    private static View startButton(ViewGroup pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View start = pages.getChildAt(i).findViewById(R.id.splash_start);
            if (start.getVisibility() == View.VISIBLE) {
                return start;
            }
        }
        throw new AssertionError("no start button shown");
    }

    private static Intent nextStarted(SplashActivity splash) throws Exception {
        waitFor(() -> {
            // Each poll advances the main looper by 500 ms so posted delayed work can run. peek
            // leaves the intent in place for getNextStartedActivity to take.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return shadowOf(splash).getNextStartedActivity();
    }
}
