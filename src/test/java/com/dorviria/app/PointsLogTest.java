/*
 * Checks the points screen for a logged-in user: the total, name and avatar, plus a log loaded ten
 * entries per pull-up. pullUp fakes a finger swipe on the scroll view, and the test runs on a
 * 3000dp-tall screen.
 */
package com.dorviria.app;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.dorviria.app.activity.JfListActivity;
import com.dorviria.app.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PointsLogTest extends AppTestBase {

    private static void pullUp(View v) {
        // Down at y 2000, moves to 1980, 1970 and 500, then up at 500, each 10 ms apart: a
        // 1500-pixel upward swipe.
        float[] ys = {2000, 1980, 1970, 500, 500};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, ys[i], 0));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void showsUserPointsAndPagedLogFromServer() throws Exception {
        logIn("amy");
        // Signing in first gives amy 10 points and a sign-in log entry. The eleven entries below
        // add one point each, so the screen should show 21.
        User.sign(null);
        waitFor(() -> server.users.get("amy").points == 10);
        BackendServer.Member amy = server.users.get("amy");
        for (int i = 1; i <= 11; i++) {
            BackendServer.PointsEntry e = new BackendServer.PointsEntry();
            e.jf = 1;
            e.desc = "share " + i;
            e.time = System.currentTimeMillis() / 1000;
            amy.pointsLog.add(e);
            amy.points++;
        }

        JfListActivity screen = Robolectric.buildActivity(JfListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JfListActivity.class)).setup().get();
        ListView log = (ListView) screen.findViewById(R.id.jf_list);
        waitFor(() -> log.getAdapter().getCount() == 10);
        assertEquals("21", ((TextView) screen.findViewById(R.id.jf)).getText().toString());
        assertEquals("amy", ((TextView) screen.findViewById(R.id.username)).getText().toString());
        ImageView picture = (ImageView) screen.findViewById(R.id.picurl);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 120);
        // The log is newest first: page one holds shares 11 down to 2, and page two adds share 1
        // and the sign-in entry, 12 in all.
        assertEquals("share 11", ((TextView) log.getAdapter().getView(0, null, log).findViewById(R.id.desc)).getText().toString());

        pullUp(screen.findViewById(R.id.scrollview));
        waitFor(() -> log.getAdapter().getCount() == 12);
        assertEquals("每日签到", ((TextView) log.getAdapter().getView(11, null, log).findViewById(R.id.desc)).getText().toString());

        pullUp(screen.findViewById(R.id.scrollview));
        // A third pull finds nothing more, shows the no-more message and leaves the count at 12.
        waitFor(() -> shown("没有更多了..."));
        assertEquals(12, log.getAdapter().getCount());
    }
}
