/*
 * One shop record with its list of goods. id and end_time stay zero when the parsed data leaves
 * them out.
 */
package com.dorviria.app.bean;

import lorrevia.bean.BaseBean;

import java.util.ArrayList;

public class ShopBean extends BaseBean{
	private static final long serialVersionUID = -4099694829010732039L;
	
	public int id=0;
	public String title;
	public String picurl;
	public String share_url;
	public String zk;
	public String desc;
	public String nick;
	public String url;
	public int end_time=0;
	/**
	 * ShopGet keeps only shops whose goods list is non-null and non-empty.
	 */
	public ArrayList<GoodsBean> goods;
	
}
