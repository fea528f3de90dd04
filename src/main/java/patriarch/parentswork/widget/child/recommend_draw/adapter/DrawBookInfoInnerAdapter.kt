/*
 * Shows one row per DicModel, with an image taken from the model's tag and its display name, and
 * reports taps on that image to an outside listener. The base adapter creates holders and binds
 * each item. The single listener field is read when a tap happens, so setting it once covers every
 * row, whether it was bound before or after.
 */
package patriarch.parentswork.widget.child.recommend_draw.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldevio.common.widget.img.ImageLoaderEngine
import com.eldevio.common.widget.recyclerview.BaseAdapter
import patriarch.R
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DicModel

class DrawBookInfoInnerAdapter(val mContext: Context) :
    BaseAdapter<DicModel, DrawBookInfoInnerAdapter.ViewHolder>(mContext) {


    /**
     * Stays null until setOnCourseClickListener runs, so taps before then do nothing.
     */
    private var mListener: CourseClickListeners? = null

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.recycler_view_item_notice_item_with_txt, parent, false)
        )
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, model: DicModel?) {
        if (holder != null && model != null) {
            ImageLoaderEngine.getInstance().displayImage(model.tag, holder.icon)

            if (!model.displayName.isNullOrBlank()) {
                holder.noticeTxt.text = model.displayName.toString()
            }

            // Only the image takes clicks, not the whole row. Rebinding a recycled holder replaces
            // the lambda, so a tap reports the model the row shows now.
            holder.icon.setOnClickListener {
                mListener?.courseClick(model)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.img_file_cover)
        val video: ImageView = itemView.findViewById(R.id.img_video_play)
        val noticeTxt: TextView = itemView.findViewById(R.id.notice_txt)
    }

    fun setOnCourseClickListener(listener: CourseClickListeners) {
        mListener = listener
    }

    interface CourseClickListeners {
        fun courseClick(model: DicModel)
    }

}
