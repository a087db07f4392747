/*
 * Forwards straight to the in-app web view showing the about page and then closes itself, so it
 * never keeps a layout of its own on screen.
 */
package com.dorviria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorviria.app.R;
import com.dorviria.app.bean.WebBean;
import com.dorviria.app.data.Setting;
import com.dorviria.app.event.UrlEvent;

import lorrevia.base.Core;

public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWeb();
    }

    private void initSimpePage() {
        String name = getResources().getString(R.string.app_name);

        TextView versionTextView = (TextView) findViewById(R.id.versionTextView);
        versionTextView.setText(name + " v" + Core.getVersion(this));

        TextView company_name = (TextView) findViewById(R.id.company_name);
        company_name.setText("示例工作室");

        TextView about_email = (TextView) findViewById(R.id.about_email);
        about_email.setText(Setting.about_email);
    }


    /**
     * Builds a WebBean with a fixed title and url and setTitle turned off, then passes it as the
     * "web" extra to WebViewActivity through UrlEvent.jump. Calling finish() afterwards keeps this
     * screen out of the back stack.
     */
    private void initWeb(){
        Intent intent = new Intent(this,WebViewActivity.class);
        WebBean webBean =new WebBean();
        webBean.title="关于我们";
        webBean.url= "http://api.app-backend.example/fetch/app3.php?a=about&show=1";
        webBean.setTitle = false;
        intent.putExtra("web",webBean);
        UrlEvent.jump(this,intent);
        finish();
    }
}
