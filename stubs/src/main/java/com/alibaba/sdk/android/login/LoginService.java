// Stand-in for the Alibaba (Taobao) sign-in SDK: signs in the account that a setting names.
//
// Settings (Java system properties):
//   stub.taobao.account  the nick of the Taobao account showLogin signs in; unset or empty:
//                        showLogin answers onFailure(NO_ACCOUNT, ...).
package com.alibaba.sdk.android.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.session.model.User;

/**
 * No sign-in screen is shown: the answer comes on the main thread. The session's user id is
 * derived from the nick ("taobao_" + nick); the account has no picture (avatarUrl "").
 */
public class LoginService {

    /** The stand-in's own failure code: no account is configured. */
    static final int NO_ACCOUNT = 10004;

    public void showLogin(Activity activity, final LoginCallback callback) {
        final String nick = System.getProperty("stub.taobao.account");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (nick == null || nick.length() == 0) {
                    callback.onFailure(NO_ACCOUNT, "no Taobao account (stub.taobao.account is not set)");
                    return;
                }
                User user = new User();
                user.nick = nick;
                user.avatarUrl = "";
                callback.onSuccess(new Session(user, "taobao_" + nick));
            }
        });
    }
}
