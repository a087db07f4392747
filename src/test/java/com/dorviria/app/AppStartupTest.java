/*
 * Restarts the application three times in one test: each run clears ApplicationBase's static
 * instance, writes the two preferences chosen for it and calls onCreate again. After each run it
 * checks what onCreate restored from storage: the user, the request headers, the push device id,
 * and whether one daily alarm aimed at SimpleTaskReceiver is set. Before the last run the user is
 * signed in on the server, and no alarm may remain.
 */
package com.dorviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.push.CloudPushService;
import com.dorviria.app.bean.User;
import com.dorviria.app.data.Setting;
import com.dorviria.app.receiver.SimpleTaskReceiver;

import java.util.List;

import lorrevia.ajax.AjaxHeaderBean;
import lorrevia.bean.NotificationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest extends AppTestBase {

    @Test
    public void restartRestoresUserAndSettingsSetsHeadersSchedulesReminderAndRegistersPush() throws Exception {
        // The statics are cleared right after parsing, so the values asserted after the first
        // restart can only come from what parse stored.
        User.parse("{\"username\":\"ann\",\"auth\":\"0123456789abcdef\",\"picurl\":\"p\",\"loginType\":\"normal\"}");
        User.username = User.auth = User.picurl = User.loginType = null;
        AjaxHeaderBean.auth = null;

        List<ScheduledAlarm> alarms = restart(false, true);
        assertEquals("ann", User.username);
        assertEquals("normal", User.loginType);
        assertEquals("0123456789abcdef", AjaxHeaderBean.auth);
        assertEquals(Build.MODEL, AjaxHeaderBean.build);
        assertEquals("1.0", AjaxHeaderBean.version);
        assertFalse(Setting.qiandao_tixing);
        assertTrue(alarms.isEmpty());
        CloudPushService push = AlibabaSDK.getService(CloudPushService.class);
        assertNotNull(AjaxHeaderBean.deviceId);
        assertEquals(push.getDeviceId(), AjaxHeaderBean.deviceId);

        // Reminder on, push off: exactly one alarm, repeating every day, whose intent carries type
        // 2 and a NotificationBean.
        alarms = restart(true, false);
        assertFalse(Setting.is_initPush);
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SimpleTaskReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(2, fired.getIntExtra("type", 0));
        assertEquals("每日签到提醒", ((NotificationBean) fired.getSerializableExtra("data")).title);

        logIn("ann");
        User.sign(null);
        // sign answers asynchronously, and its reply is handled on the main looper, which waitFor
        // keeps running.
        waitFor(User::is_sign);
        // The alarm from the previous restart stays in the shadow's list unless the app cancels
        // it, so an empty list here also checks that the existing reminder was withdrawn.
        assertTrue("signed today, still reminded", restart(true, false).isEmpty());
    }

    private List<ScheduledAlarm> restart(boolean signReminder, boolean push) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("qiandao_tixing", signReminder).putBoolean("is_initPush", push).commit();
        // Cleared as resetApp does, so the following onCreate acts as a fresh start instead of
        // finding the previous instance still set.
        java.lang.reflect.Field instance = ApplicationBase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
        // Runs what onCreate posted to the main looper before the alarms are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }
}
