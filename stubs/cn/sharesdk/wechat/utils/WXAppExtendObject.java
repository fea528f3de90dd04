package cn.sharesdk.wechat.utils;

/**
 * Stands in for ShareSDK's cn.sharesdk.wechat.utils.WXAppExtendObject: an app-extend message's
 * content; extInfo is the text the sharing app attached.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
