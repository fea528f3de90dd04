/*
 * Holds a photo tile's cover image and its selection image, both final and found once when the
 * holder is created, for the adapter to bind.
 */
package patriarch.parentchildtask.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import patriarch.R;

public class ChildTaskSelPhotosViewHolder extends RecyclerView.ViewHolder{
    public final ImageView mImgPhotoCover;
    public final ImageView mImgSelItem;
    public ChildTaskSelPhotosViewHolder(View itemView) {
        super(itemView);
        mImgPhotoCover = itemView.findViewById(R.id.img_photo_cover);
        mImgSelItem = itemView.findViewById(R.id.img_sel_item);
    }
}
