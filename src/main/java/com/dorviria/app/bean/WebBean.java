/*
 * Title and url plus three flags: refresh and share default to false, and setTitle defaults to
 * true.
 */
package com.dorviria.app.bean;

import lorrevia.bean.BaseBean;

public class WebBean extends BaseBean {
    private static final long serialVersionUID = -1006618960692872322L;

    public String title;
    public String url;
    public boolean refresh = false;
    public boolean share = false;
    public boolean setTitle = true;
}
