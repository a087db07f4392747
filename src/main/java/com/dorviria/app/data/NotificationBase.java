/*
 * Posts a status-bar notification from a NotificationBean. It uses one NotificationCompat.Builder,
 * set up once in the constructor and reused by every show call. Tapping the notification opens the
 * stored Intent, which defaults to MainActivity.
 */
package com.dorviria.app.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.dorviria.app.R;
import com.dorviria.app.activity.MainActivity;

import lorrevia.bean.NotificationBean;

/**
 * 文件名：NotificationBase.java 类描述：status 通知条显示
 */
public class NotificationBase {
	private NotificationManager notificationManager;
	private Context context;
	/**
	 * Public and shared: each show call overwrites the title, text, ticker and content intent on
	 * this same builder, so settings changed from outside carry into later notifications.
	 */
	public NotificationCompat.Builder builder;
	public NotificationBase(Context context) {
		this.context = context;
		init();
	}
	
	private void init() {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new NotificationCompat.Builder(context);
		// 手机当前的时间
		builder.setWhen(System.currentTimeMillis());
		builder.setPriority(Notification.PRIORITY_DEFAULT);
								 
		builder.setOngoing(false);// 不是正在运行的项目，能清楚
		builder.setAutoCancel(true);// 可清除的
		builder.setDefaults(Notification.DEFAULT_ALL);// 设置显示通知时的默认的发声、震动、Light效果
		builder.setSmallIcon(R.drawable.ic_launcher);//必须设置，否则无法显示
		
		// Android reads the array as alternating off/on durations in milliseconds: wait 0, vibrate
		// 300, pause 500, vibrate 700.
		builder.setVibrate(new long[] { 0, 300, 500, 700 });// 震动效果
		builder.setLights(Color.BLUE, 300, 0);// LED灯加闪烁
		Notification nf = builder.build();// 生成Notification
		nf.flags = Notification.FLAG_AUTO_CANCEL;
		nf.flags = Notification.FLAG_NO_CLEAR;//禁止清除Notification
	}
	/**
	 * Kept across calls: once set through show or setIntent, it is reused by later show calls that
	 * pass null.
	 */
	private Intent intent;
	private PendingIntent getDefalutIntent(){
		if(intent==null){
			intent = new Intent(context, MainActivity.class);
		}
		// Request code 1 with FLAG_UPDATE_CURRENT means every call yields the same PendingIntent,
		// with its extras replaced by those of the current intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
	public void show(NotificationBean bean,Intent intent){
		if(intent!=null)setIntent(intent);
		builder.setContentTitle(bean.title);
		builder.setContentText(bean.desc);
		builder.setContentIntent(getDefalutIntent());
		builder.setTicker(bean.title);
		// The fixed id 0 makes each new notification replace the one shown before instead of
		// stacking.
		notificationManager.notify(0, builder.build());//将通知右上角的图标,状态栏图标,标题,时间传入系统
	}
	public void show(NotificationBean bean){
		show(bean, null);
	}
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
}
