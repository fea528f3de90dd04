/*
 * Binds course entries to cover images; tapping one opens WebLoadingActivity on a preview page
 * whose query is packed into a single Base64 parameter. Each click builds the query from the
 * item's id and the token stored at that moment.
 */
package patriarch.parentswork.widget.child

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melvelor.data.mmkv.LocalStorage
import com.eldevio.common.SoftMethod
import com.eldevio.common.utils.ToastUtils
import com.eldevio.common.widget.img.ImageLoaderEngine
import com.eldevio.common.widget.recyclerview.BaseAdapter
import java.util.Base64
import kotlin.text.Charsets
import patriarch.R
import patriarch.common.WebLoadingActivity
import patriarch.parentswork.widget.child.model.CourseListModel

/**
 * 微课堂的adapter
 */
class RecommendCourseAdapter(context: Context) :
    BaseAdapter<CourseListModel, RecommendCourseAdapter.Companion.ViewHolder>(context) {
    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent?.context)
            .inflate(R.layout.recycler_view_recommend_course_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, d: CourseListModel?) {
        ImageLoaderEngine.getInstance()
            .displayFilletImage(d?.coverImg, holder?.imgCourseCover, 10)
        holder?.itemView?.setOnClickListener { v: View? ->
            val intent = Intent(mContext, WebLoadingActivity::class.java)
            // Plain query carrying the course id, a fixed mobile flag, the saved login token and
            // the preview source, joined with '&'.
            val param: String = "${"coursewareId=" + d!!.id}&" +
                    "Mobile=1&" +
                    "${"Token=" + LocalStorage.getToken()}&" +
                    "fromType=NewPreview"
            // java.util.Base64 exists only from API level 26, so older devices get a short toast
            // instead of the page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val encoder = Base64.getUrlEncoder()
                // The URL-safe alphabet avoids '+' and '/', so the encoded text can sit in the
                // query string without further escaping.
                val encodedQuery: String = encoder.encodeToString(param.toByteArray(Charsets.UTF_8))
                intent.putExtra(
                    "TYPE_WEB_PATH",
                    SoftMethod.getCoursePreviewUrl() + "/NewPreview?fromType=" + encodedQuery
                )
                intent.putExtra("IS_LAND", true)
                mContext.startActivity(intent)
            } else {
                ToastUtils.shortToastMessage(mContext, "系统版本过低，无法加载")
            }
        }
    }

    companion object {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var imgCourseCover: ImageView

            init {
                imgCourseCover = itemView.findViewById(R.id.img_course_cover)
            }
        }
    }
}
