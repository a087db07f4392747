/*
 * Flat record for one goods item as parsed from JSON. Prices stay strings, while is_new,
 * start_time, end_time, addfavorite, status and over are ints.
 */
package com.dorviria.app.bean;

import lorrevia.bean.BaseBean;

public class GoodsBean extends BaseBean{
	private static final long serialVersionUID = -754387825204981232L;

	public String aid;
	public String picurl;
	public String title;
	public String num_iid;
	public String price;
	public String url;
	public String shop_type;
	public String yh_price;
	public int is_new;
	
	public int start_time;
	public int end_time;
	public int addfavorite;
	public int status;
	public String status_text;
	public int over;
}
