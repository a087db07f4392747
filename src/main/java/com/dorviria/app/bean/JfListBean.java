/*
 * One log page as parsed data: month_in, month_out and jf as strings, the item list, and type as a
 * list of string-to-string maps.
 */
package com.dorviria.app.bean;

import lorrevia.bean.BaseBean;

import java.util.HashMap;
import java.util.List;

/**
 * 积分日志实体
 */
public class JfListBean extends BaseBean{
	private static final long serialVersionUID = -2335947253994905914L;
	
	public String month_in;
	public String month_out;
	public String jf;
	public List<JfListItemBean> list;
	public List<HashMap<String, String>> type;
}
