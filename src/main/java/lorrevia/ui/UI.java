package lorrevia.ui;

import android.graphics.Rect;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * View helpers.
 */
public class UI {

    /**
     * Whether the view, a view in the scroll view's content, lies wholly in its visible part.
     */
    public static boolean checkViewInScrollVisible(HorizontalScrollView scrollView, View view) {
        Rect visible = new Rect();
        scrollView.getDrawingRect(visible);
        return view.getLeft() >= visible.left && view.getRight() <= visible.right;
    }
}
