/*
 * Fetches navigation entries and shows them in a HorizontalListView. init must supply the list
 * view before a response arrives, because success builds a new NavAdapter over each parsed list
 * and sets it on that view. Errors appear as toasts through the overridden onExecError, which also
 * clears isRuning.
 */
package com.dorviria.app.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dorviria.app.adapter.NavAdapter;
import com.dorviria.app.bean.NavBean;

import lorrevia.ajax.AjaxGetBase;
import lorrevia.ajax.AjaxJsonCallBack;
import lorrevia.base.Main;
import lorrevia.ui.HorizontalListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NavGet extends AjaxGetBase{

	private HorizontalListView listView;
	private NavAdapter adapter;
	private List<NavBean> navList;
	
	public NavGet(Context context, String apiUrl) {
		super(context, apiUrl);
	}
	public void init(HorizontalListView listView){
		this.listView = listView;
	}
	
	@Override
	public void setCallBack() {
		// Unlike GoodsGet, this replaces any earlier callback with a fresh one on every call.
		callBack = new AjaxJsonCallBack() {
			@Override
			public void success(JSONObject ajaxJsonBase) {
				try {
					String data = ajaxJsonBase.getString("data");
					List<NavBean> dataList = JSON.parseArray(data, NavBean.class);
					if(dataList != null){
						adapter = new NavAdapter(dataList, context);
						listView.setAdapter(adapter);
						isRuning = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Main.show(e.getMessage());
				}finally{
					// This runs after every success, whether parsing worked or not, so the
					// isRuning set above is cleared again. The check below skips the empty
					// message, so no toast appears.
					onExecError("");
				}
			}
			@Override
			public void error(Throwable t) {
				onExecError(t.getMessage());
			}
		};
	}
	@Override
	public void onExecError(String errorMsg) {
		isRuning = false;
		if(errorMsg != null && !errorMsg.equals("")){
			Main.show(errorMsg);
		}
	}
}
