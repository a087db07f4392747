/*
 * Picture, link and title for one hdp entry; this is the element type of IndexBean.hdp.
 */
package com.dorviria.app.bean;

import lorrevia.bean.BaseBean;

public class HdpBean extends BaseBean {

	private static final long serialVersionUID = 6139609743495958903L;
	
	public String picurl;
	public String url;
	public String title;
}
