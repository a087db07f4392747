/*
 * Settings screen. It shows two boolean flags held in Setting's static fields, qiandao_tixing and
 * is_initPush, on toggle buttons and saves them to sharedPreferences. It also checks for a new
 * version, clears image caches, opens help in WebViewActivity, and logs out after confirmation. A
 * flag can change from its toggle widget or from a row click in settingClick; both paths go
 * through saveConfig, which writes the flag and redraws the toggle. The CheckUpdate created in
 * onCreate is kept in update, which the version row click reads later.
 */
package com.dorviria.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.loopj.android.image.WebImageCache;
import com.dorviria.app.R;
import com.dorviria.app.bean.User;
import com.dorviria.app.bean.WebBean;
import com.dorviria.app.data.Setting;
import com.dorviria.app.event.UrlEvent;
import com.zcw.togglebutton.ToggleButton;

import lorrevia.ajax.AjaxBean;
import lorrevia.alert.Alert;
import lorrevia.app.CheckUpdate;
import lorrevia.base.Core;
import lorrevia.interfaces.CallbackBase;

import org.xutils.x;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    private CheckUpdate update;
    private WebBean webBean;
    private ToggleButton qdButton;
    private ToggleButton pushButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        back();
        setTitle2("设置");

        // The logout row is shown only for a logged-in user.
        if (!User.isLogin()) {
            findViewById(R.id.loginOutBox).setVisibility(View.GONE);
        }

        checkVersion();
        initToggleButton();
    }

    private void initToggleButton() {
        qdButton = (ToggleButton) findViewById(R.id.qdButton);
        pushButton = (ToggleButton) findViewById(R.id.pushButton);
        // Toggles are only switched on here to match the stored flags; a false flag leaves the
        // toggle in its layout state.
        if (Setting.qiandao_tixing) {
            qdButton.setToggleOn();
        }
        if(Setting.is_initPush){
            pushButton.setToggleOn();
        }

        qdButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                Setting.qiandao_tixing = on;
                saveConfig("qiandao_tixing");
            }
        });

        pushButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                Setting.is_initPush = on;
                saveConfig("is_initPush");
            }
        });
    }


    /**
     * The key selects which flag to persist; an unknown key returns without committing anything.
     * The toggle is re-set to match the flag because row clicks change the flag without touching
     * the widget.
     */
    private void saveConfig(String key) {
        SharedPreferences.Editor config = sharedPreferences.edit();
        if ("qiandao_tixing".equals(key)) {
            config.putBoolean(key, Setting.qiandao_tixing);
            if (Setting.qiandao_tixing) {
                qdButton.setToggleOn();
            } else {
                qdButton.setToggleOff();
            }
        } else if ("is_initPush".equals(key)) {
            config.putBoolean(key, Setting.is_initPush);
            if (Setting.is_initPush) {
                pushButton.setToggleOn();
            } else {
                pushButton.setToggleOff();
            }
        } else {
            return;
        }

        config.commit();
    }


    private void checkVersion() {
        update = new CheckUpdate("https://www.demo-site.example/fetch/app3.php?a=version&type=1", this, true, new CheckUpdate.UpdateCallBack() {
            @Override
            public void checkOver(CheckUpdate.VersionBean version) {
                // A code of 1 reveals versionBox and any other value reveals versionBoxNoUpdate.
                // The version row click in settingClick applies the same test.
                if (version.code == 1) {
                    findViewById(R.id.versionBox).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.versionBoxNoUpdate).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void downloadOver(String apkPath) {
                // Starts installing the downloaded package and closes this screen.
                Core.installApp(SettingActivity.this, apkPath);
                finish();
            }
        });
    }

    /**
     * Dispatches on the clicked view's id. Ids not listed fall through and do nothing.
     */
    public void settingClick(View v) {
        switch (v.getId()) {
            case R.id.qdTixing:
                // Flips the flag, then saveConfig stores it and redraws the toggle so the widget
                // matches the new value.
                Setting.qiandao_tixing = !Setting.qiandao_tixing;
                saveConfig("qiandao_tixing");
                break;

            case R.id.push:
                Setting.is_initPush = !Setting.is_initPush;
                saveConfig("is_initPush");
                break;

            case R.id.clearCache: {
                // Clears two separate image caches, the xUtils cache files and a WebImageCache.
                // The success message is shown without checking either result.
                x.image().clearCacheFiles();
                new WebImageCache(this).clear();
                show("清除缓存成功");
                break;
            }

            case R.id.checkVersion:
                if (update.versionBean.code == 1) {
                    update.showUpdateMessage();
                } else {
                    show("您当前使用的是最新版");
                }
                break;

            case R.id.help: {
                Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
                // The title and help URL travel to WebViewActivity as a single WebBean extra under
                // "web".
                webBean = new WebBean();
                webBean.title = "帮助中心";
                webBean.url = "http://www.demo-site.example/fetch/app3.php?a=help&show=1";
                intent.putExtra("web", webBean);
                UrlEvent.jump(SettingActivity.this, intent);
                break;
            }
            case R.id.logout:
                logout();
                break;
        }
    }

    private void logout() {
        final Alert alert = new Alert(this);
        alert.is_on_cancel = true;
        alert.showConfirm("您是否确定退出登录?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the logout request starts.
                alert.close();
                logoutStart();
            }
        });


    }

    private void logoutStart() {
        User.logout(new CallbackBase.AjaxBeanCallback() {
            @Override
            public void exec(AjaxBean ajaxBean) {
                show(ajaxBean.msg);
                // On success, the logout row is hidden and the screen closes. Any other status
                // leaves the user here with the server's message.
                if (ajaxBean.status.equals("success")) {
                    findViewById(R.id.loginOutBox).setVisibility(View.GONE);
                    finish();
                }
            }
        });
    }

}
