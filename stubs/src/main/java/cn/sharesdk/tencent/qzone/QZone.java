// Stand-in for the ShareSDK social SDK: the QZone platform's name.
package cn.sharesdk.tencent.qzone;

public final class QZone {

    public static final String NAME = "QZone";

    private QZone() {
    }
}
