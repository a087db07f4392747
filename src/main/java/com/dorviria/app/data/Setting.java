/*
 * Holds app-wide configuration as static fields: keys, feature switches, reminder defaults and
 * share or about texts, most of them compile-time constants.
 */
package com.dorviria.app.data;

/**
 * 文件名：Setting.java 类描述：全局配置参数类
 */
public class Setting {
	public static final String baichuan_namespace = "YOUR_BAICHUAN_NAMESPACE"; // 打包时记得更改，不能让其他人共用
	public static final String auth = "YOUR_AUTH";
	public static final boolean DEBUG = false;
	public static final boolean is_initImage = false; // 是否在首次进入页面的时候初始化图片加载器
	/**
	 * Not final, like the other few switches without final, so code can change it at run time; it
	 * returns to the value here on each process start.
	 */
	public static boolean is_initPush = false; // 是否在首次进入页面的时候初始化推送服务
	public static final String pid = "YOUR_TAOBAO_PID";
	public static final int qiang_time = 10;// 开抢倒计时
	public static final String on_line_time_title = "新折扣·每日9:00开抢";
	/**
	 * An inner class may declare these static fields only because they are compile-time constants.
	 */
	public class TiXing {// 通知设置
		public static final String title = "每日签到提醒";
		/**
		 * The {APP_NAME} token is kept literally; nothing in this class substitutes it.
		 */
		public static final String desc = "{APP_NAME}提醒您签到时间到了";
		public static final int hour = 10;
		public static final int minuts = 0;
	}
	/**
	 * Share uses this as the share text whenever ShareBean.desc is null.
	 */
	public static final String share_content = "强烈推荐! @亲亲折扣 下载客户端 http://www.discount-shop.example?m=apps";
	public static final boolean showOverImage = false;// 淘宝联盟，成功后是否显示图片
	public static final boolean order_page_web = false; // 是否跳转的订单详情页面使用webview，false的时候使用的列表
	public static final String about_email = "联系方式:contact@mail.example";
	public static final String about_company_name = "样例信息工作室";
    public static final boolean about_page_web = true;
    public static final boolean upload_for_baichuan = true;
    public static final boolean addFavorite_tixing = true;//添加收藏是否提醒用户未登录
    public static boolean qiandao_tixing = true;//签到按钮要不要显示时间是否已经到了
	public static final String weiboName = "亲亲折扣";
	public static boolean jumpWellComm = true; // 是否进入点击的店铺页面
	public static boolean is_init_scroll_nav = false; // app第一次运行，是否初始化层叠导航菜单
}
