/*
 * Wraps an AlertDialog.Builder that carries a custom title bar. Callers set the public fields, may
 * add clickable text rows, then call show(). The first show() builds the dialog in create(),
 * applying buttons, the row container, cancelability and title, and later calls show that same
 * dialog again. showLoadingProgress builds a second dialog with a spinner from the same builder,
 * and close() dismisses whichever dialog was built last.
 */
package lorrevia.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrevia.R;

public class Alert {


    protected Context context;

    public AlertDialog.Builder builder;

    protected LayoutInflater inflater;


    protected LinearLayout view;

    /**
     * Null until the first create() or showLoadingProgress(); show() uses it to choose between
     * building a dialog and showing the one it already has.
     */
    public AlertDialog dialog;
    public DialogInterface.OnClickListener okButtonTitlelistener;

    public DialogInterface.OnClickListener canclListener;

    public String cancelBtnTitle = "取消";
    public String okBtnTitle = "确定";

    public String topTitle = "提示";

    public boolean is_on_cancel = true;

    protected View titleBar;

    /**
     * Starts false so the first row gets no divider; addItem sets it after every row, and setting
     * it true beforehand puts a divider above the first row too.
     */
    public boolean is_addLine = false;//是否添加分割


    /**
     * The title bar is inflated once without a parent and made the builder's custom title, so each
     * dialog this builder makes uses it and the title setters edit it directly.
     */
    public Alert(Context context) {

        this.context = context;
        builder = new AlertDialog.Builder(this.context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        titleBar = inflater.inflate(R.layout.alert_dialog_titlebar, null);
        builder.setCustomTitle(titleBar);
    }

    protected void initView() {
        if (view == null) {
            view = (LinearLayout) inflater.inflate(R.layout.alert_dialog_parent, null);
        }
    }

    /**
     * 给alert 添加 项目
     *
     * @param title    项目文字
     * @param listener 点击事件
     * @return 添加的项目
     */
    public TextView addItem(String title, View.OnClickListener listener) {
        initView();
        if (is_addLine) {
            View line = new View(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
            line.setLayoutParams(params);
            line.setBackgroundColor(0x70EEEEEE);
            view.addView(line);
        }
        TextView tv = (TextView) inflater.inflate(R.layout.alert_dialog_item_textview, null);
        tv.setText(title);
        tv.setOnClickListener(listener);
        view.addView(tv);
        is_addLine = true; // a line between each two items
        return tv;
    }

    /**
     * The first call builds the dialog in create(); later calls show that same dialog, so message,
     * button and cancel settings changed in between are not applied.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        } else
            create();
    }

    private void create() {

        // the buttons; is_on_cancel alone decides whether the dialog can be cancelled
        if (okButtonTitlelistener != null) {
            // With an OK listener both buttons appear, and the negative one falls back to
            // canclListenerOfDefault, which just closes; with only a cancel listener only the
            // negative button appears; with neither there are no buttons.
            builder.setPositiveButton(okBtnTitle, okButtonTitlelistener);
            if (canclListener != null) {
                builder.setNegativeButton(cancelBtnTitle, canclListener);
            } else {
                builder.setNegativeButton(cancelBtnTitle, canclListenerOfDefault());
            }
        } else if (canclListener != null) {
            builder.setNegativeButton(cancelBtnTitle, canclListener);
        }

        if (view != null)
            builder.setView(view);

        builder.setCancelable(is_on_cancel);
        // The title comes from topTitle here, which replaces any text given to setTiele before the
        // first show.
        setTiele(topTitle);
        dialog = builder.show();
    }

    public void setIcon(int resId) {
        ImageView imageview = (ImageView) titleBar.findViewById(R.id.titleIco);
        imageview.setVisibility(View.VISIBLE);
        imageview.setImageResource(resId);
    }

    public void setTieleBackgroundColor(int color) {
        titleBar.findViewById(R.id.titlbarBg).setBackgroundColor(color);
    }

    public void setTiele(String text) {
        TextView tv = (TextView) titleBar.findViewById(R.id.titleText);
        tv.setText(text);
    }

    public void setTieleColor(int color) {
        TextView tv = (TextView) titleBar.findViewById(R.id.titleText);
        tv.setTextColor(color);
    }

    public void setMessage(String text) {
        builder.setMessage(text);
    }


    public void showConfirm(String msg, DialogInterface.OnClickListener listener) {
        setMessage(msg);
        this.okButtonTitlelistener = listener;
        show();
    }


    /**
     * 显示一个加载中的对话框
     *
     * @param msg 对话框标题
     */
    public void showLoadingProgress(String msg) {
        setTiele(msg);
        if (titleBar.getParent() != null) {
            // still in the dialog built before: a view has one parent
            ((ViewGroup) titleBar.getParent()).removeView(titleBar);
        }
        ProgressBar pbar = new ProgressBar(context);
        pbar.setPadding(50, 10, 50, 10);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(100, 100);
        pbar.setLayoutParams(params);
        pbar.setVisibility(View.VISIBLE);
        builder.setView(pbar);
        builder.setCancelable(is_on_cancel);
        // Replaces the dialog reference, so close() now dismisses this loading dialog.
        dialog = builder.show();
    }

    private DialogInterface.OnClickListener canclListenerOfDefault() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                close();
            }
        };
    }

    /**
     * Guarded, so calling it before any show or a second time does nothing.
     */
    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
