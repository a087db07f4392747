package com.dorviria.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorviria.app.activity.AboutActivity;
import com.dorviria.app.activity.HomeActivity;
import com.dorviria.app.activity.JfListActivity;
import com.dorviria.app.activity.SettingActivity;
import com.dorviria.app.activity.WebViewActivity;
import com.dorviria.app.bean.User;
import com.dorviria.app.bean.WebBean;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTestBase {

    private static final String API_PAGE = "https://www.shop-api.example/fetch/app3.php?a=show_sign&show=1";

    private static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebViewActivity open(String title, String url, boolean share) {
        WebBean bean = new WebBean();
        bean.title = title;
        bean.url = url;
        bean.share = share;
        return open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("web", bean));
    }

    private static WebView webView(Activity screen) {
        return ((PullToRefreshWebView) screen.findViewById(R.id.webview)).getRefreshableView();
    }

    /**
     * Reads starts from the application's shadow, so it finds intents started by any screen built
     * in the test.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds the given screen and clicks the view with id click unless that id is 0. It then opens
     * the web page from the intent that was started and returns the page's title and last loaded
     * url joined by a space, such as 关于我们 followed by an http url ending a=about&show=1.
     */
    private static String pageOf(Class<? extends Activity> from, int click) {
        Activity screen = Robolectric.buildActivity(from).setup().get();
        if (click != 0) {
            screen.findViewById(click).performClick();
        }
        WebViewActivity page = open(nextStarted());
        return ((TextView) page.findViewById(R.id.topTitleText)).getText() + " "
                + shadowOf(webView(page)).getLastLoadedUrl();
    }

    @Test
    public void aboutHelpAndSignOpenTheirPages() {
        logIn("amy");
        assertTrue(pageOf(AboutActivity.class, 0).matches("关于我们 http://.*a=about&show=1"));
        assertTrue(pageOf(SettingActivity.class, R.id.help).matches("帮助中心 http://.*a=help&show=1"));
        assertTrue(pageOf(HomeActivity.class, R.id.sign).matches("积分签到 http://.*a=show_sign&show=1"));

        // The https page loads with an auth header that holds the logged-in user's token. The same
        // url over http must load with no extra headers at all.
        ShadowWebView web = shadowOf(webView(open(null, API_PAGE, false)));
        assertEquals(User.auth, web.getLastAdditionalHttpHeaders().get("auth"));
        web = shadowOf(webView(open(null, API_PAGE.replace("https:", "http:"), false)));
        assertNull("the headers went over plain http", web.getLastAdditionalHttpHeaders());
    }

    @Test
    public void webPageScreenSharesShowsPointsAndSigns() throws Exception {
        logIn("amy");
        WebViewActivity screen = open("积分签到", API_PAGE, true);
        WebView webView = webView(screen);
        ShadowWebView web = shadowOf(webView);
        TextView title = (TextView) screen.findViewById(R.id.topTitleText);
        ProgressBar loading = (ProgressBar) screen.findViewById(R.id.loading);
        assertEquals("积分签到", title.getText().toString());
        // A progress of 40 shows the loading bar at 40, a finished page hides the bar, and a
        // received title replaces the bar's title.
        web.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, loading.getProgress());
        assertEquals(View.VISIBLE, loading.getVisibility());
        web.getWebViewClient().onPageFinished(webView, API_PAGE);
        assertEquals(View.GONE, loading.getVisibility());
        web.getWebChromeClient().onReceivedTitle(webView, "签到页");
        assertEquals("签到页", title.getText().toString());

        screen.findViewById(R.id.topRightShare).performClick();
        // The share button's text ends with the page url.
        assertTrue(nextStarted().getStringExtra(Intent.EXTRA_TEXT).endsWith(API_PAGE));
        web.getWebViewClient().shouldOverrideUrlLoading(webView, "share://open");
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(screen.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        web.getWebViewClient().shouldOverrideUrlLoading(webView, "show://user");
        assertEquals(JfListActivity.class.getName(), nextStarted().getComponent().getClassName());

        web.getWebViewClient().shouldOverrideUrlLoading(webView, "show://sign");
        waitFor(() -> "javascript:show_pop();".equals(web.getLastLoadedUrl()));
        // One sign adds one sign day and SIGN_POINTS, ten, points to the user on the backend.
        assertEquals(1, server.users.get("amy").signDays.size());
        assertEquals(10, server.users.get("amy").points);

        String link = "https://www.shop-api.example/fetch/app3.php?a=help&show=1";
        // Following an https link on the API host also loads it with the auth header.
        web.getWebViewClient().shouldOverrideUrlLoading(webView, link);
        assertEquals(User.auth, web.getLastAdditionalHttpHeaders().get("auth"));
        web.getWebViewClient().shouldOverrideUrlLoading(webView, "show://sign");
        waitFor(() -> shown("今天已经签到过了"));
        // A second sign on the same day gets the backend's already-signed error, shown as a toast.
        // show_pop is not loaded, so the last url stays the link, and the points stay at ten.
        assertEquals(link, web.getLastLoadedUrl());
        assertEquals(10, server.users.get("amy").points);
    }
}
