// Stand-in for the Alibaba sign-in SDK: the signed-in session.
package com.alibaba.sdk.android.session.model;

public class Session {

    private final User user;
    private final String userId;

    public Session(User user, String userId) {
        this.user = user;
        this.userId = userId;
    }

    public boolean isLogin() {
        return user != null;
    }

    public User getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }
}
