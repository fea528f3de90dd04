/*
 * Shows student photo and video files as a RecyclerView grid of square thumbnails, each sized to a
 * third of the screen width minus a margin. On bind, Glide loads the thumbnail and the square size
 * is set again once loading ends. A play overlay is shown for resType 1. A tap opens either the
 * comment screen or a full-screen viewer, chosen by the currentNum fixed at construction. For the
 * viewer, the whole adapter list is copied into MyPhotoModel objects, dropping entries with an
 * empty path, and the tapped index is shifted to match that shorter list.
 */
package patriarch.growthrecord.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.eldevio.common.BaseApp
import com.eldevio.common.widget.recyclerview.BaseAdapter
import patriarch.R
import patriarch.common.GlobalVariable
import patriarch.common.browse.PhotoOrVideoShareView
import patriarch.growthrecord.bean.StudentVideoBean
import patriarch.home.HomeFragment
import patriarch.home.activity.ChildrenWorksCommentActivity
import patriarch.home.util.DensityUtil
import patriarch.model.MyPhotoModel

/**
 * currentNum is read only in the click handler: value 2 sends every tap to the comment screen, and
 * any other value opens the photo viewer.
 */
class PhotoVideoListAdapter(
        context: Context,
        val currentNum: Int
) : BaseAdapter<StudentVideoBean.DataBean.FileListBean, PhotoVideoListAdapter.ViewHolder>(context) {
    override fun onCreateChildViewHolder(
            parent: ViewGroup?,
            viewType: Int
    ): ViewHolder {
        // The view is inflated against the parent without attaching it, so the RecyclerView can
        // attach it itself.
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.photo_video_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(
            holder: ViewHolder?,
            position: Int,
            model: StudentVideoBean.DataBean.FileListBean?
    ) {
        // The viewHolder label lets the inner lambdas reach the holder's views, while the receiver
        // of model.run is the bean, so bare names such as thumbnailPath and resType read the bean.
        holder?.run viewHolder@{
            model?.run {
                // The square size is set inside a posted task that runs later on the UI thread.
                // Example: a 360dp screen gives (360 - 60) / 3 = 100dp, which is converted to
                // pixels for both width and height.
                this@viewHolder.img.post {
                    val lp = this@viewHolder.img.layoutParams as ConstraintLayout.LayoutParams
                    lp.width = DensityUtil.dip2px(itemView.context, ((DensityUtil.getScreenWidthDP(itemView.context) - 60)/3).toFloat())
                    lp.height = DensityUtil.dip2px(itemView.context, ((DensityUtil.getScreenWidthDP(itemView.context) - 60)/3).toFloat())
                    this@viewHolder.img.requestLayout()
                }
                // Glide uses the application context, so the request is not tied to an activity's
                // lifecycle. The same drawable covers the placeholder, error and null-path cases,
                // and only the decoded resource is written to the disk cache.
                Glide.with(BaseApp.getContext())
                        .load(thumbnailPath)
                        .placeholder(R.drawable.teache_work_empty)
                        .error(R.drawable.teache_work_empty)
                        .fallback(R.drawable.teache_work_empty)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .listener(object : RequestListener<Drawable> {
                            // The cast assumes img sits inside a ConstraintLayout. Both callbacks
                            // apply the same square size again after loading, and returning false
                            // lets Glide still deliver the error drawable or the image to the
                            // view.
                            override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean): Boolean {
                                val lp = this@viewHolder.img.layoutParams as ConstraintLayout.LayoutParams
                                lp.width = DensityUtil.dip2px(itemView.context, ((DensityUtil.getScreenWidthDP(itemView.context) - 60)/3).toFloat())
                                lp.height = DensityUtil.dip2px(itemView.context, ((DensityUtil.getScreenWidthDP(itemView.context) - 60)/3).toFloat())
                                this@viewHolder.img.requestLayout()
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?,
                                                         model: Any?,
                                                         target: Target<Drawable>?,
                                                         dataSource: DataSource?,
                                                         isFirstResource: Boolean): Boolean {
                                val lp = this@viewHolder.img.layoutParams as ConstraintLayout.LayoutParams
                                lp.width = DensityUtil.dip2px(itemView.context, ((DensityUtil.getScreenWidthDP(itemView.context) - 60)/3).toFloat())
                                lp.height = DensityUtil.dip2px(itemView.context, ((DensityUtil.getScreenWidthDP(itemView.context) - 60)/3).toFloat())
                                this@viewHolder.img.requestLayout()
                                return false
                            }
                        })
                        .into(this@viewHolder.img)
                // Only resType 1 shows the play overlay; any other value, including an unset one,
                // hides it.
                this@viewHolder.isPlay.visibility = if (this.resType == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                itemView.setOnClickListener {
                    //跳转成长册下单件作品
                    if (currentNum == 2){
                        // The comment screen gets an empty first argument plus ids read from
                        // HomeFragment and GlobalVariable at tap time, not from this row's bean.
                        ChildrenWorksCommentActivity.startAct(mContext,
                                "",
                                HomeFragment.studentId,
                                GlobalVariable.getGlobalVariable().currentUserId,
                                HomeFragment.classId)
                    } else { //跳转大图模式
                        // The full list mds and the raw adapter position are passed, and
                        // gotoShowPhoto rebases the position.
                        gotoShowPhoto(mds, position)
                    }
                }
            }
        }
    }

    /**
     * The holder looks up its two image views once, so binding does not repeat findViewById.
     */
    class ViewHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.photo_video_item)
        val isPlay: ImageView = itemView.findViewById(R.id.photo_video_is_play)
    }

    /**
     * 跳转到照片查看
     */
    private fun gotoShowPhoto(fileModels: ArrayList<StudentVideoBean.DataBean.FileListBean>, position: Int) {
        // Only entries with a non-empty photoVideoPath become viewer items, and resType is copied
        // unchanged into isFileType.
        val list = ArrayList<MyPhotoModel>()
        fileModels.forEach { model ->
            if (!TextUtils.isEmpty(model.photoVideoPath)) {
                val model1 = MyPhotoModel()
                model1.photoPath = model.photoVideoPath
                model1.thumbnail = model.thumbnailPath
                model1.isFileType = model.resType
                model1.photoName = model.photoVideoName
                model1.activityName = model.activityName
                list.add(model1)
            }
        }

        val intent = Intent(mContext, PhotoOrVideoShareView::class.java) //查看照片
        val bundle = Bundle()
        bundle.putSerializable("photo_list_model", list)
        // Counts the kept items before the tapped row, so the index points into the filtered list.
        // Example: rows 0 to 3 where row 1 has an empty path; tapping row 3 gives take(3) = rows
        // 0, 1 and 2, of which 2 are kept, so the index is 2, which is row 3 in [0, 2, 3].
        bundle.putInt("ImagePosition", fileModels.take(position).count { !TextUtils.isEmpty(it.photoVideoPath) })
        bundle.putBoolean("is_show_collection_download", true)
        intent.putExtras(bundle)
        mContext.startActivity(intent)
    }
}
