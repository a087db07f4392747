/*
 * Bundles four lists in one object: hdp, goods, and nav and gezi, which both use NavBean.
 */
package com.dorviria.app.bean;

import lorrevia.bean.BaseBean;

import java.util.List;

public class IndexBean extends BaseBean{
	private static final long serialVersionUID = 6169861806685599799L;

	public List<HdpBean> hdp;
	public List<GoodsBean> goods;
	public List<NavBean> nav;
	public List<NavBean> gezi;
}
