// Stand-in for the ShareSDK social SDK: the signed-in account a platform keeps.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userName;
    private String userId;
    private String userIcon;

    void set(String userName, String userId, String userIcon) {
        this.userName = userName;
        this.userId = userId;
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
