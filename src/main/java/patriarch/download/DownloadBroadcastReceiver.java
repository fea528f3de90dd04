/*
 * Keeps a badge and its container in step with the number of download records: on each broadcast
 * it reads the count from a new DownloadManager, writes it into the badge, and hides the container
 * when the count is zero.
 */
package patriarch.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.eldevio.common.utils.ZLog;

import patriarch.common.BadgeView;

/**
 * 广播接受者，主要用接收来自后台的图片上传广播通知
 */
public class DownloadBroadcastReceiver extends BroadcastReceiver {

    /**
     * Badge and container are supplied by the creator. Either one being null turns onReceive into
     * a log-only call.
     */
    BadgeView badgeView;
    LinearLayout linearLayout;
    public DownloadBroadcastReceiver(BadgeView badgeView,LinearLayout linearLayout) {
        this.badgeView = badgeView;
        this.linearLayout = linearLayout;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        ZLog.e("收到后台上传图片的通知:"+intentAction);
        // 获取DownloadManager
        if(badgeView != null && linearLayout != null){
            // A fresh DownloadManager is built on each broadcast, so the count is read at delivery
            // time rather than cached in this receiver.
            DownloadManager downloadManager = new DownloadManager(context);
            int count = downloadManager.getDownloadInfoListCount();
            badgeView.setText(count+"");
            // A count of zero hides the container. Any other count shows it, even when it was gone
            // before.
            if(count==0){
                linearLayout.setVisibility(View.GONE);
            }else{
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
    }



}
