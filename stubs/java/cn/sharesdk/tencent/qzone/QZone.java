package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK's QZone platform: only its name, which OnekeyShare.setPlatform takes.
 */
public class QZone {
    public static final String NAME = "QZone";
}
