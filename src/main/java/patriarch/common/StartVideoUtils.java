/*
 * Launches VideoPlayerActivity for a remote, dynamic or local video, packing the title, path and
 * options into the Intent's extras. Each remote entry point first rejects a null or empty source
 * with a toast, then checks connectivity. On Wi-Fi it starts the player at once; on another
 * network it asks in a dialog before starting; when offline, the title/URL methods show a toast.
 * The isShowMore value set at construction is shared by all title/URL launches, and local playback
 * skips the network checks entirely.
 */
package patriarch.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import patriarch.common.browse.VideoPlayerActivity;
import patriarch.model.DynamicVideoModel;

public class StartVideoUtils {
    /**
     * Context used for every Intent, toast and dialog built here; it is held for the object's
     * whole lifetime.
     */
    private Context mContext;
    //为-1时在播放页显示更多按钮
    private int isShowMore=-1;
    public StartVideoUtils(Context mContext) {
        this.mContext=mContext;
    }

    /**
     * Any value other than -1 hides the more button. For example, 0 makes extra_video_more false
     * in every title/URL launch.
     */
    public StartVideoUtils(Context mContext,int  isShowMore) {
        this.mContext=mContext;
        this.isShowMore=isShowMore;
    }

    /**
     * 普通视频播放
     */
    public void startVideo(String title,String url){
        if(url==null||url.isEmpty()) {
            Toast.makeText(mContext,"视频信息丢失，请重试",Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent=new Intent(mContext, VideoPlayerActivity.class);
        // A null title falls back to a default label, so the player always receives a name.
        intent.putExtra("EXTRA_VIDEO_NAME", title!=null?title:"视频播放");
        intent.putExtra("EXTRA_VIDEO_PATH", url);
        // SINGLE_TOP reuses the player if it is already at the top of the task instead of stacking
        // a second instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Computed at launch time from the constructor value: -1 gives true, anything else gives
        // false.
        intent.putExtra("extra_video_more",isShowMore==-1);
        // Connectivity is checked before Wi-Fi, so a device with no network goes to the toast
        // branch below.
        if(NetConnectUtils.isConnected(mContext)){
            if (NetConnectUtils.isWifi(mContext)) {
                mContext.startActivity(intent);
            }else {
                // On a non-Wi-Fi connection the intent is started only if the user taps the
                // positive button; the negative button just dismisses the dialog.
                AlertDialog dlg=new AlertDialog.Builder(mContext).setTitle("流量提醒").setMessage("您未开启wifi连接，2G/3G环境下，视频将耗费大量流量费用，是否继续观看？").setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The anonymous listener captures the effectively final intent, so it can
                        // still launch the player after this method has returned.
                        mContext.startActivity(intent);
                    }
                }).setNegativeButton("取消", null).create();
                // Tapping outside the dialog dismisses it without playing, the same as choosing
                // cancel.
                dlg.setCanceledOnTouchOutside(true);
                dlg.show();
            }
        }else {
            Toast.makeText(mContext,"请检查您的网络是否连接！！！",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 普通视频播放 指定屏幕方向
     */
    public void startVideo(String title,String url,int rotate){
        if(url==null||url.isEmpty()) {
            Toast.makeText(mContext,"视频信息丢失，请重试",Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent=new Intent(mContext, VideoPlayerActivity.class);
        intent.putExtra("EXTRA_VIDEO_NAME", title!=null?title:"视频播放");
        intent.putExtra("EXTRA_VIDEO_PATH", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The orientation value is passed through unchanged; its meaning is decided by the player
        // activity.
        intent.putExtra("SCREEN_DIRECTION", rotate);
        intent.putExtra("extra_video_more",isShowMore==-1);
        if(NetConnectUtils.isConnected(mContext)){
            if (NetConnectUtils.isWifi(mContext)) {
                mContext.startActivity(intent);
            }else {
                AlertDialog dlg=new AlertDialog.Builder(mContext).setTitle("流量提醒").setMessage("您未开启wifi连接，2G/3G环境下，视频将耗费大量流量费用，是否继续观看？").setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mContext.startActivity(intent);
                    }
                }).setNegativeButton("取消", null).create();
                dlg.setCanceledOnTouchOutside(true);
                dlg.show();
            }
        }else {
            Toast.makeText(mContext,"请检查您的网络是否连接！！！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 普通视频播放 从某个进度开始
     */
    public void startProgressVideo(String title,String url,int progress){
        if(url==null||url.isEmpty()) {
            Toast.makeText(mContext,"视频信息丢失，请重试",Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent=new Intent(mContext, VideoPlayerActivity.class);
        intent.putExtra("EXTRA_VIDEO_NAME", title!=null?title:"视频播放");
        intent.putExtra("EXTRA_VIDEO_PATH", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The start position is forwarded as-is and is interpreted by the player activity.
        intent.putExtra("VIDEO_PLAY_PROGRESS", progress);
        intent.putExtra("extra_video_more",isShowMore==-1);
        if(NetConnectUtils.isConnected(mContext)){
            if (NetConnectUtils.isWifi(mContext)) {
                mContext.startActivity(intent);
            }else {
                AlertDialog dlg=new AlertDialog.Builder(mContext).setTitle("流量提醒").setMessage("您未开启wifi连接，2G/3G环境下，视频将耗费大量流量费用，是否继续观看？").setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mContext.startActivity(intent);
                    }
                }).setNegativeButton("取消", null).create();
                dlg.setCanceledOnTouchOutside(true);
                dlg.show();
            }
        }else {
            Toast.makeText(mContext,"请检查您的网络是否连接！！！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 动态视频播放
     */

    public void startVideo(DynamicVideoModel dto) {
        // A null model and a model without an MP4 URL are both refused with the same toast.
        if (dto == null) {
            Toast.makeText(mContext,"视频信息丢失，请重试",Toast.LENGTH_SHORT).show();
            return;
        }

        if(dto.getMp4Url() ==null || dto.getMp4Url().isEmpty()) {
            Toast.makeText(mContext,"视频信息丢失，请重试",Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent=new Intent(mContext,VideoPlayerActivity.class);
        Bundle bundle=new Bundle();
        // The whole model travels as one Serializable extra instead of separate name and path
        // extras, and no extra_video_more flag is set on this path.
        bundle.putSerializable("VIDEO_OBJ", dto);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(NetConnectUtils.isConnected(mContext)){
            if(NetConnectUtils.isWifi(mContext)){
                mContext.startActivity(intent);
            }else {
                AlertDialog dlg=new AlertDialog.Builder(mContext).setTitle("流量提醒").setMessage("您未开启wifi连接，2G/3G环境下，视频将耗费大量流量费用，是否继续观看？").setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mContext.startActivity(intent);
                    }
                }).setNegativeButton("取消", null).create();
                dlg.setCanceledOnTouchOutside(true);
                dlg.show();
            }
        }
    }

    /**
     * 本地视频播放,不提示wifi
     */
    public void startLocalVideo(String title,String url) {
        if(url==null||url.isEmpty()) {
            Toast.makeText(mContext,"视频信息丢失，请重试",Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent=new Intent(mContext, VideoPlayerActivity.class);
        intent.putExtra("EXTRA_VIDEO_NAME", title!=null?title:"视频播放");
        intent.putExtra("EXTRA_VIDEO_PATH", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_video_more",isShowMore==-1);
        // Started directly, with no connectivity check or data warning, because the file is local.
        mContext.startActivity(intent);
    }
}
