/*
 * Shows class resource groups as RecyclerView rows and opens a detail screen when a row is tapped.
 * Each holder inflates one row layout and looks up its views once. A bind fills the thumbnail,
 * photo count, course count and date from a ClassResourceGroupModel. It also attaches a click
 * listener that starts ResourcePoolClassAreaAngleInfoActivity with the group's resourceId and a
 * type of 0.
 */
package patriarch.parentswork.widget.child.environmental_trauma_share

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

class EnvironmentalTraumaShareAdapter(context: Context) :
    BaseAdapter<ClassResourceGroupModel, EnvironmentalTraumaShareAdapter.Companion.ViewHolder>(context) {

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): Companion.ViewHolder {
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.recycler_view_e_t_share_item, parent, false)
        return ViewHolder(view);
    }

    override fun onBindDataViewHolder(
        holder: Companion.ViewHolder?,
        position: Int,
        d: ClassResourceGroupModel?
    ) {
        ImageLoaderEngine.getInstance()
            .displayFilletImage(d?.thumbnail, holder?.imgView, 10);
        // Because d is nullable, string concatenation writes the text "null" for missing data. For
        // example, a null fileAmount shows as 共null张环创照片. The same applies to activityCount on the
        // next line.
        holder?.tvPictureCount?.text = "共" + d?.fileAmount + "张环创照片"
        holder?.tvLineActivityCount?.text = "相关课程" + d?.activityCount + "个"
        // Unlike the counts, a missing date falls back to an empty string.
        holder?.tvPushDate?.text = d?.addDate ?: ""
        // A new listener is set on every bind and captures that bind's d. This way, a recycled
        // holder opens the resource it currently shows.
        holder?.itemView?.setOnClickListener {
            val intent = Intent(mContext, ResourcePoolClassAreaAngleInfoActivity::class.java);
            // A null model or resourceId still sends the extra, as an empty string.
            intent.putExtra("resourceId", d?.resourceId ?: "");
            // Every row from this adapter opens the detail screen with type 0.
            intent.putExtra("type", 0)
            mContext.startActivity(intent);
        }
    }

    companion object {
        /**
         * The four views are looked up once when the holder is created, so binding does not call
         * findViewById.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var imgView: ImageView = itemView.findViewById(R.id.img_e_t_cover);
            var tvPictureCount: TextView = itemView.findViewById(R.id.tv_picture_count);
            var tvLineActivityCount: TextView = itemView.findViewById(R.id.tv_line_activity_count);
            var tvPushDate: TextView = itemView.findViewById(R.id.tv_push_date);
        }
    }
}
