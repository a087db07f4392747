/*
 * Exercises the settings screen against the backend `server`. It covers the switches saved to
 * shared preferences and read back by the application's onCreate, clearing the picture cache, the
 * version check with its download-and-install path and its up-to-date case, and logout after a
 * confirmation. Every test opens the screen through open(), which returns only after the first
 * version reply has been applied, and it answers dialogs through clickOk().
 */
package com.dorviria.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.dorviria.app.activity.SettingActivity;
import com.dorviria.app.bean.User;
import com.dorviria.app.data.Setting;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    /**
     * The backend's version action answers code 1 when the reported app version is older than the
     * catalogue's, which these tests see as versionBox, and code 0 otherwise, seen as
     * versionBoxNoUpdate. Waiting for either box means that reply has arrived, so later asserts
     * never race it.
     */
    private static SettingActivity open() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.versionBox).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.versionBoxNoUpdate).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Presses the positive button of the newest dialog, then idles the main looper so work posted
     * by the click runs before the caller asserts.
     */
    private static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesAreSavedAndReadBackAfterRestart() throws Exception {
        SettingActivity screen = open();
        screen.findViewById(R.id.qdButton).performClick();
        screen.findViewById(R.id.push).performClick();
        // The defaults passed to getBoolean are the opposite of the expected values, so each
        // assert fails if its key was never written.
        assertFalse(ApplicationBase.sharedPreferences.getBoolean("qiandao_tixing", true));
        assertTrue(ApplicationBase.sharedPreferences.getBoolean("is_initPush", false));

        // Clears ApplicationBase's static instance and puts both Setting fields back to the values
        // the clicks changed. The asserts after onCreate can then pass only if onCreate reads the
        // saved preferences again.
        java.lang.reflect.Field instance = ApplicationBase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Setting.qiandao_tixing = true;
        Setting.is_initPush = false;
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(Setting.qiandao_tixing);
        assertTrue(Setting.is_initPush);
    }

    @Test
    public void clearCacheEmptiesThePictureCache() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "web_image_cache/abc");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[] {1});
        open().findViewById(R.id.clearCache).performClick();
        assertFalse(cached.exists());
        assertTrue(shown("清除缓存成功"));
    }

    @Test
    public void olderAppDownloadsUpdateAndHandsItToInstaller() throws Exception {
        SettingActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.versionBox).getVisibility());
        screen.findViewById(R.id.checkVersion).performClick();
        clickOk();
        waitFor(() -> shown("下载完成,正在进行安装"));
        assertEquals(100, ((ProgressBar) ShadowDialog.getLatestDialog()
                .findViewById(com.lorrevia.R.id.downLoadProgressBar)).getProgress());
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The backend serves /app.apk as a short text naming the catalogue version. This content
        // shows that the installer gets the file just downloaded from a catalogue at version 1.1.
        assertEquals("Stand-in apk, version 1.1\n", new String(Files.readAllBytes(
                new File(install.getData().getPath()).toPath()), "UTF-8"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void latestAppSaysSo() throws Exception {
        // With the catalogue at 1.0, compareVersions finds the app's reported version not older,
        // so the reply has code 0 and an empty url.
        server.catalogue.version = "1.0";
        SettingActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.versionBoxNoUpdate).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.versionBox).getVisibility());
        screen.findViewById(R.id.checkVersion).performClick();
        assertTrue(shown("您当前使用的是最新版"));
    }

    @Test
    public void logoutAfterConfirmEndsSessionAndForgetsUser() throws Exception {
        logIn("amy");
        String auth = User.auth;
        SettingActivity screen = open();
        screen.findViewById(R.id.logout).performClick();
        // The session is still live after the first click, so logout waits for the confirmation
        // before it calls the server.
        assertTrue(server.sessions.containsKey(auth));
        clickOk();
        waitFor(() -> shown("已退出登录"));
        assertFalse(server.sessions.containsKey(auth));
        assertNull(User.auth);
        assertFalse(ApplicationBase.sharedPreferences.contains("user"));
        assertTrue(screen.isFinishing());
        assertEquals(View.GONE, open().findViewById(R.id.loginOutBox).getVisibility());
    }
}
