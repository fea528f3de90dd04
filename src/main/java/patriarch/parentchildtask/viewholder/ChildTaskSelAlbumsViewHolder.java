/*
 * Holds the views of one album row in a selection list. The whole row serves as the tap target,
 * and a separate image shows whether the album is selected. All fields are final and set once in
 * the constructor.
 */
package patriarch.parentchildtask.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import patriarch.R;

public class ChildTaskSelAlbumsViewHolder extends RecyclerView.ViewHolder{
    //选中按钮
    public final RelativeLayout mReSelBtn;
    //封面
    public final ImageView mImgAlbumCover;
    //名称
    public final TextView mTxtAlbumName;
    //简介
    public final TextView mTxtAlbumDes;
    //选中的标志
    public final ImageView mImgSel;
    /**
     * Ids resolve against itemView, so this holder only works with an item layout that defines all
     * five.
     */
    public ChildTaskSelAlbumsViewHolder(View itemView) {
        super(itemView);
        mReSelBtn = itemView.findViewById(R.id.re_sel_item);
        mImgAlbumCover = itemView.findViewById(R.id.img_album);
        mTxtAlbumName = itemView.findViewById(R.id.txt_album_name);
        mTxtAlbumDes = itemView.findViewById(R.id.txt_album_des);
        mImgSel = itemView.findViewById(R.id.img_sel);
    }
}
