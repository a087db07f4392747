/*
 * Drives the avatar change on HomeActivity through both choices of its dialog. A gallery pick must
 * lead to a crop of the picked Uri. A camera shot, whose output Uri MediaScanner supplies, must
 * lead to a crop of that file. The crop result, a plain red bitmap, must then be uploaded: the
 * server's member gets a picture under the temporary folder, the stored user string carries the
 * new url, and the avatar view shows red.
 */
package com.dorviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import com.dorviria.app.activity.HomeActivity;
import com.dorviria.app.bean.User;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Native graphics give bitmaps real pixels, which showsRed reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest extends AppTestBase {

    /**
     * A new folder for each test, removed afterwards; stub.media.dir points at it while the test
     * runs.
     */
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    /**
     * The device's media store: for an app that targets SDK 29 or lower, Android has it scan the
     * camera's output file before the camera starts, and hands the camera the Uri it answers. This
     * one answers the file's own Uri, so the camera writes to the file.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining operations answer null or zero; the test relies on call alone.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Opens the picture dialog by clicking the avatar's parent view, clicks the first dialog view
     * whose text contains the item, and returns the activity Intent that click started; get(0)
     * throws if no view has that text.
     */
    private static Intent choose(HomeActivity home, String item) {
        ((View) home.findViewById(R.id.picurl).getParent()).performClick();
        ArrayList<View> found = new ArrayList<>();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()
                .findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static boolean showsRed(ImageView view) {
        // Anything other than a BitmapDrawable counts as not red.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        // (60, 60) is the centre of the 120 x 120 crop, and getPixel throws on a bitmap smaller
        // than 61 x 61. Color.RED gives red 255, green 0 and blue 0, well inside bounds that leave
        // room for scaling.
        int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(60, 60);
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    @Test
    public void newPictureIsUploadedToldToServerShownAndSaved() throws Exception {
        System.setProperty("stub.media.dir", media.getRoot().getPath());
        // Registered under the MediaStore authority, so the scan made before the camera starts is
        // answered by MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        try {
            BackendServer.Member lin = new BackendServer.Member();
            lin.username = "lin";
            lin.loginType = "normal";
            server.users.put("lin", lin);
            // The session key equals the auth parsed below, which is how the server ties the app's
            // requests to lin.
            server.sessions.put("0123456789abcdef", "lin");
            User.parse("{\"username\":\"lin\",\"auth\":\"0123456789abcdef\",\"loginType\":\"normal\"}");
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            assertEquals("lin", ((TextView) home.findViewById(R.id.onLoginTextView)).getText().toString());

            Uri picked = Uri.parse("content://media/external/images/media/7");
            Intent gallery = choose(home, "本地照片");
            // The picked image's Uri must reach the crop request unchanged.
            shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
            Intent crop = shadowOf(home).getNextStartedActivity();
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            assertEquals(picked, crop.getData());

            Intent camera = choose(home, "拍照");
            File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            // A few bytes make the camera's output an existing file before its result arrives.
            Files.write(photo.toPath(), new byte[] {1, 2, 3});
            // No data Intent: the picture is expected in the output file.
            shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
            crop = shadowOf(home).getNextStartedActivity();
            assertEquals(Uri.fromFile(photo), crop.getData());
            Bitmap cropped = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            cropped.eraseColor(Color.RED);
            // The crop hands the image back in the data extra.
            shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

            // Waits until the server's member has a picture url, which lin lacked at the start.
            waitFor(() -> lin.picurl != null);
            File uploaded = new File(Uri.parse(lin.picurl).getPath());
            assertTrue(uploaded.isFile() && uploaded.getPath().startsWith(media.getRoot().getPath()));
            // The stored user string joins username, auth, picurl and loginType with commas.
            assertEquals("lin,0123456789abcdef," + lin.picurl + ",normal",
                    ApplicationBase.sharedPreferences.getString("user", null));
            // The avatar is redrawn asynchronously, so this waits for the red picture instead of
            // checking once.
            waitFor(() -> showsRed(home.findViewById(R.id.picurl)));
        } finally {
            // Cleared even on failure, so later tests don't see the folder.
            System.clearProperty("stub.media.dir");
        }
    }
}
