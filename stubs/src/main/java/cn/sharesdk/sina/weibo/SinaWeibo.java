// Stand-in for the ShareSDK social SDK: the SinaWeibo platform's name.
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
