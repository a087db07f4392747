/*
 * Lets the user ask for a password-recovery SMS code for a phone number. The send button's enabled
 * state follows the input length, and a tap sends a GET request with the fixed code type and the
 * typed phone. A "success" status moves the user to RegCodeActivity with the phone and code type
 * as extras. Any other result stays on this screen with the server's message.
 */
package com.dorviria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorviria.app.R;
import com.dorviria.app.event.UrlEvent;

import lorrevia.ajax.Ajax;
import lorrevia.ajax.AjaxJsonCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPasswordActivity extends BaseActivity {
    private TextView regBtn;
    private EditText phoneNumberEditText;
    /**
     * The same value goes into the request query and is forwarded as an extra, so the SMS request
     * and the next screen use the same code type.
     */
    private String code_type = "get_password";
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_password);
        back();
        setTitle2("找回密码");
        regBtn = (TextView) findViewById(R.id.regBtn);

        phoneNumberEditText = (EditText) findViewById(R.id.phoneNumberEditText);

        regBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_code();
            }
        });

        // The button is only enabled once an 11-digit phone number is entered
        phoneNumberEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                // Only the character count is checked. For example, 10 characters disables the
                // button, 11 enables it, and a 12th disables it again.
                if (phoneNumberEditText.getText().length() == 11) {
                    regBtn.setEnabled(true);
                } else {
                    regBtn.setEnabled(false);
                }
            }

        });
    }
    private void send_code(){
        Ajax ajax = new Ajax();
        // This is read once at click time and declared final so the anonymous callback can capture
        // it. Edits made while the request is in flight don't change the forwarded extra.
        final String phone = phoneNumberEditText.getText().toString();
        String url = "https://www.app.example/fetch/app3.php?a=sms_send&code_type="+code_type+"&phone="+phone;
        ajax.get(url, new AjaxJsonCallBack() {
            @Override
            public void success(JSONObject object) {
                try {
                    String statusString = object.getString("status");
                    // The message is passed to show before the status is checked, so it appears
                    // for both success and error replies. A reply missing "status" or "msg" throws
                    // JSONException, which is handled below.
                    show(object.getString("msg"));
                    // Only the exact string "success" navigates. Any other status leaves the user
                    // here to correct the number.
                    if("success".equals(statusString)){
                        Intent intent = new Intent(GetPasswordActivity.this, RegCodeActivity.class);
                        intent.putExtra("phone",phone);
                        intent.putExtra("code_type",code_type);
                        UrlEvent.jump(GetPasswordActivity.this,intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    show(e.getMessage());
                }
            }
            @Override
            public void error(Throwable ex) {
                // This reports failures of the request itself, as opposed to an error status
                // inside a parsed reply.
                show(ex.getMessage());
            }
        });
    }
}
