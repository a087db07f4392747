/*
 * One log entry whose four fields, numeric ones included, are all kept as strings.
 */
package com.dorviria.app.bean;

import lorrevia.bean.BaseBean;

/**
 *       "jf": "55", "desc": "订单收益", "org_jf": "57.3", "dateline": "09-15"
 */
public class JfListItemBean extends BaseBean{
	private static final long serialVersionUID = -1842636000592335971L;
	
	public String jf;
	public String desc;
	public String org_jf;
	public String dateline;
}
