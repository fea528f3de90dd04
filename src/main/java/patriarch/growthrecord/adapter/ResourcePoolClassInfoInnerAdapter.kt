/*
 * Lists ActivityModel files as square tiles, each showing a cover image, a caption and a play icon
 * for fileType 2. Tapping a tile's cover copies every entry that has a non-empty filePath into
 * MyPhotoModel objects and opens the full-screen viewer at the tapped item's place in that
 * filtered list. A listener of type CourseClickListener can also be registered and kept in a
 * field.
 */
package patriarch.growthrecord.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldevio.common.widget.img.ImageLoaderEngine
import com.eldevio.common.widget.recyclerview.BaseAdapter
import patriarch.R
import patriarch.common.browse.PhotoOrVideoShareView
import patriarch.home.util.DensityUtil
import patriarch.model.MyPhotoModel
import patriarch.parentswork.widget.child.model.CourseListModel
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.ActivityModel

/**
 * mContext is kept as a property and used both to size the tiles and to start the viewer activity.
 */
class ResourcePoolClassInfoInnerAdapter(
        val mContext: Context
) : BaseAdapter<ActivityModel, ResourcePoolClassInfoInnerAdapter.ViewHolder>(mContext) {

    private var mListener: CourseClickListener? = null

    override fun onCreateChildViewHolder(
            parent: ViewGroup?,
            viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.recycler_view_item_notice_item_info, parent, false)
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(
            holder: ViewHolder?,
            position: Int,
            model: ActivityModel?
    ) {
        holder?.run viewHolder@{
            model?.run {
                // The tile size uses float division by 3. Example: a 410dp screen gives (410 -
                // 110) / 3 = 100dp for both sides, converted to pixels and applied on every bind,
                // so recycled tiles are resized too.
                val lp = this@viewHolder.itemGroup.layoutParams
                lp.width = DensityUtil.dip2px(mContext, (DensityUtil.getScreenWidthDP(mContext) - 110) / 3.toFloat())
                lp.height = DensityUtil.dip2px(mContext, (DensityUtil.getScreenWidthDP(mContext) - 110) / 3.toFloat())
                this@viewHolder.itemGroup.requestLayout()
                ImageLoaderEngine.getInstance().displayImage(filePath, this@viewHolder.icon)
                // Only fileType 2 makes the play icon visible; every other type hides it.
                if (fileType != null && fileType== 2){
                    this@viewHolder.video.visibility = View.VISIBLE
                } else {
                    this@viewHolder.video.visibility = View.GONE
                }
                this@viewHolder.icon.setOnClickListener {
                    // Only the cover image responds to taps. fileId is forced non-null with !!, so
                    // a tap on an entry without fileId throws.
                    gotoShowPhoto(mds, fileId!!, position)

                }
                // The caption shows typeAllName, which is also passed to the viewer as
                // activityName.
                this@viewHolder.txt.text = typeAllName
            }
        }
    }

    class ViewHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val itemGroup: RelativeLayout = itemView.findViewById(R.id.notice_item_item)
        val icon: ImageView = itemView.findViewById(R.id.img_file_cover)
        val video: ImageView = itemView.findViewById(R.id.img_video_play)
        val txt: TextView = itemView.findViewById(R.id.img_file_cover_txt)
    }

    /**
     * 跳转到照片查看
     */
    private fun gotoShowPhoto(fileModels: ArrayList<ActivityModel>, id: String, position: Int) {
        // fileType 2 becomes isFileType 1 and any other value becomes 0, so the viewer receives
        // the same 1/0 flag that PhotoVideoListAdapter passes from resType. fileId is also copied
        // as the item id.
        val list = ArrayList<MyPhotoModel>()
        fileModels.forEach { model ->
            if (!TextUtils.isEmpty(model.filePath)) {
                val model1 = MyPhotoModel()
                model1.photoPath = model.filePath
                model1.thumbnail = model.thumbnail
                model1.isFileType = if (model.fileType == 2){
                    1
                } else {0}
                model1.id = model.fileId
                model1.photoName = model.fileName
                model1.activityName = model.typeAllName
                list.add(model1)
            }
        }

        val intent = Intent(mContext, PhotoOrVideoShareView::class.java) //查看照片
        val bundle = Bundle()
        bundle.putSerializable("photo_list_model", list)
        // This is the same rebasing as in the other adapter: count the entries before position
        // that have a non-empty filePath, giving the tapped tile's index in the filtered list.
        bundle.putInt("ImagePosition", fileModels.take(position).count { !TextUtils.isEmpty(it.filePath) })
        bundle.putBoolean("is_show_collection_download", true)
        intent.putExtras(bundle)
        mContext.startActivity(intent)
    }


    /**
     * The callback receives a CourseListModel rather than this adapter's ActivityModel.
     */
    interface CourseClickListener {
        fun courseClick(model: CourseListModel)
    }

    /**
     * Stores the listener in mListener, replacing any listener set earlier.
     */
    fun setOnCourseClickListener(listener: CourseClickListener) {
        this.mListener = listener
    }
}
