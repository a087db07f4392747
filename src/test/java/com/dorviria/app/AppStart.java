/*
 * Starts the app under Robolectric and captures its home screen. The splash activity runs until it
 * starts its next activity, which is then built from that same intent. The test prints the tab
 * titles and the goods of the first page's grid, then lays the window out at 480x800, draws it and
 * writes the picture as PNG.
 */
package com.dorviria.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorviria.app.activity.MainActivity;
import com.dorviria.app.activity.SplashActivity;
import com.dorviria.app.bean.GoodsBean;

import java.io.FileOutputStream;
import java.time.Duration;

import lorrevia.ui.HeaderGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric hosts the app as Android would (ApplicationBase from the manifest, then
 * the launcher SplashActivity), against the backend replacement. Run it with the README's start
 * command; it prints the home screen and saves its picture as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("backend replacement at " + server.url());
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper in 500 ms steps until the splash activity has asked to start
        // another activity, so delayed work on the splash screen gets to run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built from the intent the splash activity sent, so MainActivity receives the same extras
        // it would get on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout nav = (LinearLayout) main.findViewById(R.id.nav);
        for (int i = 0; i < nav.getChildCount(); i++) {
            TextView tab = (TextView) nav.getChildAt(i).findViewById(R.id.nav_item_TextView);
            System.out.println("tab: " + tab.getText());
        }
        // The view with id 0, inside which the grid is looked up.
        View page = main.findViewById(0);
        GridView grid = ((HeaderGridView) page.findViewById(R.id.goods_list_box)).getRefreshableView();
        // Once a header is added, this is HeaderGridView's wrapping adapter, whose header-row
        // positions return null from getItem. With 2 columns, positions 0 and 1 are null, and the
        // instanceof check skips them.
        ListAdapter goods = grid.getAdapter();
        for (int i = 0; i < goods.getCount(); i++) {
            Object item = goods.getItem(i);
            if (item instanceof GoodsBean) {
                GoodsBean g = (GoodsBean) item;
                System.out.println("goods: " + g.title + "  ￥" + g.yh_price + " (￥" + g.price + ")");
            }
        }

        View root = main.getWindow().getDecorView();
        // At mdpi, 1 dp is 1 pixel, so 480x800 pixels matches the configured w480dp-h800dp screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home screen saved as target/home.png");
    }
}
