/*
 * Holds the views of one chosen media tile on a share screen: a cover, a delete button and a
 * video-play image. The adapter can show the play image only for video items. Fields are not final
 * and are found once here.
 */
package patriarch.parentchildtask.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import patriarch.R;

public class ChildTaskShareSelPhotosViewHolder extends RecyclerView.ViewHolder {
        //封面
        public ImageView mImgPhotoCover;
        //删除按键
        public ImageView mImgSelItem;
        //视频播放
        public ImageView mImgVideoPlay;
        public ChildTaskShareSelPhotosViewHolder(View itemView) {
            super(itemView);
            mImgVideoPlay = itemView.findViewById(R.id.img_video_play);
            mImgPhotoCover = itemView.findViewById(R.id.img_sel_photos);
            mImgSelItem = itemView.findViewById(R.id.img_photos_del);
        }
}
