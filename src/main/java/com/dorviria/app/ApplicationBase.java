/*
 * Runs the app's one-time startup and keeps a list of the open screens. On the first onCreate it
 * initializes helper libraries and preferences. It then fills the static request-header fields,
 * merges saved settings over the defaults and schedules or cancels the daily sign-in reminder.
 * After that it starts the Alibaba SDK asynchronously; only when that succeeds are the trade
 * defaults set and push registration run. Activities add themselves to the list on create and are
 * removed on destroy, and exit() finishes every listed activity before ending the process.
 */
package com.dorviria.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.trade.TradeConfigs;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.dorviria.app.bean.User;
import com.dorviria.app.data.Setting;
import com.dorviria.app.data.SimpleTask;
import com.dorviria.app.receiver.SimpleTaskReceiver;

import lorrevia.ajax.AjaxHeaderBean;
import lorrevia.base.Core;
import lorrevia.base.Main;
import lorrevia.bean.NotificationBean;
import lorrevia.ui.UImage;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ApplicationBase extends Application {

    /**
     * Assigned in init(); BaseActivity copies this reference in its onCreate, so it is null until
     * the application's onCreate has run.
     */
    public static SharedPreferences sharedPreferences;

    /**
     * Set only by the first onCreate call, so getInstance() returns null before that.
     */
    private static ApplicationBase instance;
    /**
     * Holds the activities registered by BaseActivity.onCreate and removed through finishActivity;
     * entries are compared by identity.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The guard keeps init() and the SDK setup from running a second time if onCreate is
        // reached again while the instance is already set.
        if (instance == null) {
            instance = this;
            // init() must come first, because the push setup reached from initBaichuan reads
            // Setting.is_initPush after settingMarge has merged it, and also reads the login
            // state.
            init();
            initBaichuan();
        }
    }

    /**
     * Order matters here: sharedPreferences must be assigned before the "ime" lookup, and
     * settingMarge must run before initQianDaoTiXing, which reads the merged
     * Setting.qiandao_tixing.
     */
    private void init() {
        Main.init(this);
        x.Ext.init(this);
        x.Ext.setDebug(BuildConfig.DEBUG);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        User.init();
        // The device id is cached under "ime" and read from TelephonyManager only when nothing is
        // stored. If that call yields null, the key still reads as null, so the lookup repeats on
        // the next launch.
        String ime = sharedPreferences.getString("ime", null);
        if (ime == null) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            ime = tm.getDeviceId();
            sharedPreferences.edit().putString("ime", ime).commit();
        }
        // These static header fields are copied once, at startup; auth takes whatever User.auth
        // holds at this moment.
        AjaxHeaderBean.ime = ime;
        AjaxHeaderBean.auth = User.auth;
        AjaxHeaderBean.build = Build.MODEL;
        AjaxHeaderBean.version = Core.getVersion(this);
        UImage.init(this, R.drawable.default_pic);
        settingMarge();
        initQianDaoTiXing();
    }

    private void initBaichuan() {
        // 设置默认联盟pid
        TradeConfigs.defaultTaokePid = "YOUR_TAOKE_PID";
        // The init is asynchronous; trade configuration and push registration run only in
        // onSuccess, and a failure shows the code and message instead.
        AlibabaSDK.asyncInit(this, new InitResultCallback() {
            @Override
            public void onSuccess() {
                baichuanServer();
            }
            @Override
            public void onFailure(int code, String message) {
                Main.show("组件初始化失败" + code + "," + message);
            }
        });
    }

    /**
     * Runs only when the reminder setting is on and a user is logged in. If today's sign-in is
     * done, the task is cancelled; otherwise a daily task of type 2 is scheduled at the configured
     * hour and minute. Both branches use the same receiver intent and the id 0.
     */
    private void initQianDaoTiXing() {
        // 每日签到提醒任务
        if (Setting.qiandao_tixing && User.isLogin()) {
            Intent i = new Intent(this, SimpleTaskReceiver.class);
            if (User.is_sign()) {
                new SimpleTask(this).cancelTask(i, 0);
            } else {

                i.putExtra("type", 2);
                NotificationBean n = new NotificationBean();
                n.title = Setting.TiXing.title;
                // Replaces the {APP_NAME} placeholder in the reminder text with the app_name
                // string resource.
                n.desc = Setting.TiXing.desc.replace("{APP_NAME}", getResources().getString(R.string.app_name));
                i.putExtra("data", n);
                new SimpleTask(this).startForDay(i, 0, Setting.TiXing.hour, Setting.TiXing.minuts);
            }

        }
    }


    /**
     * Reached only from the successful SDK init. It sets the trade defaults: failures in the trade
     * flow are logged, and a successful payment shows its result. It then starts push setup.
     */
    private void baichuanServer() {
        // 设置默认的ISVCode
        TradeConfigs.defaultISVCode = "YOUR_ISV_CODE";
        // 设置打开商品详情采用的方式
        TradeConfigs.defaultItemDetailWebViewType = "baichuanH5";
        // 用于设置交易流程的回调
        TradeConfigs.defaultTradeProcessCallback = new TradeProcessCallback() {

            @Override
            public void onFailure(int code, String msg) {
                Main.log(msg);
            }

            @Override
            public void onPaySuccess(TradeResult tradeResult) {
                Main.show(tradeResult.toString());
            }
        };

        // 初始化百川推送
        initBaiChuanPush();

    }

    /**
     * 百川推送
     */
    private void initBaiChuanPush() {
        // Uses the value settingMarge read from preferences, or the compiled-in default when none
        // was stored.
        if (Setting.is_initPush) {
            // getService can return null, in which case only a message is shown and no tag,
            // account or registration is made.
            CloudPushService pushService = AlibabaSDK.getService(CloudPushService.class);
            if (pushService == null) {
                Main.show("PushService is null");
            } else {
                // 添加标签
                String version = Core.getVersion(this);
                // Tags the device with the app's version string.
                pushService.addTag(version, null);
                // 如果有登录用户，则绑定账号
                if (User.isLogin()) {
                    pushService.bindAccount(User.username);
                }
                // The device id is read and stored in the request header before register() is
                // called.
                AjaxHeaderBean.deviceId = pushService.getDeviceId();
                pushService.register(this, new CommonCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Main.show("PushService " + errorCode + ",message=" + errorMessage);
                    }
                });
            }
        }
    }

    /**
     * Stored preferences override the defaults in Setting; when a key is absent, the current
     * Setting value is passed back as the fallback, so it stays unchanged.
     */
    private void settingMarge() {
        Setting.is_initPush = sharedPreferences.getBoolean("is_initPush", Setting.is_initPush);
        Setting.qiandao_tixing = sharedPreferences.getBoolean("qiandao_tixing", Setting.qiandao_tixing);
    }

    public static ApplicationBase getInstance() {
        return instance;
    }

    // add Activity
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * A null argument is ignored. Otherwise the activity is dropped from the list and finish() is
     * called; BaseActivity calls this from onDestroy.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * Uses reference equality, so only the same activity object counts as present.
     */
    public boolean inActivity(Activity act) {
        for (Activity activity : activities) {
            if (act == activity) {
                return true;
            }
        }
        return false;
    }

    /**
     * 应用退出，结束所有的activity
     */
    public void exit() {
        // The image-cache clear and gc run once for each non-null entry, not once in total;
        // System.exit(0) then ends the process.
        for (Activity activity : activities) {
            if (activity != null) {
                UImage.clearMemoryCache();
                System.gc();
                activity.finish();
            }
        }
        System.exit(0);
    }
}
