package lorrevia.ajax;

/**
 * A reply of the API: status is "success" or "error", msg the text to show, data the reply's
 * "data" value as JSON text (a string value as it is), or null when it has none.
 */
public class AjaxBean {
    public String status;
    public String msg;
    public String data;
}
