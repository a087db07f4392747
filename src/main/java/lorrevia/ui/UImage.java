package lorrevia.ui;

import android.content.Context;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Image loading through xUtils, with one default image while loading and on failure.
 */
public class UImage {

    private static int defaultImage;

    public static void init(Context context, int defaultImage) {
        UImage.defaultImage = defaultImage;
    }

    /**
     * Loads the url into the view, decoded at most width x height pixels.
     */
    public static void displayImage(String url, ImageView view, int width, int height) {
        ImageOptions options = new ImageOptions.Builder()
                .setSize(width, height)
                .setLoadingDrawableId(defaultImage)
                .setFailureDrawableId(defaultImage)
                .build();
        x.image().bind(view, url, options);
    }

    public static void clearMemoryCache() {
        x.image().clearMemCache();
    }
}
