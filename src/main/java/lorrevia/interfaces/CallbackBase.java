/*
 * Callback contracts: exec with no argument or one object, plus a nested AjaxBean callback.
 */
package lorrevia.interfaces;

import lorrevia.ajax.AjaxBean;

/**
 * 回调基类
 * 
 */
public interface CallbackBase {

	public void exec();

	/**
	 * 须务必重载
	 * @param obj
	 */
	public void exec(Object obj);

	/**
	 * AjaxBean回调
	 */
	public static interface AjaxBeanCallback {
		public void exec(AjaxBean json);
	}

}
