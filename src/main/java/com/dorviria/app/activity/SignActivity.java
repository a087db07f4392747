/*
 * Sign-in screen with a back button and a fixed title. A right-bar button opens JfListActivity,
 * and on creation the screen shows a fixed message.
 */
package com.dorviria.app.activity;

import android.os.Bundle;
import android.view.View;

import com.dorviria.app.R;
import com.dorviria.app.event.UrlEvent;

public class SignActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);

        back();
        setTitle2("签到领积分");
        rightBar("积分记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlEvent.jump(SignActivity.this, JfListActivity.class);
            }
        });

        show("页面未开发完成");
    }

}
