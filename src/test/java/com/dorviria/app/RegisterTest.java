/*
 * Covers phone registration. The phone and code screens enable their buttons only for well-formed
 * input, and the final screen creates the account, logs it in and saves it, which User.init can
 * restore from preferences. Further tests check that the resend countdown stops with its destroyed
 * screen, and that a taken phone or a wrong code is refused without moving on.
 */
package com.dorviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;

import com.dorviria.app.activity.HomeActivity;
import com.dorviria.app.activity.RegActivity;
import com.dorviria.app.activity.RegCodeActivity;
import com.dorviria.app.activity.RegPostActivity;
import com.dorviria.app.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestBase {

    private static TextView view(Activity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void phoneCodeNameAndPasswordMakeASavedLoggedInAccount() throws Exception {
        RegActivity reg = open(RegActivity.class, null);
        // Ten digits keep the button disabled, and eleven enable it.
        view(reg, R.id.phoneNumberEditText).setText("1380013800");
        assertFalse(view(reg, R.id.regBtn).isEnabled());
        view(reg, R.id.phoneNumberEditText).setText("13800138000");
        assertTrue(view(reg, R.id.regBtn).isEnabled());
        view(reg, R.id.regBtn).performClick();

        RegCodeActivity codeScreen = open(RegCodeActivity.class, next(reg));
        // A countdown starting at 59 seconds shows the code was requested. The resend link stays
        // disabled meanwhile.
        waitFor(() -> view(codeScreen, R.id.getCodeTextView).getText().toString().equals("59秒后重新获取"));
        assertFalse(view(codeScreen, R.id.getCodeTextView).isEnabled());
        // Codes of 3 and 7 characters keep next disabled, while the server's real code enables it.
        for (String typed : new String[] {"123", "1234567"}) {
            view(codeScreen, R.id.codeNumberEditText).setText(typed);
            assertFalse(view(codeScreen, R.id.nextBtn).isEnabled());
        }
        view(codeScreen, R.id.codeNumberEditText).setText(server.smsCodes.get("13800138000").code);
        assertTrue(view(codeScreen, R.id.nextBtn).isEnabled());
        view(codeScreen, R.id.nextBtn).performClick();

        RegPostActivity post = open(RegPostActivity.class, next(codeScreen));
        view(post, R.id.userNameEditText).setText("xiaomei");
        view(post, R.id.passwordEditText).setText("pw2024");
        view(post, R.id.loginBtn).performClick();
        Intent home = next(post);

        BackendServer.Member made = server.users.get("xiaomei");
        assertEquals("13800138000", made.phone);
        assertEquals("pw2024", made.password);
        String auth = User.auth;
        assertEquals("xiaomei", server.sessions.get(auth));
        assertEquals("xiaomei," + auth + "," + made.picurl + ",normal",
                ApplicationBase.sharedPreferences.getString("user", null));
        // Clearing the in-memory user and calling User.init shows the login comes back from the
        // saved preference, not just from static fields.
        User.username = null;
        User.auth = null;
        User.init();
        assertEquals("xiaomei", User.username);
        assertEquals(auth, User.auth);
        HomeActivity me = open(HomeActivity.class, home);
        assertEquals("xiaomei", view(me, R.id.onLoginTextView).getText().toString());
    }

    @Test
    public void theResendCountdownStopsWithItsScreen() throws Exception {
        ActivityController<RegCodeActivity> screen = Robolectric.buildActivity(RegCodeActivity.class).setup();
        TextView resend = view(screen.get(), R.id.getCodeTextView);
        waitFor(() -> resend.getText().toString().equals("59秒后重新获取"));
        // After destroy, the label is read once. A second and a half of wall time plus another
        // looper drain must leave it unchanged.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        String left = resend.getText().toString();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the countdown went on after destroy", left, resend.getText().toString());
    }

    @Test
    public void takenPhoneAndWrongCodeAreRefused() throws Exception {
        BackendServer.Member lin = new BackendServer.Member();
        lin.username = "lin";
        lin.phone = "13800138000";
        server.users.put("lin", lin);
        RegActivity reg = open(RegActivity.class, null);
        view(reg, R.id.phoneNumberEditText).setText("13800138000");
        view(reg, R.id.regBtn).performClick();
        waitFor(() -> shown("该手机号已注册"));
        // Unlike getNextStartedActivity, peekNextStartedActivity leaves the queue as it is. Null
        // means the taken phone started no code screen.
        assertNull(shadowOf(reg).peekNextStartedActivity());

        view(reg, R.id.phoneNumberEditText).setText("13700137000");
        view(reg, R.id.regBtn).performClick();
        RegCodeActivity codeScreen = open(RegCodeActivity.class, next(reg));
        // Picks a code that must be wrong: if the server sent "1234" the test types "4321",
        // otherwise it types "1234".
        view(codeScreen, R.id.codeNumberEditText).setText(
                server.smsCodes.get("13700137000").code.equals("1234") ? "4321" : "1234");
        view(codeScreen, R.id.nextBtn).performClick();
        waitFor(() -> shown("验证码错误"));
        assertNull(shadowOf(codeScreen).peekNextStartedActivity());
        assertFalse(codeScreen.isFinishing());
    }
}
