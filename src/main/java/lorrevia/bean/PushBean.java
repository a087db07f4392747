/*
 * Serializable push-message bean pairing a type string with a data string.
 */
package lorrevia.bean;

import android.content.Context;

public class PushBean extends BaseBean {

	private static final long serialVersionUID = 2569965254880443310L;
	public String type;
	public String data;

	/**
	 * Returns false for every type; a null type throws NullPointerException at the switch.
	 */
	public boolean check() {
		switch (this.type) {
		case "activity":

			break;
		case "url":
			break;

		case "web":
			break;

		}
		return false;
	}

	public void open(Context context) {
	}
}
