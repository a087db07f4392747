/*
 * A PopupWindow that shows an inflated layout with a transparent background and a custom animation
 * style, dropped below an anchor view near its right edge. Clicking the content dismisses the
 * popup by default, and setClick(listener) replaces that behaviour. Offsets still at zero are
 * filled on show: left becomes the anchor width minus 150 px and bottom becomes 20 px, while
 * setLeft/setBottom override them. setPopupWindowTouchModal reaches PopupWindow's non-public
 * setTouchModal through reflection.
 */
package lorrevia.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorrevia.R;

import java.lang.reflect.Method;

public class GoTopPupupWindow extends PopupWindow {

    private View contentView;

    private int left = 0;

    private int bottom = 0;

    public View.OnClickListener clickListener = null;

    public GoTopPupupWindow(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.go_top_pupup_window, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        update();
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(cd);
        setAnimationStyle(R.style.goTopPopupWindowAnimation);
        setClick();
    }

    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // Zero means unset. An anchor 1080 px wide gives left = 930, which is kept for later
            // shows even if the anchor resizes.
            if (left == 0) left = view.getWidth() - 150;
            if (bottom == 0) bottom = 20;
            // showAsDropDown places the popup below the anchor, shifted by left and bottom; a
            // popup that is already showing is left as it is.
            showAsDropDown(view, left, bottom);
        }
    }

    public void show(View view) {
        showPopupWindow(view);
    }

    public void hide() {
        dismiss();
    }

    private void setClick() {
        if (clickListener == null) {
            clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hide();

                }
            };
        }
        contentView.setOnClickListener(clickListener);
    }

    /**
     * Replaces the default, so clicks stop dismissing the popup unless the new listener does that
     * itself.
     */
    public void setClick(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        contentView.setOnClickListener(clickListener);
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setPopupWindowTouchModal(boolean touchModal) {
        Method method;
        try {
            // If the method cannot be found or invoked, the exception is printed and the popup is
            // unchanged.
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(this, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
