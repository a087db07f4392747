// Stand-in for the ShareSDK social SDK: a social platform that signs in a configured account.
//
// Settings (Java system properties):
//   stub.sharesdk.account  the user name authorize signs in, on every platform; unset or
//                          empty: authorize answers onError.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * authorize answers on the main thread, without any sign-in screen. On success the account is
 * kept in getDb(): user name = the setting, user id = platformName + "_" + name, and no picture
 * (icon ""). The result map holds the same three entries.
 */
public class Platform {

    static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private boolean ssoDisabled;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** true turns single sign-on through the platform's own app off; the stand-in has none. */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        final String account = System.getProperty("stub.sharesdk.account");
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null || account.length() == 0) {
                    if (l != null) {
                        l.onError(Platform.this, ACTION_AUTHORIZING, new IllegalStateException(
                                "no " + name + " account (stub.sharesdk.account is not set)"));
                    }
                    return;
                }
                db.set(account, name + "_" + account, "");
                HashMap<String, Object> result = new HashMap<String, Object>();
                result.put("userName", db.getUserName());
                result.put("userId", db.getUserId());
                result.put("userIcon", db.getUserIcon());
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_AUTHORIZING, result);
                }
            }
        });
    }

    /** What a share sends. */
    public static class ShareParams {

        private String title;
        private String text;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
