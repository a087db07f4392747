package com.dorviria.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import backend.BackendServer;

import com.dorviria.app.bean.User;
import com.dorviria.app.data.Setting;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the backend replacement for each test and points the app at it. Robolectric keeps the
 * app's static state between tests, so the statics that ApplicationBase guards or that survive
 * a restart are reset here.
 */
public abstract class AppTestBase {
    protected BackendServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() {
        // Native graphics set up their JNI constants at the first file decode, and abort when
        // several image loader threads race to it: decode once here first.
        BitmapFactory.decodeFile("src/main/res/drawable/default_pic.png");
        server = new BackendServer(0).start();
        System.setProperty("app.api.base", server.url());
    }

    @After
    public void resetApp() throws Exception {
        // destroyed screens stop their timers, so they can't touch later tests
        screens.forEach(screen -> screen.pause().stop().destroy());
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

    /** Starts a screen that the test closes at its end. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Waits for the screen to start the next one and gives its Intent. */
    public static Intent next(Activity screen) throws Exception {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Whether the app showed (and so logged, through Main.show) this message. */
    public static boolean shown(String msg) {
        return ShadowLog.getLogs().stream().anyMatch(l -> msg.equals(l.msg));
    }

    /**
     * Drags a pull-to-refresh view 400 px and lets go: up from the end of its content for a pull
     * up, down from the start for a pull down.
     */
    public static void pull(PullToRefreshBase<?> ptr, boolean up) {
        View content = ptr.getRefreshableView();
        if (content instanceof AbsListView) {
            ((AbsListView) content).setSelection(up ? ((AbsListView) content).getCount() - 1 : 0);
        }
        ptr.measure(View.MeasureSpec.makeMeasureSpec(ptr.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ptr.getHeight(), View.MeasureSpec.EXACTLY));
        ptr.layout(ptr.getLeft(), ptr.getTop(), ptr.getRight(), ptr.getBottom());
        if (content instanceof AbsListView) {
            // the last cell may be taller than the view: scroll on to its end
            ((AbsListView) content).scrollListBy(up ? content.getHeight() : 0);
        } else {
            content.scrollTo(0, up ? ((ViewGroup) content).getChildAt(0).getHeight() : 0);
        }
        float x = ptr.getWidth() / 2f;
        float y = ptr.getHeight() / 2f;
        float step = up ? -10 : 10;
        long now = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 40; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y + step * 40, 0));
    }

    /** A user of the server, logged in as LoginActivity does it with the server's reply. */
    protected void logIn(String name) {
        BackendServer.Member m = new BackendServer.Member();
        m.username = name;
        m.password = "pw";
        m.loginType = "normal";
        m.picurl = server.url() + "/pic/avatar-1.png";
        server.users.put(name, m);
        server.sessions.put("auth-of-" + name + "-0001", name);
        User.parse("{\"username\":\"" + name + "\",\"auth\":\"auth-of-" + name + "-0001\",\"picurl\":\""
                + m.picurl + "\",\"loginType\":\"normal\"}");
    }
}
