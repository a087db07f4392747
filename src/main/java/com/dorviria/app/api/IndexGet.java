/*
 * Binds a context and API URL to the base GET request; setCallBack is empty, so no response
 * handler is assigned here.
 */
package com.dorviria.app.api;

import android.content.Context;

import lorrevia.ajax.AjaxGetBase;

public class IndexGet extends AjaxGetBase{

	private Context context;
	public IndexGet(Context context, String apiUrl) {
		super(context, apiUrl);
	}

	@Override
	public void setCallBack() {
		
	}

}
