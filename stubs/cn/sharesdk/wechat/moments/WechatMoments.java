// Stand-in for ShareSDK's WeChat-Moments platform (ShareSDK is not served): only its platform name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
