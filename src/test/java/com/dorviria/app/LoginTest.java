/*
 * Drives the login screen against the test backend. fill types a name and password and taps login,
 * and savedUser checks the server session and reads back the stored user line. The tests cover the
 * input checks in order, a stopped server, and each third-party sign-in button using stub accounts
 * set as system properties.
 */
package com.dorviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import backend.BackendServer;

import com.dorviria.app.activity.LoginActivity;
import com.dorviria.app.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    private static void fill(LoginActivity screen, String name, String password) {
        ((EditText) screen.findViewById(R.id.userNameEditText)).setText(name);
        ((EditText) screen.findViewById(R.id.passwordEditText)).setText(password);
        screen.findViewById(R.id.loginBtn).performClick();
    }

    /**
     * Asserts that the server maps User.auth to this member's name, then returns the "user"
     * preference, expected as name, auth, picture URL and login type joined by commas, e.g.
     * "lin,<auth>,<server>/pic/lin.png,normal".
     */
    private String savedUser(BackendServer.Member m) {
        assertEquals(m.username, server.sessions.get(User.auth));
        return ApplicationBase.sharedPreferences.getString("user", null);
    }

    @Test
    public void rightPasswordSavesUserAndReturns() throws Exception {
        BackendServer.Member lin = new BackendServer.Member();
        lin.username = "lin";
        lin.password = "secret";
        lin.loginType = "normal";
        lin.picurl = server.url() + "/pic/lin.png";
        server.users.put("lin", lin);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // A single-space name already gets the empty-name message. These checks are answered at
        // once, while the wrong password needs a server reply and is awaited.
        fill(screen, " ", "secret");
        assertTrue(shown("用户名不能为空"));
        fill(screen, "lin", "");
        assertTrue(shown("密码不能为空"));
        fill(screen, "lin", "wrong");
        waitFor(() -> shown("用户名或密码错误"));
        assertFalse(screen.isFinishing());

        fill(screen, "lin", "secret");
        waitFor(screen::isFinishing);
        // Result code 1 is what the caller receives on success.
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("lin," + User.auth + "," + lin.picurl + ",normal", savedUser(lin));
    }

    @Test
    public void unreachableServerSaysSo() throws Exception {
        // The server is stopped before the screen starts, so the request fails and must leave the
        // user logged out and the screen open.
        server.stop();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(screen, "lin", "secret");
        waitFor(() -> shown("网络请求失败"));
        assertFalse(User.isLogin());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void taobaoQqWeiboAndWechatSignIn() throws Exception {
        System.setProperty("stub.taobao.account", "taoke");
        System.setProperty("stub.sharesdk.account", "mei");
        // The finally block clears the stub properties so later tests don't see them.
        try {
            int[] buttons = {R.id.login_taobao, R.id.login_qq, R.id.login_weibo, R.id.login_weixin};
            String[] types = {"taobao", "qq", "weibo", "weixin"};
            for (int i = 0; i < buttons.length; i++) {
                LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
                screen.findViewById(buttons[i]).performClick();
                waitFor(screen::isFinishing);
                // The member is found by the name the sign-in stored, since the test never chooses
                // it.
                BackendServer.Member m = server.users.get(User.username);
                assertEquals(types[i], m.loginType);
                assertEquals(m.username + "," + User.auth + "," + m.picurl + "," + types[i], savedUser(m));
            }
            // Four members after four sign-ins means each login type made its own record.
            assertEquals(4, server.users.size());
        } finally {
            System.clearProperty("stub.taobao.account");
            System.clearProperty("stub.sharesdk.account");
        }
    }
}
