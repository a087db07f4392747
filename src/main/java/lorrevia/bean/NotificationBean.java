/*
 * Serializable bean holding a notification's title and description text.
 */
package lorrevia.bean;

public class NotificationBean extends BaseBean {

	private static final long serialVersionUID = -4187960632222758629L;
	
	public String title;
	public String desc;

}
