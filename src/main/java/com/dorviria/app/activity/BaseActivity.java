/*
 * Serves as the base for the app's screens. Each instance registers with ApplicationBase on create
 * and is removed on destroy, takes the shared preferences and initializes ShareSDK. It offers
 * helpers for the title bar, back button, share and right-hand buttons, bottom-nav highlighting
 * and switching, the search box, double-press exit and the sign-in header icon. Most helpers look
 * up fixed view ids, so a subclass calls them after setContentView with a layout that has those
 * ids.
 */
package com.dorviria.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.dorviria.app.ApplicationBase;
import com.dorviria.app.R;
import com.dorviria.app.bean.ShareBean;
import com.dorviria.app.bean.User;
import com.dorviria.app.bean.WebBean;
import com.dorviria.app.data.Share;
import com.dorviria.app.event.UrlEvent;

import lorrevia.base.Main;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends Activity {
    public int SUCCESS = 1;
    public int ERROR = 2;
    public boolean DEBUG = true;
    /**
     * The same object as ApplicationBase.sharedPreferences; it is reassigned on every activity
     * creation.
     */
    public static SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with onDestroy, which removes this activity from the application's list again.
        ApplicationBase.getInstance().addActivity(this);
        sharedPreferences = ApplicationBase.sharedPreferences;
        ShareSDK.initSDK(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void checkLogin() {
    }

    public void show(String msg) {
        Main.show(msg);
    }

    public void show(boolean msg) {
        Main.show(msg);
    }

    /**
     * Prefixes the number, so show(5) displays "int:5".
     */
    public void show(int i) {
        show("int:" + i);
    }

    public void setTitleText(String name) {
    }

    /**
     * True during the one-second window after the first back press; a second press within that
     * window exits the app.
     */
    private boolean isExit = false;

    /**
     * The first call shows a prompt, sets the flag and schedules a Timer task that clears it after
     * 1000 ms and cancels its own timer, then returns true. A call while the flag is set goes to
     * ApplicationBase.exit().
     */
    public boolean checkExit() {
        if (!isExit) {
            isExit = true;
            show("再按一次退出");
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    timer.cancel();
                }
            }, 1000);
            return true;
        } else {
            ApplicationBase.getInstance().exit();
            return false;
        }
    }

    /**
     * Chooses the nav item by the runtime class's simple name. Child 0 gets the selected icon and
     * child 1, expected to be a TextView, gets the highlight colour. A class with another name
     * gets no highlight.
     */
    public void initFooterNav() {
        String name = getClass().getSimpleName();
        LinearLayout lL = null;
        if (name.equals("MainActivity")) {
            lL = (LinearLayout) findViewById(R.id.navIndex);
            lL.getChildAt(0).setBackgroundResource(R.drawable.ic_tab_feed_selected);
        } else if (name.equals("ShopListActivity")) {
            lL = (LinearLayout) findViewById(R.id.navShop);
            lL.getChildAt(0).setBackgroundResource(R.drawable.ic_tab_explore_selected);
        } else if (name.equals("TomorrowActivity")) {
            lL = (LinearLayout) findViewById(R.id.navTomorrow);
            lL.getChildAt(0).setBackgroundResource(R.drawable.ic_tab_book_selected);
        } else if (name.equals("HomeActivity")) {
            lL = (LinearLayout) findViewById(R.id.navHome);
            lL.getChildAt(0).setBackgroundResource(R.drawable.ic_tab_profile_selected);
        }
        if (lL != null) {
            TextView tView = (TextView) lL.getChildAt(1);
            tView.setTextColor(getResources().getColor(R.color.bg));
        }
    }

    /**
     * A click handler keyed on the nav item's id. No intent is made when the target is the current
     * screen. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target forward
     * instead of stacking a new one.
     */
    public void changeNav(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.navIndex:
                if (!getClass().getSimpleName().equals("MainActivity")) {
                    intent = new Intent(this, MainActivity.class);
                }
                break;
            case R.id.navShop:
                if (!getClass().getSimpleName().equals("ShopListActivity")) {
                    intent = new Intent(this, ShopListActivity.class);
                }
                break;
            case R.id.navTomorrow:
                if (!getClass().getSimpleName().equals("TomorrowActivity")) {
                    intent = new Intent(this, TomorrowActivity.class);
                }
                break;
            case R.id.navHome:
                if (!getClass().getSimpleName().equals("HomeActivity")) {
                    intent = new Intent(this, HomeActivity.class);
                }
                break;
        }
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    // 设置 标题栏的 名字
    public void setTitleBarText(String str, View v) {
        // With v null, title_bar is searched in this activity's layout; otherwise it is searched
        // inside v. Nothing changes if the view is missing or str is null.
        TextView titleTextView;
        if (v == null) {
            titleTextView = (TextView) findViewById(R.id.title_bar);
        } else {
            titleTextView = (TextView) v.findViewById(R.id.title_bar);
        }
        if (titleTextView != null && str != null) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(str);
        }
    }

    /**
     * Takes a string resource id instead of text.
     */
    public void setTitleBarText(int str) {
        TextView titleTextView = (TextView) findViewById(R.id.title_bar);
        if (titleTextView != null) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(str);
        }
    }

    /**
     * Expects a topBack view in the layout; it is made visible and closes this activity when
     * clicked.
     */
    public void back() {
        ImageView backImag = (ImageView) findViewById(R.id.topBack);
        backImag.setVisibility(View.VISIBLE);
        backImag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Same as back(), except the caller supplies the click behaviour.
     */
    public void back(View.OnClickListener backEvent) {
        ImageView backImag = (ImageView) findViewById(R.id.topBack);
        backImag.setVisibility(View.VISIBLE);
        backImag.setOnClickListener(backEvent);
    }

    /**
     * The share button is always shown, but a click listener is attached only when shareBean is
     * non-null. The view is returned so callers can set it up further.
     */
    public TextView share(final ShareBean shareBean) {
        TextView rightBar = (TextView) findViewById(R.id.topRightShare);
        rightBar.setVisibility(View.VISIBLE);
        if (shareBean != null) {
            rightBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareStart(shareBean);
                }
            });
        }
        return rightBar;
    }

    public void shareStart(ShareBean shareBean) {
        // Passes the application context, not the activity, to the share call.
        Share.oneKeyShare(getApplicationContext(), shareBean);
    }

    /**
     * A null text keeps the current label and a null listener keeps the current handler; the
     * button is always made visible.
     */
    public TextView rightBar(String text, View.OnClickListener clickListener) {
        TextView rightBar = (TextView) findViewById(R.id.topRightBar);
        if (text != null) {
            rightBar.setText(text);
        }
        if (clickListener != null) {
            rightBar.setOnClickListener(clickListener);
        }
        rightBar.setVisibility(View.VISIBLE);
        return rightBar;
    }

    public void setTitle2(String title) {
        TextView topTitleText = (TextView) findViewById(R.id.topTitleText);
        topTitleText.setText(title);
    }

    /**
     * Handles only the search IME action on searchEditText and returns true for it, so other
     * actions fall through. Empty input and input shorter than 2 characters show a message; for
     * example, "a" is rejected. Longer input is URL-encoded as UTF-8 and opens GoodsListActivity
     * with "title" and "url" extras.
     */
    public void initSearch() {
        final EditText searchEditText = (EditText) findViewById(R.id.searchEditText);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (v.getId() == searchEditText.getId() && actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String kw = v.getText().toString();
                    if (kw != null && !"".equals(kw)) {
                        if (kw.length() < 2) {
                            show("最少要输入2个字符");
                        } else {
                            Intent intent = new Intent(getApplication(), GoodsListActivity.class);
                            intent.putExtra("title", "搜索  " + kw);

                            String url = "https://api.app-backend.example/fetch/app3.php?a=get_goods";
                            String ukw = null;
                            try {
                                ukw = URLEncoder.encode(kw, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            intent.putExtra("url", url + "&kw=" + ukw);
                            startActivity(intent);
                        }

                    } else {
                        show("要搜索的内容不能为空");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only switches the icon to the signed state; it never resets it.
     */
    public void checkSign() {
        if (User.isLogin() && User.is_sign()) {
            ImageView qd = (ImageView) findViewById(R.id.hd_qd);
            qd.setImageResource(R.drawable.header_qd_yes);
        }
    }

    /**
     * Same icon update as checkSign, plus a click handler. A logged-out user is sent to User.jump
     * with the given context; a logged-in one opens the sign-in web page in WebViewActivity.
     */
    public void initSign(final Context context) {
        ImageView qd = (ImageView) findViewById(R.id.hd_qd);
        if (User.isLogin() && User.is_sign()) {
            qd.setImageResource(R.drawable.header_qd_yes);
        }
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.isLogin()) {
                    User.jump(context);
                } else {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    WebBean webBean = new WebBean();
                    webBean.title = "积分签到";
                    webBean.url = "http://api.app-backend.example/fetch/app3.php?a=show_sign&show=1";
                    intent.putExtra("web", webBean);
                    UrlEvent.jump(BaseActivity.this, intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the application list; finishActivity also calls finish() on
        // it.
        ApplicationBase.getInstance().finishActivity(this);
    }
}
