/*
 * Checks the share helper's two paths. A bean with a picture url is sent with that url as the
 * stream and its description before the link. A bean with neither falls back to
 * Setting.share_content and to a launcher icon file written under Core.ROOT_PATH.
 */
package com.dorviria.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dorviria.app.bean.ShareBean;
import com.dorviria.app.data.Setting;
import com.dorviria.app.data.Share;

import java.io.File;

import lorrevia.base.Core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes BitmapFactory decode the real PNG bytes of the written icon.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTestBase {

    @Test
    public void sharesWithPictureOrWithLauncherIconFile() {
        Application app = RuntimeEnvironment.getApplication();
        File icon = new File(Core.ROOT_PATH + "share_ic_launcher.png");
        // Deleting the icon first makes the existence checks below depend only on this test's
        // calls.
        icon.delete();

        ShareBean bean = new ShareBean();
        bean.title = "好货";
        bean.url = "http://www.shop-api.example/goods/1";
        bean.desc = "只要9.9";
        bean.picurl = server.url() + "/pic/g1.png";
        Share.oneKeyShare(app, bean);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("好货", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("只要9.9\nhttp://www.shop-api.example/goods/1", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", sent.getType());
        assertEquals(Uri.parse(bean.picurl), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(icon.exists());

        bean.picurl = null;
        bean.desc = null;
        Share.oneKeyShare(app, bean);
        sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Setting.share_content + "\nhttp://www.shop-api.example/goods/1", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(BitmapFactory.decodeFile(icon.getPath()).getWidth() > 0);
        assertEquals(Uri.fromFile(icon), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
