/*
 * Walks a forgotten-password reset from the login screen, through phone entry and the SMS code the
 * test server recorded, to the new-password screen, then logs in with the new password. open and
 * next chain each screen from the intent the previous one started.
 */
package com.dorviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;

import com.dorviria.app.activity.GetPasswordActivity;
import com.dorviria.app.activity.LoginActivity;
import com.dorviria.app.activity.RegCodeActivity;
import com.dorviria.app.activity.ResetPasswordActivity;
import com.dorviria.app.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest extends AppTestBase {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void codeAndTwiceTheNewPasswordResetIt() throws Exception {
        BackendServer.Member lin = new BackendServer.Member();
        lin.username = "lin";
        lin.password = "forgotten";
        lin.phone = "13900139000";
        server.users.put("lin", lin);

        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.getPasswordBtn).performClick();
        GetPasswordActivity ask = open(GetPasswordActivity.class, next(login));
        type(ask, R.id.phoneNumberEditText, "13900139000");
        ask.findViewById(R.id.regBtn).performClick();
        RegCodeActivity codeScreen = open(RegCodeActivity.class, next(ask));
        // The code is read from the server's record for that phone, so the test needs no fixed
        // value.
        type(codeScreen, R.id.codeNumberEditText, server.smsCodes.get("13900139000").code);
        codeScreen.findViewById(R.id.nextBtn).performClick();

        ResetPasswordActivity reset = open(ResetPasswordActivity.class, next(codeScreen));
        reset.findViewById(R.id.loginBtn).performClick();
        assertTrue(shown("要修改的密码不能为空"));
        type(reset, R.id.userNameEditText, "fresh123");
        type(reset, R.id.passwordEditText, "fresh124");
        reset.findViewById(R.id.loginBtn).performClick();
        assertTrue(shown("两次输入的密码不一致"));
        // Draining the main looper lets pending work run before checking that neither refused
        // attempt changed the stored password.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("forgotten", lin.password);

        type(reset, R.id.passwordEditText, "fresh123");
        reset.findViewById(R.id.loginBtn).performClick();
        // A matching pair returns to login and finishes the reset screen. The login that follows
        // succeeds only with the new password and leaves a session for lin.
        LoginActivity again = open(LoginActivity.class, next(reset));
        assertTrue(reset.isFinishing());
        type(again, R.id.userNameEditText, "lin");
        type(again, R.id.passwordEditText, "fresh123");
        again.findViewById(R.id.loginBtn).performClick();
        waitFor(again::isFinishing);
        assertEquals("lin", server.sessions.get(User.auth));
    }
}
