/*
 * Wraps an API URL in the base GET request; its empty setCallBack assigns no response handler.
 */
package com.dorviria.app.api;

import android.content.Context;

import lorrevia.ajax.AjaxGetBase;

/**
 * 获取验证码
 */
public class sms_send_api extends AjaxGetBase {
	public sms_send_api(Context context, String apiUrl) {
		super(context, apiUrl);
	}

	@Override
	public void setCallBack() {
		
	}
}
