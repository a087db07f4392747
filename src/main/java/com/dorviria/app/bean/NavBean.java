/*
 * Navigation entry with a name, picture and link. sub holds further NavBean entries, so entries
 * can nest as a tree.
 */
package com.dorviria.app.bean;

import lorrevia.bean.BaseBean;

import java.util.ArrayList;

public class NavBean extends BaseBean{
	private static final long serialVersionUID = 4134155830357312040L;
	
	public String name;
	public String picurl;
	public String url;
	public int fid;
	public ArrayList<NavBean> sub;
	public int index;
}
