/*
 * Binds image models into grid rows that show a thumbnail, a play icon when fileType is 1 and a
 * check mark when isCoverImage is 1. Tapping a thumbnail moves the cover flag to that item. The
 * selection lives only in the models' isCoverImage field, which the caller reads back from mds.
 */
package patriarch.pictorial_notes.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.img.ImageLoaderEngine
import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.common.image.PhoneImageModel

/**
 * 汇报详情中数据
 */
class PictureBookDeliveryInfoInnerAdapter(val mContext: Context) : BaseAdapter<PhoneImageModel, PictureBookDeliveryInfoInnerAdapter.ViewHolder>(mContext) {
    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_item_notice_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, model: PhoneImageModel?) {

        if (holder != null && model != null) {
            ImageLoaderEngine.getInstance().displayImage(model.thumbnail, holder.icon)

            // Visibility is set in both branches because rows are recycled and may still show a
            // previous item's icons.
            if (model.fileType == 1) {
               holder.video.visibility = View.VISIBLE
            } else {
               holder.video.visibility = View.GONE
            }

            if (model.isCoverImage == 1){
                holder.isChecked.visibility = View.VISIBLE
            }else{
                holder.isChecked.visibility = View.GONE
            }
            holder.icon.setOnClickListener {
                if (model.isCoverImage == 1){
                    return@setOnClickListener
                }
                // Clears only the first flagged item and redraws its row. For example, with flags
                // [0, 1, 0], tapping the third item sets index 1 to 0 and notifies position 1,
                // leaving [0, 0, 1].
                for (i in 0 until mds.size){
                    if (mds[i].isCoverImage == 1){
                        mds[i].isCoverImage = 0
                        notifyItemChanged(i)
                        break
                    }
                }
                model.isCoverImage = 1

                // This row is updated directly instead of through notifyItemChanged.
                if (model.isCoverImage == 1){
                    holder.isChecked.visibility = View.VISIBLE
                }else{
                    holder.isChecked.visibility = View.GONE
                }
            }
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.img_file_cover)
        val video: ImageView = itemView.findViewById(R.id.img_video_play)
        val isChecked: ImageView = itemView.findViewById(R.id.is_checked)
    }
}
