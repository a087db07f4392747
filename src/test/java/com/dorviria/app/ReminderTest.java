/*
 * Sends reminder broadcasts to SimpleTaskReceiver and inspects the notifications it posts. Type 1
 * with goods opens favourites for that item, type 2 opens the home screen, and with
 * Setting.qiandao_tixing off, type 2 posts nothing.
 */
package com.dorviria.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorviria.app.activity.FavoriteActivity;
import com.dorviria.app.activity.MainActivity;
import com.dorviria.app.bean.GoodsBean;
import com.dorviria.app.data.Setting;
import com.dorviria.app.receiver.SimpleTaskReceiver;

import lorrevia.bean.NotificationBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends AppTestBase {

    /**
     * Builds the "Task" intent with the type, a NotificationBean carrying the title and, when aid
     * is given, a GoodsBean. The looper is drained so the receiver runs before every posted
     * notification is read.
     */
    private static List<Notification> alarms(int type, String title, String aid) {
        Application app = RuntimeEnvironment.getApplication();
        NotificationBean bean = new NotificationBean();
        bean.title = title;
        Intent intent = new Intent(app, SimpleTaskReceiver.class).setAction("Task")
                .putExtra("type", type).putExtra("data", bean);
        if (aid != null) {
            GoodsBean goods = new GoodsBean();
            goods.aid = aid;
            intent.putExtra("goods", goods);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    private static Notification alarm(int type, String title, String aid) {
        return alarms(type, title, aid).get(0);
    }

    /**
     * Returns the intent saved in the notification's PendingIntent, i.e. what a tap would start.
     */
    private static Intent opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void favouriteAndSignRemindersOpenTheirScreens() {
        Notification fav = alarm(1, "收藏开抢", "101");
        assertEquals("收藏开抢", shadowOf(fav).getContentTitle().toString());
        assertEquals(FavoriteActivity.class.getName(), opens(fav).getComponent().getClassName());
        assertEquals("101", ((GoodsBean) opens(fav).getSerializableExtra("goods")).aid);
        // A second favourite reminder, for 102, must carry its own goods rather than the first
        // one's.
        assertEquals("102", ((GoodsBean) opens(alarm(1, "收藏开抢", "102")).getSerializableExtra("goods")).aid);

        Notification sign = alarm(2, "每日签到提醒", null);
        assertEquals("每日签到提醒", shadowOf(sign).getContentTitle().toString());
        assertEquals(MainActivity.class.getName(), opens(sign).getComponent().getClassName());

        // All notifications are cancelled first, so the zero count reflects only the broadcast
        // sent with the setting off.
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancelAll();
        Setting.qiandao_tixing = false;
        assertEquals("sign reminder shown while switched off", 0, alarms(2, "每日签到提醒", null).size());
    }
}
