/*
 * Shows video files as rows of a name and a rounded thumbnail, and opens the shared photo and
 * video viewer on the tapped file. The click handler copies the PubFileModel into a new
 * MyPhotoModel and wraps it in a one-element list. It then passes that list, a start index and a
 * flag through a Bundle to PhotoOrVideoShareView.
 */
package patriarch.parentswork.widget.child.recommend_draw.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldevio.common.widget.img.ImageLoaderEngine
import com.eldevio.common.widget.recyclerview.BaseAdapter
import patriarch.R
import patriarch.common.browse.PhotoOrVideoShareView
import patriarch.model.MyPhotoModel
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.PubFileModel

/**
 * 视频方案
 */
class VideoPlanAdapter(context: Context) :
    BaseAdapter<PubFileModel, VideoPlanAdapter.ViewHolder>(context) {

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.video_plan_item, parent, false)
        )
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, model: PubFileModel?) {
        if (model != null && holder != null) {
            holder.tvName.text = model.fileName
            ImageLoaderEngine.getInstance().displayFilletImage(model.thumbnail, holder.imgCover, 5)

            holder.itemView.setOnClickListener {
                // 先定义一个list参数
                val list = ArrayList<MyPhotoModel>()
                //初始化对象
                val model1 = MyPhotoModel()
                // The fields are copied into a new object because the viewer takes MyPhotoModel
                // entries. The file name fills both photoName and activityName.
                model1.photoPath = model.filePath
                model1.thumbnail = model.thumbnail
                model1.isFileType = 1
                model1.id = model.id
                model1.photoName = model.fileName
                model1.activityName = model.fileName
                //对初始化对象参数list进行初始化
                list.add(model1)
                //跳转
                val intent = Intent(mContext, PhotoOrVideoShareView::class.java)
                val bundle = Bundle()
                // The ArrayList and its MyPhotoModel entries go into the bundle as Serializable,
                // so MyPhotoModel must serialize for the intent to be delivered.
                bundle.putSerializable("photo_list_model", list)
                // Index 0 is the only valid position, because the list holds just the tapped file.
                bundle.putInt("ImagePosition", 0)
                bundle.putBoolean("is_show_collection_download", true)
                intent.putExtras(bundle)
                mContext.startActivity(intent)
            }

        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val imgFlag: ImageView = itemView.findViewById(R.id.img_falg)
        val imgCover: ImageView = itemView.findViewById(R.id.img_cover)
    }
}
