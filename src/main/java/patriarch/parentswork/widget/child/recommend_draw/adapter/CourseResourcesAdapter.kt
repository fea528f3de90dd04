/*
 * Lists course resource files in a RecyclerView. Each row gets an icon chosen by fileType, the
 * file name, a timestamp and a readable size. Tapping a row passes its model to the IClickListener
 * registered through setOnIClickListener, which is read at click time and can be set after
 * binding.
 */
package patriarch.parentswork.widget.child.recommend_draw.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldevio.common.widget.recyclerview.BaseAdapter
import patriarch.R
import patriarch.common.DateUtil
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.FileListModel

/**
 * @Description 课程资源列表适配器
 */
class CourseResourcesAdapter(context: Context) :
    BaseAdapter<FileListModel?, CourseResourcesAdapter.ViewHolder?>(context) {

    private var mListener : IClickListener? = null

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent?.getContext())
            .inflate(R.layout.course_resources_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, model: FileListModel?) {
        if (model != null && holder != null){

            // Only fileType values 0 through 5 set an icon. Any other value leaves whatever image
            // the recycled holder last showed.
            when(model.fileType){
                0->{
                    //jpg格式
                    holder.imgCover.setImageResource(R.drawable.resource_info_jpg)
                }
                1->{
                    //MP4格式
                    holder.imgCover.setImageResource(R.drawable.resource_info_mp4)
                }
                2->{
                    //文件链接
                    holder.imgCover.setImageResource(R.drawable.resource_info_link)
                }
                3->{
                    //音频
                    holder.imgCover.setImageResource(R.drawable.resource_info_radio)
                }
                4->{
                    //文件格式
                    holder.imgCover.setImageResource(R.drawable.resource_info_file)
                }
                5->{
                    //其他
                    holder.imgCover.setImageResource(R.drawable.resource_info_other)
                }
            }

            holder.tvName.text = model.fileName.toString()
            // The timestamp is formatted with DateUtil using the full date and time pattern.
            holder.tvTime.text = DateUtil.getConversionTime(
                model.addDate,
                "yyyy-MM-dd HH:mm:ss"
            )

            // Integer division by 1000 picks a decimal unit: 2,500,000 gives 2 > 0, so "2.50MB";
            // 4,200 gives 4, so "4.20KB"; 999 falls through to "999B". String.format uses the
            // default locale, so the decimal separator can be a comma.
            val sizeStr = if (model.fileSize / 1000 / 1000 > 0) {
                String.format("%.2fMB", (model.fileSize / 1E06).toFloat())
            } else if (model.fileSize / 1000 > 0) {
                String.format("%.2fKB", (model.fileSize.toDouble() / 1000.0).toFloat())
            } else {
                String.format("%dB", model.fileSize)
            }

            holder.tvSize.text = sizeStr

            // The whole row is the click target.
            holder.itemView.setOnClickListener {
                mListener?.courseClick(model)
            }
        }

    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setOnIClickListener(listener : IClickListener){
        mListener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView
        val imgCover : ImageView
        val tvTime : TextView
        val tvSize :TextView


        init {
            tvName = itemView.findViewById(R.id.tv_course_name)
            imgCover = itemView.findViewById(R.id.img_cover)
            tvTime = itemView.findViewById(R.id.tv_time)
            tvSize = itemView.findViewById(R.id.tv_size)
        }
    }

    interface IClickListener{
        fun courseClick(model : FileListModel)
    }
}
