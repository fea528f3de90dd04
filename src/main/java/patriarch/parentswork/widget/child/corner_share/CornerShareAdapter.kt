/*
 * Fills each grid cell with one ClassResourceGroupModel. The cell layout is inflated per item, and
 * ViewHolder caches its four views once. Binding loads the thumbnail as a rounded image, writes
 * the photo count, course count and push date, and sets a tap handler. The tap opens
 * ResourcePoolClassAreaAngleInfoActivity for that group's resourceId.
 */
package patriarch.parentswork.widget.child.corner_share

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.img.ImageLoaderEngine
import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.parentswork.widget.child.model.ClassResourceGroupModel
import patriarch.parentswork.widget.child.recommend_draw.ResourcePoolClassAreaAngleInfoActivity

/**
 * @description: 区角分享适配器
 */
class CornerShareAdapter(context: Context) :
    BaseAdapter<ClassResourceGroupModel, CornerShareAdapter.Companion.ViewHolder>(
        context
    ) {

    /**
     * The view is inflated with attachToRoot false because RecyclerView attaches the returned item
     * view itself.
     */
    override fun onCreateChildViewHolder(viewGroup: ViewGroup?, viewType: Int): ViewHolder {
        //使用layout中定义好的item作为列表项
        val view =
            LayoutInflater.from(viewGroup?.context)
                .inflate(R.layout.recycler_view_corner_share_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(
        viewHolder: ViewHolder?,
        position: Int,
        mDataModel: ClassResourceGroupModel?
    ) {
        // The thumbnail is drawn into the cover image with 10 passed as the fillet argument of the
        // shared image loader.
        ImageLoaderEngine.getInstance()
            .displayFilletImage(mDataModel?.thumbnail, viewHolder?.imgView, 10)
        viewHolder?.tvPictureCount?.text = "共" + mDataModel?.fileAmount + "张区角照片"
        viewHolder?.tvLineActivityCount?.text = "相关课程" + mDataModel?.activityCount + "个"
        //推送时间
        viewHolder?.tvPushDate?.text = mDataModel?.addDate ?: ""

        // The listener is replaced on every bind and captures this call's model, so a recycled
        // holder always opens the item it currently shows.
        viewHolder?.itemView?.setOnClickListener {
            mContext.startActivity(
                Intent(
                    mContext, ResourcePoolClassAreaAngleInfoActivity::class.java
                ).apply {
                    // A null resourceId is sent as an empty string, and type is always 1 from this
                    // list.
                    putExtra("resourceId", mDataModel?.resourceId ?: "")
                    putExtra("type", 1)
                }
            )
        }
    }


    companion object {
        /**
         * findViewById runs once per holder here rather than on every bind.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var imgView: ImageView = itemView.findViewById(R.id.img_e_t_cover)
            var tvPictureCount: TextView = itemView.findViewById(R.id.tv_picture_count)
            var tvLineActivityCount: TextView = itemView.findViewById(R.id.tv_line_activity_count)
            var tvPushDate: TextView = itemView.findViewById(R.id.tv_push_date)
        }
    }
}
