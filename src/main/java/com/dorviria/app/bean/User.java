/*
 * Holds the signed-in user's state in static fields and keeps it in step with SharedPreferences,
 * the request header and cookies. init restores the fields from one comma-joined preference, and
 * parse overwrites them from a login JSON string. save writes them back and copies auth into
 * AjaxHeaderBean. logout and clearCookie wipe the fields, the stored record, a login cookie and
 * all WebView cookies. Daily sign-in is tracked by a boolean preference keyed per user and per
 * day. init must run first, because it sets sharedPreferences.
 */
package com.dorviria.app.bean;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSONObject;
import com.dorviria.app.ApplicationBase;
import com.dorviria.app.activity.LoginActivity;

import lorrevia.ajax.Ajax;
import lorrevia.ajax.AjaxBean;
import lorrevia.ajax.AjaxHeaderBean;
import lorrevia.ajax.AjaxJsonCallBackBase;
import lorrevia.base.Core;
import lorrevia.base.Main;
import lorrevia.interfaces.CallbackBase;

import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;

import org.xutils.http.cookie.DbCookieStore;

public class User {
    public static String username;
    public static String auth;
    public static String picurl;
    public static String loginType;
    public static String deviceId;
    public static SharedPreferences sharedPreferences;

    public static void init(){
        sharedPreferences = ApplicationBase.sharedPreferences;
        String data = sharedPreferences.getString("user",null);
        if(data != null){
            // The record is username,auth,picurl,loginType, so none of these may contain a comma.
            // For example, u1,tok,null,qq gives username u1, auth tok, picurl null and loginType
            // qq.
            String[] rString = data.split(",");
            // A record with fewer than three parts is ignored, and the fields keep their current
            // values.
            if(rString.length > 2){
                username = rString[0];
                auth = rString[1];
                picurl = "null".equals(rString[2]) ? null : rString[2]; // save() writes a null as "null"

                // A three-part record leaves loginType untouched, and a record with five or more
                // parts does not read it.
                if(rString.length == 4){
                    loginType = "null".equals(rString[3]) ? null : rString[3];
                }
            }
        }
    }

    public static void parse(String jsonString){
        // Null input, or JSON that parses to null, returns without touching the fields or the
        // stored record.
        if(jsonString == null){
            return;
        }
        JSONObject json = JSONObject.parseObject(jsonString);
        if(json == null){
            return;
        }

        // A key missing from the JSON sets its field to null. If auth or username ends up null,
        // save removes the stored record.
        auth = json.getString("auth");
        picurl = json.getString("picurl");
        username = json.getString("username");
        loginType = json.getString("loginType");
        save();
    }

    public static boolean isLogin(){
        return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(auth);
    }

    public static void logout(final CallbackBase.AjaxBeanCallback ajaxBeanCallback){
        String url = "https://www.site.example/fetch/app3.php?a=logout";
        Ajax ajax = new Ajax();
        // Local state and cookies are cleared only when the logout request succeeds; the callback
        // then gets the response bean.
        ajax.get(url, new AjaxJsonCallBackBase() {

            @Override
            public void success(AjaxBean ajaxBean) {
                clearCookie();
                if(ajaxBeanCallback != null){
                    ajaxBeanCallback.exec(ajaxBean);
                }
            }
        });
    }

    /**
     * 清除登录cookie
     */
    public static void clearCookie(){
        // Clearing the fields first makes save remove the stored record and set the header auth to
        // null.
        auth = null;
        picurl = null;
        username = null;
        loginType = null;
        save();

        DbCookieStore ck = DbCookieStore.INSTANCE;
        try {
            String domain = "http://www.site.example";
            // Only the named cookie is removed from the HTTP cookie store. A URI error is printed,
            // and the WebView cleanup still runs.
            ck.remove(new URI(domain), new HttpCookie("ttae_auth", null));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        synCookie();
    }

    /**
     * 清除WebView中的cookie并同步
     */
    public static void synCookie(){
        CookieSyncManager ccsm = CookieSyncManager.createInstance(ApplicationBase.getInstance());
        CookieManager cookieManager=CookieManager.getInstance();
        // Removes every WebView cookie, not only the login one; sync then pushes the change to
        // storage.
        cookieManager.removeAllCookie();
        ccsm.sync();
    }

    public static void save() {
        AjaxHeaderBean.auth = auth;
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // A record is kept only when both auth and username are set. The write order matches the
        // indexes init reads.
        if(auth == null || username == null){
            editor.remove("user");
        }else{
            editor.putString("user",username + "," + auth + "," + picurl + "," +loginType);
        }
        // commit writes synchronously, so the record is stored before the header auth is set
        // again.
        editor.commit();
        AjaxHeaderBean.auth = auth;
    }

    public static void jump(Context context) {
        Intent intent = new Intent(context,LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 今天是否签到
     * @return
     */
    public static boolean is_sign(){
        boolean is_sign = false;
        if(!isLogin()){
            return is_sign;
        }
        // auth must have at least 10 characters, or substring throws. For example, auth
        // abcdefghijXYZ gives abcdefghijsing_ followed by the yyyyMMdd stamp from Core.gmdate.
        String key =  auth.substring(0,10) + "sing_" + Core.gmdate(0L, "yyyyMMdd");
        is_sign = sharedPreferences.getBoolean(key,false);
        return is_sign;
    }
    
    public static void sign(final CallbackBase.AjaxBeanCallback ajaxBeanCallback){
        String url = "https://www.site.example/fetch/app3.php?a=sign";
        Ajax ajax = new Ajax();
        ajax.get(url, new AjaxJsonCallBackBase() {

			@Override
			public void success(AjaxBean ajaxJsonBase) {
				// The server message is shown and the callback runs whatever the status; only
				// success stores the flag.
				Main.show(ajaxJsonBase.msg);
                if(ajaxJsonBase.status.equals("success")){
                    String key =  "sing_" + Core.gmdate(0L, "yyyyMMdd");
                    // When auth is set, the key gets the same ten-character prefix that is_sign
                    // uses.
                    if(auth != null){
                        key = auth.substring(0,10) + key;
                    }
                    sharedPreferences.edit().putBoolean(key, true).commit();
                }
                if(ajaxBeanCallback != null){
                	ajaxBeanCallback.exec(ajaxJsonBase);
                }
			}
        });
    }
}
