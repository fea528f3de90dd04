/*
 * Holds the two views of one media tile in a dynamic's file grid: a cover image and a video-play
 * overlay. Both are found once, when the holder is built.
 */
package patriarch.parentchildtask.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import patriarch.R;

public class ChildDynamicFileViewHolder extends RecyclerView.ViewHolder{
    public View mView;
    //图片
    public ImageView imgCover;
    //视频播放的按键
    public ImageView imgVideoPlayer;
    public ChildDynamicFileViewHolder(View itemView) {
        super(itemView);
        this.mView = itemView;
        imgCover = itemView.findViewById(R.id.img_cover);
        imgVideoPlayer = itemView.findViewById(R.id.dynamic_item_video_item_cover_img);
    }
}
