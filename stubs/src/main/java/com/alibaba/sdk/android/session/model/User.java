// Stand-in for the Alibaba sign-in SDK: the signed-in Taobao user.
package com.alibaba.sdk.android.session.model;

public class User {

    public String nick;
    public String avatarUrl;
}
