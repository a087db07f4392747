/*
 * Loads pages of goods through the base GET request and shows them in one of three grid types. An
 * init overload stores the grid, adds any preset goods to dataList and builds the adapter. The
 * callback from setCallBack then appends each parsed page and refreshes that adapter. onOver ends
 * the pull-to-refresh animation of whichever refreshable view is set, and update empties the list
 * before handing over to the base update. addGoTop adds a back-to-top popup only for a
 * HeaderGridView, so it must follow that init.
 */
package com.dorviria.app.api;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorviria.app.adapter.GoodsAdapter;
import com.dorviria.app.bean.GoodsBean;

import lorrevia.ajax.AjaxGetBase;
import lorrevia.ajax.AjaxJsonCallBack;
import lorrevia.app.GoTopPupupWindow;
import lorrevia.ui.HeaderGridView;
import lorrevia.ui.NoScrollBarGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsGet extends AjaxGetBase{
	private PullToRefreshGridView gridView;
	private PullToRefreshScrollView scrollView;
	private GoodsAdapter adapter;
	private HeaderGridView headerGridView;
	private NoScrollBarGridView noScrollBarGridView;
	
	/**
	 * Preset goods and parsed pages all go into this one public list, and the adapter is built
	 * from it; it only grows until update clears it.
	 */
	public List<GoodsBean> dataList = new ArrayList<GoodsBean>();
	
	private GoTopPupupWindow gotop;
	private InputMethodManager im;
	
	public GoodsGet(Context context, String apiUrl) {
		super(context, apiUrl);
	}
	
	/**
	 * Each overload records only its own view type and adds the seed goods only when they are
	 * non-null and non-empty. _init then attaches the adapter.
	 */
	public void init(PullToRefreshGridView gridView, List<GoodsBean> extendsGoodsList){
		this.gridView = gridView;
		if(extendsGoodsList != null && extendsGoodsList.size() > 0){
			dataList.addAll(extendsGoodsList);
		}
		_init();
	}
	
	public void init(HeaderGridView gridView, List<GoodsBean> extendsGoodsList){
		this.headerGridView = gridView;
		if(extendsGoodsList != null && extendsGoodsList.size() > 0){
			dataList.addAll(extendsGoodsList);
		}
		_init();
	}
	
	public void init(NoScrollBarGridView gridView, List<GoodsBean> extendsGoodsList){
		this.noScrollBarGridView = gridView;
		if(extendsGoodsList != null && extendsGoodsList.size() > 0){
			dataList.addAll(extendsGoodsList);
		}
		_init();
	}
	
	public void setScrollView(PullToRefreshScrollView t){
		this.scrollView = t;
	}
	
	/**
	 * A new adapter is made on each call. If more than one view field is set, the first in the
	 * order gridView, headerGridView, noScrollBarGridView receives it.
	 */
	protected void _init(){
		adapter = new GoodsAdapter(dataList, context);
		if(gridView != null){
			gridView.setAdapter(adapter);
		}else if(headerGridView != null){
			headerGridView.setAdapter(adapter);
		}else if(noScrollBarGridView != null){
			noScrollBarGridView.setAdapter(adapter);
		}
	}

	/**
     * 添加返回到顶部
     * @param nav_view
     */
	public void addGoTop(final View nav_view){
		// The popup is created even when no HeaderGridView is set; in that case no scroll or click
		// handling is wired.
		gotop = new GoTopPupupWindow(context);
		
		im = (InputMethodManager)context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if(headerGridView != null ){
			headerGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {}
	
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
	
					// Indexes 0 to 5 count as near the top. From index 6 on, the popup is shown
					// once and stays up, and any scroll back to index 5 or lower hides it again.
					if(firstVisibleItem > 5){
						if(!gotop.isShowing()){
							gotop.show(nav_view);
						}
					}else{
						gotop.hide();
					}
				}
			});
			gotop.setClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Jumps the inner grid straight to position 0 instead of scrolling there, then
					// hides the popup.
					headerGridView.getRefreshableView().setSelection(0);
					gotop.hide();
				}
			});
		}
	}

	@Override
	public void setCallBack() {
		// Built once and reused; a callback that is already present is left in place.
		if(callBack == null){
			callBack = new AjaxJsonCallBack() {
				
				@Override
				public void success(JSONObject ajaxJsonBase) {
					// The refresh indicator is ended before parsing, so it stops whether the page
					// succeeds or fails.
					onOver();
					
					try {
						// A missing data key raises JSONException, whose message goes to
						// onExecError.
						String jsonString = ajaxJsonBase.getString("data");
						List<GoodsBean> goodsList = JSON.parseArray(jsonString, GoodsBean.class);
						
						// A null or empty page, such as data set to [], is treated as the end of
						// the list: onExecNull fires, then a no-more-items error is reported.
						if(goodsList != null && goodsList.size() != 0){
							dataList.addAll(goodsList);
							adapter.notifyDataSetChanged();
							isRuning = false;
							onExecSuccess();
						}else{
							onExecNull();
							onExecError("没有更多啦..");
						}
					} catch (JSONException e) {
						onExecError(e.getMessage());
						e.printStackTrace();
					}
					
				}
				@Override
				public void error(Throwable t) {
					onOver();
					onExecError(t.getMessage());
				}
			};
		}
	}
	
	/**
	 * Only one view is completed, checked in the order scrollView, gridView, headerGridView. A
	 * NoScrollBarGridView has no refresh to end.
	 */
	public void onOver(){
		if(scrollView != null){
			scrollView.onRefreshComplete();
		}else if(gridView != null){
			gridView.onRefreshComplete();
		}else if(headerGridView != null){
			headerGridView.onRefreshComplete();
		}
	}
	
	 @Override
	public void update() {
		// The list is emptied and the adapter refreshed before the base update, so the grid shows
		// no stale goods while that update runs.
		dataList.clear();
		if(adapter != null){ // ShopGet keeps a list and adapter of its own
			adapter.notifyDataSetChanged();
		}
		super.update();
	}
}
