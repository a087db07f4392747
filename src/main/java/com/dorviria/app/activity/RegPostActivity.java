/*
 * Final registration step: it takes phone, code and code_type from the intent, checks the username
 * and password with Core, and posts them with code and code_type to the reg action. A success
 * response is parsed twice: into userBean, and into User's static fields through User.parse.
 * regCallBack then stores User.auth under "auth" in sharedPreferences and opens HomeActivity. If
 * the phone or code extra is missing, onCreate returns before any view is bound, so the button
 * never gets a listener.
 */
package com.dorviria.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorviria.app.R;
import com.dorviria.app.bean.User;
import com.dorviria.app.event.UrlEvent;

import lorrevia.ajax.Ajax;
import lorrevia.ajax.AjaxBean;
import lorrevia.ajax.AjaxJsonCallBackBase;
import lorrevia.base.Core;

import org.xutils.http.RequestParams;

/**
 * 注册,第三步，填写用户名和密码
 */
public class RegPostActivity extends BaseActivity {

    private TextView loginBtn;
    private EditText userNameEditText;
    private EditText passwordEditText;
    /**
     * Kept only to confirm the response parsed; the username and auth token are read from User's
     * static fields.
     */
    private User userBean;
    private String phone;
    private String code;
    private String code_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_post);
        back();
        setTitle2("用户注册");

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
        code_type = intent.getStringExtra("code_type");
        if (phone == null) {
            show("手机号码获取失败");
            return;
        }
        if (code == null) {
            show("验证码获取失败");
            return;
        }


        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        userNameEditText = (EditText) findViewById(R.id.userNameEditText);
        userNameEditText.setHint("用户名/邮箱");
        loginBtn = (TextView) findViewById(R.id.loginBtn);
        loginBtn.setText("立即注册");

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regStart();
            }
        });
    }


    private void regStart() {

        String username = userNameEditText.getText().toString();
        String password = passwordEditText.getText().toString();


        String userNameCheck = Core.checkUserName(username);
        String passwordCheck = Core.checkPassword(password);
        // The Core checks return "1" when the input is valid and otherwise a message to display.
        // The username is checked first, so only one error is shown at a time.
        if (!"1".equals(userNameCheck)) {
            show(userNameCheck);
        } else if (!"1".equals(passwordCheck)) {
            show(passwordCheck);
        } else {

            Ajax ajax = new Ajax();

            RequestParams params = new RequestParams("https://www.demo-site.example/fetch/app3.php?a=reg");
            params.addBodyParameter("code", code);
            params.addBodyParameter("code_type", code_type);
            params.addBodyParameter("username", username);
            params.addBodyParameter("password", password);

            ajax.post(params, new AjaxJsonCallBackBase() {
                @Override
                public void success(AjaxBean ajaxBean) {
                    // The server's message is shown whatever the status is.
                    show(ajaxBean.msg);
                    if (ajaxBean.status.equals("success")) {
                        userBean = JSON.parseObject(ajaxBean.data, User.class);
                        User.parse(ajaxBean.data);
                        // Stops silently if the bean failed to parse or the static username or
                        // auth is missing, so regCallBack only ever sees a non-null auth.
                        if ((userBean == null) || (User.username == null) || (User.auth == null)) {
                            return;
                        }

                        regCallBack();
                    }

                }
            });
        }

    }

    private void regCallBack() {
        if (userBean == null) {
            show("用户信息获取失败");
        } else if ("".equals(User.auth)) {
            show("用户验证信息获取失败");
        } else {
            SharedPreferences.Editor shared = sharedPreferences.edit();
            shared.putString("auth",User.auth);
            // commit writes synchronously, so the token is stored before HomeActivity starts.
            shared.commit();


            show("欢迎您回来 " + User.username);

            UrlEvent.jump(RegPostActivity.this, HomeActivity.class);
            // Finished so Back from HomeActivity does not return to the registration form.
            finish();
        }
    }
}
