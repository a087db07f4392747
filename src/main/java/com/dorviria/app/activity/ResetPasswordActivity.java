/*
 * Password reset step, opened by RegCodeActivity when code_type is "get_password". It reuses a
 * username/password layout as two new-password fields and requires both to be non-empty, equal and
 * accepted by Core.checkPassword. It then posts code, code_type, the password and phone to the
 * get_password action. On "success" it opens LoginActivity and finishes. If the phone or code
 * extra is missing, onCreate returns before any view is wired.
 */
package com.dorviria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorviria.app.R;
import com.dorviria.app.event.UrlEvent;

import lorrevia.ajax.Ajax;
import lorrevia.ajax.AjaxBean;
import lorrevia.ajax.AjaxJsonCallBackBase;
import lorrevia.base.Core;

import org.xutils.http.RequestParams;

/**
 * 重设密码
 */
public class ResetPasswordActivity extends BaseActivity {
    private TextView loginBtn;
    private EditText userNameEditText;
    private EditText passwordEditText;
    private String phone;
    private String code;
    private String code_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        back();
        setTitle2("重置密码");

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
        // The username field is reused as the first new-password field. Its input type is set to
        // plain text so the typed characters are visible.
        userNameEditText.setHint("新密码");
        passwordEditText.setHint("重输入新密码");
        userNameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        loginBtn = (TextView) findViewById(R.id.loginBtn);
        loginBtn.setText("修改密码");

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restePassword();
            }
        });
    }

    private void restePassword() {
        String password1 = passwordEditText.getText().toString();
        String password = userNameEditText.getText().toString();

        // Emptiness is checked before comparison. For example, "abc" and "abd" fail as mismatched,
        // while "abc" twice goes on to the password rules.
        if ("".equals(password1) || "".equals(password)) {
            show("要修改的密码不能为空");
        } else if (!password.equals(password1)) {
            show("两次输入的密码不一致");
        } else {

            // Only one value is checked because the two are known to be equal at this point.
            String passwordCheck = Core.checkPassword(password1);
            if (!"1".equals(passwordCheck)) {
                show(passwordCheck);
            } else {
                Ajax ajax = new Ajax();

                RequestParams params = new RequestParams("https://www.demo-site.example/fetch/app3.php?a=get_password");
                params.addBodyParameter("code", code);
                params.addBodyParameter("code_type", code_type);
                params.addBodyParameter("password", password1);
                params.addBodyParameter("phone", phone);
                ajax.post(params, new AjaxJsonCallBackBase() {
                    @Override
                    public void success(AjaxBean ajaxBean) {
                        // The server's message is shown on both success and failure; only success
                        // leaves the screen.
                        show(ajaxBean.msg);

                        if (ajaxBean.status.equals("success")) {
                            UrlEvent.jump(ResetPasswordActivity.this, LoginActivity.class);
                            finish();
                        }

                    }
                });
            }
        }
    }
}
