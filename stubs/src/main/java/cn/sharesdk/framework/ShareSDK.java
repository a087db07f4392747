// Stand-in for the ShareSDK social SDK: init and the platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * getPlatform gives null before initSDK and for a name that is none of QQ, QZone, SinaWeibo and
 * Wechat; otherwise the same Platform object for a name each time.
 */
public final class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
    private static volatile Context context;

    private ShareSDK() {
    }

    public static void initSDK(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Platform getPlatform(String name) {
        if (context == null || name == null) {
            return null;
        }
        if (!name.equals(QQ.NAME) && !name.equals(QZone.NAME) && !name.equals(SinaWeibo.NAME)
                && !name.equals(Wechat.NAME)) {
            return null;
        }
        synchronized (platforms) {
            Platform platform = platforms.get(name);
            if (platform == null) {
                platform = new Platform(name);
                platforms.put(name, platform);
            }
            return platform;
        }
    }
}
