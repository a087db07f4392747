/*
 * Checks that FeedBackActivity refuses to send empty content, showing a message and staying open,
 * and that the content and phone typed in reach the server as one feedback entry before the screen
 * closes.
 */
package com.dorviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.dorviria.app.activity.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTestBase {

    @Test
    public void sentFeedbackReachesServerAndScreenCloses() throws Exception {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        View send = screen.findViewById(R.id.topRightBar);
        send.performClick();
        assertTrue(shown("待提交的留言内容不能为空哦"));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.content)).setText("签到提醒太早了");
        ((EditText) screen.findViewById(R.id.phone)).setText("13800000000");
        send.performClick();
        // Waits, since finishing follows the server's reply, which is delivered on the main
        // looper.
        waitFor(screen::isFinishing);
        // Exactly one entry: the refused first send posted nothing.
        assertEquals(1, server.feedback.size());
        assertEquals("签到提醒太早了", server.feedback.get(0).content);
        assertEquals("13800000000", server.feedback.get(0).phone);
    }
}
