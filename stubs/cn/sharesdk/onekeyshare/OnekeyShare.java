package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Stands in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare: show() hands the title, text and
 * link to Android's own share sheet (ACTION_SEND) instead of ShareSDK's platform list. The
 * callback hears onComplete once the sheet has been handed the share, onError when the privacy
 * policy was not granted (MobSDK) or nothing can take the share.
 */
public class OnekeyShare {

    private static final Platform SHARE_SHEET = new Platform("ShareSheet");

    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String site;
    private PlatformActionListener callback;

    /** ShareSDK's single sign-on switch; the system share sheet signs in to nothing. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The share sheet carries text only, so the image is not attached. */
    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Shown as the share sheet's title. */
    public void setSite(String site) {
        this.site = site;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (!MobSDK.isPolicyGranted()) {
            if (callback != null) {
                callback.onError(SHARE_SHEET, 0, new IllegalStateException("sharing privacy policy not granted"));
            }
            return;
        }
        String link = !TextUtils.isEmpty(url) ? url : titleUrl;
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        if (!TextUtils.isEmpty(link) && body.indexOf(link) < 0) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, site);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(SHARE_SHEET, 0, e);
            }
            return;
        }
        if (callback != null) {
            callback.onComplete(SHARE_SHEET, 0, new HashMap<String, Object>());
        }
    }
}
