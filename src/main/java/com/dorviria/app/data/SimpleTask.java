/*
 * Schedules alarms through AlarmManager that fire a PendingIntent, by default a broadcast to
 * SimpleTaskReceiver with action ActionFilterTag.Task. One-shot alarms go off after a delay or at
 * a calendar date; repeating ones go off daily or weekly. The first PendingIntent built is cached
 * in a field and reused by every later call, so one instance drives a single alarm. A different
 * intent or request code on a later call has no effect unless setPendingIntent replaces it. The
 * Calendar field is shared as well and keeps the values left by earlier calls.
 */
package com.dorviria.app.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.dorviria.app.activity.MainActivity;
import com.dorviria.app.receiver.SimpleTaskReceiver;

import lorrevia.base.Core;
import lorrevia.base.Main;

import java.util.Calendar;

/**
 * 类描述：
 * 
 * AlarmManager表示一个全局的类。我们可以通过调用Context.getSystemService(Context.ALARM_SERVICE)
 * 来获取它的引用。内部有一个安排Alarm的set()函数，有三个参数：第一个参数
 * 指定Alarm的类型，第二个参数指定第一次响应Alarm的时间。这个时间是软件启动后所经历的毫秒数。第一次时间过了之后，
 * 每间隔指定的一段时间就会响应Alarm。 如果我们倾向于仅仅只有一次Alarm的话，选用set()函数，如果我们倾向于
 * Alarm有规律的，每隔一定的时间就响应。Alarm，选用setRepeating()函数更加合理。
 * 因为setRepeating()在系统需要在Alarm响应过程中节电时多了一些许的余地。 第三个参数PendingIntent指定需要运行的具体操作。
 * 
 * 置定时任务：简单使用上的大致流程如下
 * 1.获取AlarmManager对象,2.创建PendingIntent对象,3.设置定时任务(select AlarmManager.type)
 * ,4.注册一个广播接收器用来接收定时提醒,5.在定时提醒中运行你的代码逻辑,
 */
public class SimpleTask {
	private Calendar calendar;
	private AlarmManager aManager;
	private Context context;
	private PendingIntent pendingIntent = null;
	/**
	 * The action is set even on a caller's intent, which changes that intent; the intent is
	 * ignored once pendingIntent exists.
	 */
	private void initPendingForBroadcast(Intent intent,int requestCode) {
		if(intent==null){
			intent=new Intent(context,SimpleTaskReceiver.class);
		}
		intent.setAction(ActionFilterTag.Task);
		if(pendingIntent==null){
			pendingIntent = PendingIntent.getBroadcast(context, requestCode,intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
	}
	/**
	 * Same caching as the broadcast variant, but it launches an activity, with MainActivity as the
	 * default and no action set.
	 */
	private void initPendingForActivity(Intent intent,int requestCode) {
		if(intent==null){
			intent=new Intent(context,MainActivity.class);
		}
		if(pendingIntent==null){
			pendingIntent = PendingIntent.getActivity(context, requestCode,intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
	}
	public SimpleTask(Context context) {
		this.context = context;
		calendar = Calendar.getInstance();
		aManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
	/**
	 * 启动一个定时器(在delayTime秒以后执行)
	 * @param delayTime 延迟的秒数
	 */
	public void startForDelayTime(Intent intent,int requestCode,int delayTime) {
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, delayTime);//设置在#秒后启动该任务
		initPendingForBroadcast(intent,requestCode);
		//AlarmManager.RTC_WAKEUP：定时器会唤醒系统，执行任务
		aManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
	}
	public void setPendingIntent(PendingIntent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}
	/**
	 * 在指定时间执行一次（作为一个定时任务启动）
	 * @param month 11
	 * @param day 12
	 * @param hour 13
	 * @param minuts 25
	 */
	public void startForData(Intent intent,int requestCode,int month,int day,int hour,int minuts) {
		// Calendar months start at 0, so month 11 means December; the year and other fields are
		// whatever the shared calendar last held, not reset to now.
		calendar.set(Calendar.MONTH, month);//0是1月
		calendar.set(Calendar.DATE, day);//date从1开始
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minuts);
		calendar.set(Calendar.SECOND, 0);
		initPendingForBroadcast(intent,requestCode);
		aManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
	}

	/**
	 * 启动一个每天自动执行的定时任务
	 * 
	 * @param requestCode
	 * @param hour 0-23
	 * @param minuts 0-59
	 */
	public void startForDay(Intent intent,int requestCode,int hour,int minuts) {
		// Cancelling first builds and caches the PendingIntent, so the repeating alarm below uses
		// that same object and replaces any earlier schedule.
		cancelTask(intent, requestCode);//先取消（动态修改任务主要依赖一个pendingIntent中间对象）
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minuts);
		calendar.set(Calendar.SECOND, 0);
		initPendingForBroadcast(intent,requestCode);
		// Logs the time before any roll-over to the next day below.
		Main.log("提醒任务创建成功-"+Core.gmdate(calendar.getTimeInMillis(), null));
		long firstTime = SystemClock.elapsedRealtime();
		long system_time = System.currentTimeMillis();
		long select_time = calendar.getTimeInMillis();
		// Example: at 14:00 with hour 10, today's 10:00 has passed, so the first run is tomorrow
		// at 10:00, 20 hours ahead, added to the boot-relative clock.
		if(system_time>select_time){
			calendar.add(Calendar.DATE, 1);//假如当前时间已经超过了设置的时间则定时任务1天后执行
			select_time = calendar.getTimeInMillis();
		}
		long minus_time = select_time-system_time;
		firstTime+=minus_time;
		// firstTime 基于开机时长，需使用 ELAPSED_REALTIME 类型
		aManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,firstTime,
				AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	/**
	 * 周天定时器
	 */
	public void startForWeekday(Intent intent,int requestCode,int week,int hour,
			int minuts) {
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Calendar counts DAY_OF_WEEK from 1 for Sunday to 7 for Saturday, within the current
		// week.
		calendar.set(Calendar.DAY_OF_WEEK, week);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minuts);
		calendar.set(Calendar.SECOND, 0);
		if(calendar.getTimeInMillis()<System.currentTimeMillis()){
			calendar.add(Calendar.WEEK_OF_YEAR, 1);//本周的时间已过则下周执行
		}
		initPendingForBroadcast(intent,requestCode);
		aManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
						AlarmManager.INTERVAL_DAY * 7, pendingIntent);
	}

	/**
	 * 关闭定时器
	 */
	public void cancelTask(Intent intent,int requestCode) {
		initPendingForBroadcast(intent,requestCode);
		aManager.cancel(pendingIntent); // 关闭定时器
	}
}
