/*
 * Loads pages of shops into a PullToRefreshGridView. It reuses GoodsGet's request flow but keeps
 * its own list, adapter and grid in fields that hide the inherited ones.
 * init(PullToRefreshGridView) must run first, because the callback, onOver and update all use the
 * objects it creates. Each parsed page is filtered so that only shops with goods are shown.
 */
package com.dorviria.app.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dorviria.app.adapter.ShopAdapter;
import com.dorviria.app.bean.ShopBean;

import lorrevia.ajax.AjaxJsonCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopGet extends GoodsGet {

	private List<ShopBean> dataList;
	private ShopAdapter adapter;

	private PullToRefreshGridView gridView;

	public ShopGet(Context context, String apiUrl) {
		super(context, apiUrl);
	}
	
	public void init(PullToRefreshGridView gridView){
		this.gridView = gridView;
		// Every call starts a fresh list and adapter, which drops any shops loaded earlier.
		dataList = new ArrayList<ShopBean>();
		adapter = new ShopAdapter(context, dataList);
		init();
    }
	
	private void init(){
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setCallBack() {
		callBack = new AjaxJsonCallBack() {

			@Override
			public void success(JSONObject ajaxJsonBase) {
				onOver();
				
				try {
					String json = ajaxJsonBase.getString("data");
					List<ShopBean> list = JSON.parseArray(json, ShopBean.class);
					// A null or empty page ends loading with an all-loaded message and no success
					// call.
					if(list == null || list.size() == 0){
						onExecError("已加载全部...");
						return;
					}
					
					// Shops with null or empty goods are dropped. For example, a page of three
					// shops where one has an empty goods list adds two, and a page where every
					// shop is dropped still counts as a success.
					for (int i = 0; i < list.size(); i++) {
						ShopBean shopBean = list.get(i);
						if(shopBean.goods != null && shopBean.goods.size() != 0){
							dataList.add(shopBean);
						}
					}
					adapter.notifyDataSetChanged();
					onExecSuccess();
					
				} catch (JSONException e) {
					e.printStackTrace();
					onExecError(e.getMessage());
				}finally{
					onOver();
				}
			}

			@Override
			public void error(Throwable t) {
				onOver();
				onExecError(t.getMessage());
			}
		};
	}
	
	@Override
	public void onOver(){
		// Completes the refresh on this class's own grid, not GoodsGet's, and clears isRuning.
		gridView.onRefreshComplete();
		isRuning = false;
	}
	
	@Override
	public void update() {
		dataList.clear();
		adapter.notifyDataSetChanged();
		// GoodsGet.update then also clears the inherited goods list.
		super.update();
	}
}
