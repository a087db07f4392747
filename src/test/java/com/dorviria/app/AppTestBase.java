package com.dorviria.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.dorviria.app.bean.User;
import com.dorviria.app.data.Setting;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the backend replacement for each test and points the app at it. Robolectric keeps the
 * app's static state between tests, so the statics that ApplicationBase guards or that survive
 * a restart are reset here.
 */
public abstract class AppTestBase {
    protected BackendServer server;

    @Before
    public void startServer() {
        server = new BackendServer(0).start();
        System.setProperty("app.api.base", server.url());
    }

    @After
    public void resetApp() throws Exception {
        server.stop();
        System.clearProperty("app.api.base");
        java.lang.reflect.Field instance = ApplicationBase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        User.username = null;
        User.auth = null;
        User.picurl = null;
        User.loginType = null;
        Setting.is_initPush = false;
        Setting.qiandao_tixing = true;
        Setting.jumpWellComm = true;
    }

    /** Runs the main looper until the condition holds: replies from x.http() arrive on it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
