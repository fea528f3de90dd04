package cn.sharesdk.wechat.utils;

/**
 * Stands in for ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage: a message WeChat passes to the
 * app (WechatHandlerActivity converts it from the served WeChat open SDK's).
 */
public class WXMediaMessage {

    /** What a message carries; WXAppExtendObject is the kind the app reads. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
