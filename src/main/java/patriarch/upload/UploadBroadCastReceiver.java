package patriarch.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import patriarch.common.BadgeView;
import patriarch.upload.httpupload.HttpUploadManage;

/**
 * Mirrors the pending upload count on a badge and hides the given layout when nothing is queued.
 */
public class UploadBroadCastReceiver extends BroadcastReceiver {

    BadgeView bv;
    LinearLayout ll;

    public UploadBroadCastReceiver(BadgeView bv, LinearLayout ll) {
        this.bv = bv;
        this.ll = ll;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Reads the size of uploadMap when the broadcast arrives. Zero hides the layout and any
        // other count shows it.
        int upload = HttpUploadManage.getInstance(context).uploadMap.size();
        bv.setText(upload + "");
        if (upload == 0) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
        }
    }
}
