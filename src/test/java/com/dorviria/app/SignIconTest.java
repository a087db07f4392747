/*
 * Follows the sign icon on the home screen. Logged out it opens the login screen, and logged in it
 * opens the sign web page. The icon turns to the signed drawable only once home resumes after a
 * sign made on that page. The second test checks the separate sign screen's notice, title and link
 * to the points log.
 */
package com.dorviria.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorviria.app.activity.JfListActivity;
import com.dorviria.app.activity.LoginActivity;
import com.dorviria.app.activity.MainActivity;
import com.dorviria.app.activity.SignActivity;
import com.dorviria.app.activity.WebViewActivity;
import com.dorviria.app.bean.WebBean;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SignIconTest extends AppTestBase {

    /**
     * Gives the drawable resource the icon was created from, so the signed state can be compared
     * as a resource id.
     */
    private static int iconOf(ImageView qd) {
        return shadowOf(qd.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void signIconOpensLoginThenSignPageAndShowsSignedToday() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView qd = (ImageView) home.get().findViewById(R.id.hd_qd);
        qd.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

        logIn("amy");
        qd.performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        WebBean page = (WebBean) next.getSerializableExtra("web");
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.url.endsWith("a=show_sign&show=1"));

        // Pausing home before the sign page runs makes the later resume the point where the icon
        // is expected to change.
        home.pause();
        WebViewActivity signPage = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView webView = ((PullToRefreshWebView) signPage.findViewById(R.id.webview)).getRefreshableView();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "show://sign");
        waitFor(() -> "javascript:show_pop();".equals(shadowOf(webView).getLastLoadedUrl()));
        // Until home resumes, the icon must still show the unsigned state.
        assertNotEquals(R.drawable.header_qd_yes, iconOf(qd));
        home.resume();
        assertEquals(R.drawable.header_qd_yes, iconOf(qd));
    }

    @Test
    public void signScreenShowsNoticeAndLinksToPointsLog() {
        SignActivity screen = Robolectric.buildActivity(SignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignActivity.class)).setup().get();
        // The screen shows a toast saying the page is not finished yet.
        assertTrue(shown("页面未开发完成"));
        assertEquals("签到领积分", ((TextView) screen.findViewById(R.id.topTitleText)).getText().toString());
        TextView link = (TextView) screen.findViewById(R.id.topRightBar);
        assertEquals("积分记录", link.getText().toString());
        link.performClick();
        assertEquals(JfListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
