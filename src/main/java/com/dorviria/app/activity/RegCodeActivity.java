/*
 * Second step, shared by registration and password reset: it receives phone and code_type extras,
 * counts down before a resend is allowed, and sends the entered code to the server. A Timer thread
 * posts an empty message every second to the handler, which was created on the main thread and
 * there updates the resend view and decrements time. Tapping resend resets time to speed_time and
 * requests a new SMS. When the code is accepted, code_type selects ResetPasswordActivity for
 * "get_password" or RegPostActivity for "reg"; phone, code and code_type are forwarded, and this
 * screen finishes.
 */
package com.dorviria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorviria.app.R;
import com.dorviria.app.event.UrlEvent;

import lorrevia.ajax.Ajax;
import lorrevia.ajax.AjaxJsonCallBack;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册,第二步
 */
public class RegCodeActivity extends BaseActivity {
    private TextView getCodeTextView;
    private EditText codeNumberEditText;
    private String phone;
    private String code_type;
    private TextView nextBtn;
    private String code;
    /**
     * Seconds left before a resend is allowed. It starts at 60, so the countdown runs as soon as
     * the screen opens, matching the SMS already sent by the previous step.
     */
    private int time = 60;
    /**
     * Value that time is reset to each time the user asks for a resend.
     */
    private int speed_time = 60;
    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_code_check);

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        code_type = intent.getStringExtra("code_type");
        back();
        setTitle2("短信验证");

        getCodeTextView = (TextView) findViewById(R.id.getCodeTextView);
        nextBtn = (TextView) findViewById(R.id.nextBtn);
        codeNumberEditText = (EditText) findViewById(R.id.codeNumberEditText);


        /**
         * 定时任务
         */
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };

        timer = new Timer();
        // Delay 0 and period 1000 ms: the first tick shows "60秒后重新获取" right away and drops time to
        // 59. The timer keeps ticking after zero until onDestroy cancels it.
        timer.schedule(timerTask, 0, 1000);

        getCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown restarts before the request is made, so it restarts whether or not
                // the resend succeeds.
                time = speed_time;
                send_code();
            }
        });


        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_code();

            }
        });

        codeNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                int len = codeNumberEditText.getText().length();
                // Enabled for 4 to 6 characters inclusive; for example, 3 disables the button, 6
                // enables it, and 7 disables it again.
                if (len > 3 && len < 7) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread so it no longer posts messages that update views of a destroyed
        // activity.
        timer.cancel();
    }

    /**
     * Runs each tick on the main thread, because Timer callbacks run on a background thread and
     * cannot touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace: with time at 60, 60 ticks show 60 down to 1 and leave time at 0. Every later
            // tick shows the retry label and enables the view until a tap resets time.
            if (time <= 0) {
                getCodeTextView.setText("重新获取");
                getCodeTextView.setEnabled(true);
            } else if (time > 0) {
                getCodeTextView.setEnabled(false);
                getCodeTextView.setText(time + "秒后重新获取");
                time--;
            }
        }
    };

    private void check_code() {

        code = codeNumberEditText.getText().toString();
        if (code == null) {
            show("验证码不能为空");
        } else {
            Ajax ajax = new Ajax();
            // Same GET endpoint used for sending the code, with the entered code appended as an
            // extra parameter.
            String url = "https://www.demo-site.example/fetch/app3.php?a=sms_send&code_type=" + code_type + "&phone=" + phone + "&code=" + code;

            ajax.get(url, new AjaxJsonCallBack() {
                @Override
                public void success(JSONObject response) {
                    try {
                        String statusString = response.getString("status");
                        // The server's message is shown for every parsed response, before the
                        // status is checked, so both success and failure surface its text.
                        show(response.getString("msg"));

                        if ("success".equals(statusString)) {
                            Intent intent;
                            // code_type comes from the launching intent; a null or unrecognised
                            // value shows a message and keeps the user on this screen.
                            if ("get_password".equals(code_type)) {
                                intent = new Intent(RegCodeActivity.this, ResetPasswordActivity.class);
                            } else if ("reg".equals(code_type)) {
                                intent = new Intent(RegCodeActivity.this, RegPostActivity.class);
                            } else {
                                show("未知的类型");
                                return;
                            }
                            intent.putExtra("phone", phone);
                            intent.putExtra("code", code);
                            intent.putExtra("code_type", code_type);
                            UrlEvent.jump(RegCodeActivity.this, intent);
                            // Removed from the back stack so Back from the next step does not
                            // return to code entry.
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        show(e.getMessage());
                    }
                }

                @Override
                public void error(Throwable throwable) {
                    show(throwable.getMessage());
                }
            });
        }
    }

    /**
     * Requests a new SMS for the same phone number and code_type. The response "msg" is shown
     * whatever the status is.
     */
    private void send_code() {
        Ajax ajax = new Ajax();
        String url = "https://www.demo-site.example/fetch/app3.php?a=sms_send&code_type=" + code_type + "&phone=" + phone;

        ajax.get(url, new AjaxJsonCallBack() {
            @Override
            public void success(JSONObject response) {
                try {
                    String statusString = response.getString("status");

                    if ("success".equals(statusString)) {

                        show(response.getString("msg"));
                    } else {
                        show(response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    show(e.getMessage());
                }
            }

            @Override
            public void error(Throwable throwable) {
                show(throwable.getMessage());
            }
        });

    }


}
