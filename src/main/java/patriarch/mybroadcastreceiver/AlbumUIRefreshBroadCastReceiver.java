/*
 * Routes an incoming broadcast to one of three optional album callbacks, chosen by the "refresh"
 * string extra. Each callback is held in its own field, set through its setter, and is always
 * called with true.
 */
package patriarch.mybroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlbumUIRefreshBroadCastReceiver extends BroadcastReceiver {

    /**
     * 相册列表刷新接口
     */
    public interface AlbumListRefreshLinstener{
        void albumListRefresh(boolean flag);
    }

    /**
     * 相册刷新接口
     */
    public interface AlbumRefreshLinstener{
        void albumRefresh(boolean flag);
    }

    /**
     * 相册整体刷新
     */
    public interface AlbumWholeRefreshLinstener{
        void albumWholeRefresh(boolean flag);
    }

    /**
     * Each field holds at most one listener. A later setter call replaces the earlier one, and
     * passing null unregisters it.
     */
    private AlbumListRefreshLinstener albumListRefreshLinstener;
    private AlbumRefreshLinstener albumRefreshLinstener;
    private AlbumWholeRefreshLinstener albumWholeRefreshLinstener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with no extras is ignored. Senders that do attach extras must include
        // "refresh", because a Java switch on a null String throws NullPointerException.
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            String flg = bundle.getString("refresh");
            // A value matching none of the three cases, or a case whose listener is unset, does
            // nothing.
            switch (flg){
                case "albumListRefresh":
                    if(albumListRefreshLinstener != null){
                        albumListRefreshLinstener.albumListRefresh(true);
                    }
                    break;
                case "albumRefresh":
                    if(albumRefreshLinstener != null){
                        albumRefreshLinstener.albumRefresh(true);
                    }
                    break;
                case "albumWholeRefresh":
                    if(albumWholeRefreshLinstener != null){
                        albumWholeRefreshLinstener.albumWholeRefresh(true);
                    }
                    break;
            }
        }
    }

    /**
     * 相册刷新回调
     */
    public void setAlbumRefreshLinstener(AlbumRefreshLinstener albumRefreshLinstener){
        this.albumRefreshLinstener = albumRefreshLinstener;
    }

    /**
     * 相册列表刷新回调
     */
    public void setAlbumListRefreshLinstener(AlbumListRefreshLinstener albumListRefreshLinstener){
        this.albumListRefreshLinstener = albumListRefreshLinstener;
    }

    /**
     * 相册整体更新
     */
    public void setAlbumWholeRefreshLinstener(AlbumWholeRefreshLinstener albumWholeRefreshLinstener){
        this.albumWholeRefreshLinstener = albumWholeRefreshLinstener;
    }
}
