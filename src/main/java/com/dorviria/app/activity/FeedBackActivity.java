/*
 * Shows a feedback form with a content field and a phone field. The "send" right-bar button posts
 * both as body parameters, shows the server's message and closes the screen only when the status
 * is "success".
 */
package com.dorviria.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorviria.app.R;

import lorrevia.ajax.Ajax;
import lorrevia.ajax.AjaxBean;
import lorrevia.ajax.AjaxJsonCallBackBase;

import org.xutils.http.RequestParams;

public class FeedBackActivity extends BaseActivity {
	private EditText contentEditText;
	private EditText phoneEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		back();
		setTitle2("留言反馈");
		contentEditText = (EditText) findViewById(R.id.content);
        String app_name = getResources().getString(R.string.app_name);
        // The app name is inserted three times into the hint text shown in the empty content
        // field.
        String defaultContentText = app_name+"希望听到您的声音,感谢您对"+ app_name +"的支持和帮助,今后也务必关注"+ app_name +"的成长哦";
		contentEditText.setHint(defaultContentText);

		phoneEditText = (EditText) findViewById(R.id.phone);

		rightBar("发送", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postFeedBack();
			}
		});

	}

	private void postFeedBack() {
		String content = contentEditText.getText().toString();
		String phone = phoneEditText.getText().toString();
		// Only content is checked, and only for being exactly empty; the phone may be blank.
		if ("".equals(content)) {
			show("待提交的留言内容不能为空哦");
		} else {
			Ajax ajax = new Ajax();
			RequestParams params = new RequestParams("https://api.app-backend.example/fetch/app3.php?a=feedback");
			params.addBodyParameter("content", content);
			params.addBodyParameter("phone", phone);
			// The message is shown whatever the status; the screen closes only on "success", so
			// the user can retry otherwise.
			ajax.post(params, new AjaxJsonCallBackBase() {
				@Override  public void success(AjaxBean ajaxBean) {
					show(ajaxBean.msg);
					if (ajaxBean.status.equals("success")) {
						FeedBackActivity.this.finish();
					}
				}
			});
		}
	}

}
