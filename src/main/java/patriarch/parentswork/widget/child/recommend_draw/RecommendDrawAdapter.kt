/*
 * Binds draw book models to grid cells built from recycler_view_recommend_draw_item. Each cell
 * shows the cover with rounded corners and the book name, and a tap opens
 * RecommendDrawInfoActivity for that book. BaseAdapter holds the item list and passes each bound
 * model to onBindDataViewHolder.
 */
package patriarch.parentswork.widget.child.recommend_draw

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
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawBookModel

/**
 * Description:  家长端绘本学习
 */
class RecommendDrawAdapter(context: Context) : BaseAdapter<DrawBookModel, RecommendDrawAdapter.Companion.ViewHolder>(context) {

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_recommend_draw_item, parent,
                false)
        return ViewHolder(view)
    }

    /**
     * The model and holder may be null. A missing name shows as an empty string, and a missing id
     * is sent as an empty string extra.
     */
    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, d: DrawBookModel?) {
        //封面
        ImageLoaderEngine.getInstance().displayFilletImage(d?.coverImg, holder?.imgView, 10)

        //名称
        holder?.tvDrawName?.text = d?.bookName ?: ""

        holder?.itemView?.setOnClickListener {
            val intent = Intent(mContext, RecommendDrawInfoActivity::class.java)
            // The id is sent under the extra key book_id. The listener captures this position's
            // model, so rebinding a recycled cell replaces it.
            intent.putExtra("book_id", d?.bookId ?: "")
            mContext.startActivity(intent)
        }
    }

    companion object {
        /**
         * Looks up both views once when the cell is created, so binding does not search the view
         * tree again.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var imgView: ImageView = itemView.findViewById(R.id.img_e_t_cover)
            var tvDrawName: TextView = itemView.findViewById(R.id.tv_draw_name)
        }
    }
}
