/*
 * Plain holder of four public string fields; unlike the other beans, it does not extend BaseBean.
 */
package com.dorviria.app.bean;

/**
 * 开放登录回调数据
 */
public class OpenLoginParamsBean {
    public String username;
    public String picurl;
    public String login_type;
    public String user_id;
}
