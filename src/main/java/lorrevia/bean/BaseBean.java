/*
 * Common Serializable base for data beans, with a no-argument constructor.
 */
package lorrevia.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{

	private static final long serialVersionUID = 3138917385825031485L;

	public BaseBean() {
		super();
	}

}
