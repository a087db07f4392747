/*
 * Title, description, link and picture for sharing, held as plain public string fields.
 */
package com.dorviria.app.bean;

import lorrevia.bean.BaseBean;

public class ShareBean extends BaseBean {
    private static final long serialVersionUID = 5832323412173182425L;

    public String title;
    public String desc;
    public String url;
    public String picurl;
}
