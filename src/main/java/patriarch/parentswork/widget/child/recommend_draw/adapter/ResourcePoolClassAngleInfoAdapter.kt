/*
 * Shows course resources as cards with a rounded cover, title, optional subject, author and grade.
 * Tapping a card opens a web preview of the course. The click handler checks the courseware flag
 * and builds a query string from the course ID and the stored login token. It encodes that string
 * as URL-safe Base64 and starts WebLoadingActivity with the resulting preview URL. Courses flagged
 * as having no courseware, and devices below Android 8.0, get a toast instead.
 */
package patriarch.parentswork.widget.child.recommend_draw.adapter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melvelor.data.mmkv.LocalStorage
import com.eldevio.common.BaseApp
import com.eldevio.common.SoftMethod
import com.eldevio.common.utils.ToastUtils
import com.eldevio.common.widget.img.GlideRoundTransform
import com.eldevio.common.widget.recyclerview.BaseAdapter
import java.util.Base64
import patriarch.R
import patriarch.common.WebLoadingActivity
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.ResourceModel

class ResourcePoolClassAngleInfoAdapter(context: Context) :
    BaseAdapter<ResourceModel, ResourcePoolClassAngleInfoAdapter.ViewHolder>(context) {
    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.class_angle_info_item, parent, false)
        )
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, model: ResourceModel?) {
        if (holder != null && model != null) {
            // The load is tied to the application context rather than the card's host. One
            // drawable stands in while loading, on failure and when coverImg is null.
            Glide.with(BaseApp.getContext())
                .load(model.coverImg)
                .placeholder(R.drawable.teache_work_empty)
                .error(R.drawable.teache_work_empty)
                .fallback(R.drawable.teache_work_empty)
                .transform(GlideRoundTransform(5))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.CoverImg)
            holder.themeName.text = model.courseName
            // Both branches set visibility, so a recycled card never keeps a subject label from an
            // earlier row.
            if (!TextUtils.isEmpty(model.fieldName)) {
                holder.subjectName.visibility = View.VISIBLE
                holder.subjectName.text = model.fieldName
            } else {
                holder.subjectName.visibility = View.GONE
            }
            holder.teacherTxt.text ="作者：${model.author}"
            // Falls back to an empty string, so a null grade clears text left by a previous row.
            holder.grade.text = model.gradeName ?: ""

            // 设置课程点击预览
            holder.itemView.setOnClickListener {
                // A null flag counts as having courseware. Only an explicit 0 shows the
                // no-courseware toast.
                if (model.hasCourseware == null || model.hasCourseware != 0) {
                    // 此处需要使用课程 ID 与和 token 通过 base64 编码
                    // 通过 WebLoadingActivity 加载预览地址
                    val i = Intent(mContext, WebLoadingActivity::class.java)

                    // Produces, for example,
                    // coursewareId=42&Mobile=1&Token=<token>&fromType=NewPreview. The whole string
                    // is then encoded and carried as the value of the fromType query parameter.
                    val str = buildString {
                        append("coursewareId=")
                        append(model.courseId)
                        append("&Mobile=1")
                        append("&Token=")
                        append(LocalStorage.getToken())
                        append("&")
                        append("fromType=NewPreview")
                    }

                    // java.util.Base64 exists only from API 26 (Android 8.0), so older devices get
                    // a toast instead of the preview.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        val encoded =
                            Base64.getUrlEncoder().encodeToString(str.toByteArray())
                        i.putExtra(
                            "TYPE_WEB_PATH",
                            SoftMethod.getCoursePreviewUrl() + "/NewPreview?fromType=$encoded"
                        )
                        i.putExtra("IS_LAND", true)
                        mContext.startActivity(i)
                    } else {
                        ToastUtils.shortToastMessage(mContext, "系统版本过低，无法加载")
                    }
                } else {
                    ToastUtils.shortToastMessage(mContext, "该课程没有课件")
                }
            }

        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val themeName: TextView = itemView.findViewById(com.melvelor.patriarch.R.id.tv_title)
        val subjectName: TextView = itemView.findViewById(R.id.tv_subject_name)
        val CoverImg: ImageView = itemView.findViewById(R.id.img_cover)
        val grade: TextView = itemView.findViewById(R.id.tv_participate_person)
        val teacherTxt: TextView = itemView.findViewById(R.id.tv_participate_teacher)
    }
}
