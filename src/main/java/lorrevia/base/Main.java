package lorrevia.base;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.SuperToast;

/**
 * Static logging and toast helpers; init must run first, since both use its context and tag.
 */
public class Main {

	/** 日志的TAG */
	private static String TAG;

	/**
	 * 显示日志消息
	 * 
	 * @param msg
	 *            内容
	 */
	public static void log(String msg) {
		android.util.Log.e(Main.TAG, msg);
	}

	/**
	 * 输出日志信息
	 * 
	 * @param msg
	 *            输出对象
	 */
	public static void log(int msg) {
		android.util.Log.e(Main.TAG, msg + "");
	}

	/**
	 * 初始化一个上下文上文保存在全局变量里
	 * 
	 * @param mcontext
	 *            Context
	 */
	public static void init(Context mcontext) {
		// The context is kept for all later toasts; the tag is its class's simple name.
		context = mcontext;
		TAG = context.getClass().getSimpleName();
	}

	static Context context;

	static Toast toast;

	/**
	 * 显示一个统一格式的内容信息
	 * 
	 * @param msg
	 *            String
	 */
	public static void show(String msg) {
		if (msg == null)
			msg = "null";
		// Cancels any toast still showing so a new message replaces it instead of queuing.
		SuperToast.cancelAllSuperToasts();
		SuperToast.create(context, msg, SuperToast.Duration.LONG)
				.show();
		log(msg);
	}

	/**
	 * 在默认的语句显示一个数字
	 * 
	 * @param i
	 *            显示数字公共方法
	 */
	public static void show(int i) {
		show("int:" + i);
	}

	/**
	 * 在默认的语句显示一个布尔值
	 * 
	 * @param i
	 *            要显示的布尔值
	 */
	public static void show(boolean i) {
		if (i) {
			show("true");
		} else {
			show("false");
		}
	}
}
