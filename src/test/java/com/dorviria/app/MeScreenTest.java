/*
 * Checks the Me screen logged out and again after User.parse logs a user in: the name label, and
 * which screen each entry tap opens. open taps a view and returns the next started intent, and
 * screen reduces that intent's class to a bare name.
 */
package com.dorviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.page.MyOrdersPage;
import com.dorviria.app.activity.HomeActivity;
import com.dorviria.app.bean.User;
import com.dorviria.app.bean.WebBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeScreenTest extends AppTestBase {

    private static Intent open(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * For example ".activity.LoginActivity" becomes "LoginActivity". An entry that starts no
     * activity would fail here, so the orders entry uses open directly.
     */
    private static String screen(HomeActivity home, int id) {
        return open(home, id).getComponent().getShortClassName().replace(".activity.", "");
    }

    @Test
    public void showsUserAndOpensEachEntryAskingLoggedOutUserToLogIn() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("登录/注册", ((TextView) home.findViewById(R.id.onLoginTextView)).getText().toString());
        assertEquals("SettingActivity", screen(home, R.id.setting));
        // Logged out, the points, sign-in, favourites and orders entries all lead to login, while
        // settings, feedback and about open directly.
        assertEquals("LoginActivity", screen(home, R.id.jf_list));
        assertEquals("LoginActivity", screen(home, R.id.sign));
        assertEquals("LoginActivity", screen(home, R.id.favorite));
        assertEquals("LoginActivity", screen(home, R.id.taobao_order));
        assertEquals("FeedBackActivity", screen(home, R.id.feedback));
        assertEquals("AboutActivity", screen(home, R.id.about));

        User.parse("{\"username\":\"lin\",\"auth\":\"0123456789abcdef\",\"loginType\":\"normal\"}");
        // Reset so the check below proves that the orders tap itself showed the my-orders page,
        // which starts no activity.
        TradeService.lastShown = null;
        // A new HomeActivity is built so the label and entries reflect the logged-in user.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("lin", ((TextView) home.findViewById(R.id.onLoginTextView)).getText().toString());
        assertEquals("JfListActivity", screen(home, R.id.jf_list));
        Intent sign = open(home, R.id.sign);
        assertEquals(".activity.WebViewActivity", sign.getComponent().getShortClassName());
        assertTrue(((WebBean) sign.getSerializableExtra("web")).url.contains("a=show_sign"));
        assertEquals("FavoriteActivity", screen(home, R.id.favorite));
        assertNull(open(home, R.id.taobao_order));
        assertTrue(TradeService.lastShown instanceof MyOrdersPage);
    }
}
