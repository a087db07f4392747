/*
 * Signs a user in, either with a typed username and password or through a third-party account:
 * Taobao through the Alibaba login service, or QQ, Weibo and WeChat through ShareSDK. Every path
 * ends in loginStart, which posts a RequestParams to the server. The password path builds its
 * login request there, while the third-party paths pass in an open_login request carrying the
 * platform's login type, nickname, user id and avatar. On a "success" status the response data is
 * parsed into User, and loginCallBack checks User.isLogin before returning result 1 and finishing.
 * onActivityResult forwards to CallbackContext so the Alibaba SDK receives its login result.
 */
package com.dorviria.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.ui.support.WebViewActivitySupport;
import com.dorviria.app.R;
import com.dorviria.app.bean.User;
import com.dorviria.app.event.UrlEvent;

import lorrevia.ajax.Ajax;
import lorrevia.ajax.AjaxBean;
import lorrevia.ajax.AjaxJsonCallBackBase;
import lorrevia.base.Core;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView loginBtn;
    private EditText userNameEditText;
    private EditText passwordEditText;
    /**
     * Hold the field values read when the login button is pressed; loginStart(null) builds its
     * request from these, so they must be set before it runs.
     */
    private String userName;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        back();
        setTitle2("登录");
        // The right bar button opens registration, and its background is made transparent.
        rightBar("注册", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlEvent.jump(LoginActivity.this, RegActivity.class);
            }
        }).setBackgroundColor(Color.TRANSPARENT);

        setTitleBarText("第三方账号登录", null);
        TextView getPasswordBtn = (TextView) findViewById(R.id.getPasswordBtn);
        getPasswordBtn.setVisibility(View.VISIBLE);
        getPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, GetPasswordActivity.class);
                startActivity(intent);
            }
        });
        // Runs after setContentView, because initLogin looks its views up by id in that layout.
        initLogin();
    }

    private void initLogin() {
        this.loginBtn = (TextView) findViewById(R.id.loginBtn);
        userNameEditText = (EditText) findViewById(R.id.userNameEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userName = userNameEditText.getText().toString();
                password = passwordEditText.getText().toString();
                // Checks run in order, username first and then password. Each check returns "1" on
                // a pass, and any other string is shown to the user as the message, so loginStart
                // runs only when both return "1".
                String res = Core.checkUserName(userName);
                if (!res.equals("1")) {
                    show(res);
                } else {
                    String resPw = Core.checkPassword(password);
                    if (!resPw.equals("1")) {
                        show(resPw);
                    } else {
                        loginStart();
                    }
                }
            }
        });
        // The four third-party buttons share this activity's onClick, which dispatches by view id.
        findViewById(R.id.login_taobao).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_weibo).setOnClickListener(this);
        findViewById(R.id.login_weixin).setOnClickListener(this);
    }

    private void loginStart() {
        loginStart(null);
    }

    /**
     * A null params means the password path, and the request is built from the stored userName and
     * password. Third-party callers pass a prepared open_login request instead. The server's msg
     * is shown on every reply, but only a status of "success" parses data into User and continues
     * to loginCallBack.
     */
    private void loginStart(RequestParams params) {
        Ajax loginAjax = new Ajax();
        if (params == null) {
            params = new RequestParams("https://www.shop.example/fetch/app3.php?a=login");
            params.addBodyParameter("username", this.userName);
            params.addBodyParameter("password", this.password);
        }
        loginAjax.post(params, new AjaxJsonCallBackBase() {
            @Override
            public void success(AjaxBean ajaxJsonBase) {
                show(ajaxJsonBase.msg);
                if (ajaxJsonBase.status.equals("success")) {
                    User.parse(ajaxJsonBase.data);
                    loginCallBack();
                }
            }
        });
    }

    /**
     * Parsing the reply does not by itself prove a login, so User.isLogin is checked; only then is
     * result code 1 returned to the caller and the activity closed.
     */
    private void loginCallBack() {
        if (!User.isLogin()) {
            show("用户验证登录失败");
        } else {
            setResult(1);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 通过这个函数，将onActivityResult事件传递给SDK
        CallbackContext.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void taobao_login() {
        //获取Login服务对象
        LoginService taobaologinService = AlibabaSDK.getService(LoginService.class);
        // getService gives null when the Login service is unavailable; the user then gets a
        // message instead of the login UI.
        if (taobaologinService == null) {
            show("淘宝登录组件初始化失败");
        } else {
            //使用Login服务提供的登录UI来进行登录
            taobaologinService.showLogin(LoginActivity.this, new LoginCallback() {
                /**
                 * 淘宝登录失败回调
                 */
                @Override
                public void onFailure(int i, String s) {
                    // Failures with code 10003 are not shown; every other code is shown together
                    // with its message.
                    if (i != 10003) {
                        show("登录失败" + i + "," + s);
                    }
                }

                @Override
                public void onSuccess(Session session) {
                    // Only a session reporting isLogin continues. Its Taobao nick, user id and
                    // avatar are sent as an open_login request of type taobao, and the SDK's
                    // cookies are then copied into the WebView cookie store.
                    if (session.isLogin()) {
                        com.alibaba.sdk.android.session.model.User taobao_user = session.getUser();
                        RequestParams params = new RequestParams("https://www.shop.example/fetch/app3.php?a=open_login");
                        params.addBodyParameter("login_type", "taobao");
                        params.addBodyParameter("username", taobao_user.nick);
                        params.addBodyParameter("user_id", session.getUserId());
                        params.addBodyParameter("picurl", taobao_user.avatarUrl);
                        loginStart(params);
                        synTaobaoCookie();
                    }


                }
            });
        }
    }


    /**
     * 同步cookie
     */
    private void synTaobaoCookie() {

        //这里做了防空的处理
        CookieSyncManager.createInstance(getApplicationContext());

        // createInstance has to come before getInstance. This first sync runs before the SDK
        // cookies are read, and the final sync after copying pushes the new cookies through.
        CookieSyncManager.getInstance().sync();
        Map<String, String[]> cookie = WebViewActivitySupport.getInstance().getCookies();
        /// 设置Cookie
        for (Map.Entry<String, String[]> entry : cookie.entrySet()) {
            // A cookie key can carry several values, and each is set on its own because setCookie
            // takes one cookie string per call.
            for (String value : entry.getValue()) {
                CookieManager.getInstance().setCookie(entry.getKey(), value);
            }
        }

        CookieSyncManager.getInstance().sync();
    }

    /**
     * 社交平台登录
     *
     * @param platformName
     */
    private void openLogin(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.SSOSetting(false);
        // 设置回调
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors show only the throwable's message; nothing is sent to the server.
                show(throwable.getMessage());
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                // The platform name picks login_type. Any platform other than QQ, Weibo or WeChat
                // shows an error and sends no request.
                RequestParams params = new RequestParams("https://www.shop.example/fetch/app3.php?a=open_login");
                String plname = platform.getName();
                String loginType;
                if (plname.equals(QQ.NAME)) {
                    loginType = "qq";
                } else if (plname.equals(SinaWeibo.NAME)) {
                    loginType = "weibo";
                } else if (plname.equals(Wechat.NAME)) {
                    loginType = "weixin";
                } else {
                    show("登录平台不存在");
                    return;
                }

                params.addBodyParameter("login_type", loginType);
                // Name, id and avatar are read from the platform's stored account data once
                // authorization has completed.
                params.addBodyParameter("username", platform.getDb().getUserName());
                params.addBodyParameter("user_id", platform.getDb().getUserId());
                params.addBodyParameter("picurl", platform.getDb().getUserIcon());
                loginStart(params);
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // Starts the platform's authorization; results arrive only through the listener set above,
        // and a cancel does nothing.
        platform.authorize();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Maps each third-party button to its platform; Taobao goes through its own SDK path
        // instead of openLogin.
        switch (v.getId()) {
            case R.id.login_qq:
                openLogin(QQ.NAME);
                break;
            case R.id.login_weibo:
                openLogin(SinaWeibo.NAME);
                break;
            case R.id.login_taobao:
                taobao_login();
                break;
            case R.id.login_weixin:
                openLogin(Wechat.NAME);
            default:
                break;
        }
    }

}
