package com.dorviria.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorviria.app.activity.FavoriteActivity;
import com.dorviria.app.data.NotificationBase;
import com.dorviria.app.data.Setting;

import lorrevia.bean.NotificationBean;

/**
 * Shows the notifications of SimpleTask's alarms. The intent's "type": 1, a favourite goods
 * starts soon ("data", "goods"), its notification opens FavoriteActivity with that goods; 2, the
 * daily sign reminder ("data"), shown only while Setting.qiandao_tixing is on, its notification
 * opens the app.
 */
public class SimpleTaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationBean bean = (NotificationBean) intent.getSerializableExtra("data");
        if (bean == null) {
            return;
        }
        int type = intent.getIntExtra("type", 0);
        if (type == 1) {
            Intent open = new Intent(context, FavoriteActivity.class);
            open.putExtra("goods", intent.getSerializableExtra("goods"));
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            new NotificationBase(context).show(bean, open);
        } else if (type == 2 && Setting.qiandao_tixing) {
            // NotificationBase opens MainActivity by default
            new NotificationBase(context).show(bean);
        }
    }
}
