/*
 * Builds the server endpoint URLs as constants: each joins the API script on HOST with an action
 * name after "a=", and some add extra query parameters such as show=1 or type=1.
 */
package com.dorviria.app.data;

public class Url {
	public static final String HOST = "https://www.discount-shop.example";
	/**
	 * Ends in "?a=", so each constant below appends only the action value; any further parameters
	 * must start with "&".
	 */
	public static final String API_URL = HOST+"/fetch/app3.php?a="; 
	public static final String get_goods = API_URL+"get_goods"; // 获取商品列表
	public static final String addfavorite = API_URL+"addfavorite"; //添加收藏
	public static final String favorite = API_URL+"favorite"; //获取收藏/删除
	public static final String shop_list = API_URL+"shop_list"; //获取商品列表
	public static final String jf_list = API_URL+"jf_list"; // 积分列表头
	public static final String help = API_URL+"help&show=1"; // 操作帮助
	public static final String about = API_URL+"about&show=1"; // 关于我们
	public static final String sign = API_URL+"sign"; // 每日签到
	public static final String sign_url = API_URL+"show_sign&show=1"; // 每日签到
	public static final String reg = API_URL+"reg"; //注册
	public static final String login = API_URL+"login"; //登录
	public static final String open_login = API_URL+"open_login"; // 第三方登录（自动注册）
	public static final String index = API_URL+"index"; //获取首页
	public static final String nav = API_URL+"nav"; //获取导航
	public static final String logout = API_URL+"logout"; //注销
	public static final String get_password = API_URL+"get_password"; //找回密码
	public static final String feedback = API_URL+"feedback"; //意见和反馈
	public static final String version = API_URL+"version&type=1"; //版本更新 
	public static final String tomorrow = API_URL+"tomorrow";
	public static final String sms_send = API_URL+"sms_send"; //发送短信 

	public static final String upload_member_pic = API_URL+"upload_member_pic";  // 更新会员头像
	/**
	 * Download page on the same host, reached through the m=apps query rather than the API script.
	 */
	public static final String APP_Down_Url = HOST+"?m=apps"; 
	/**
	 * Absolute address on a separate host, not derived from HOST.
	 */
	public static final String taobao_order = "http://h5.m.taobao.com/mlapp/olist.html"; 
}
