/*
 * Binds a list of book images to a RecyclerView, forcing each cover view to the fixed pixel width
 * given at construction and loading the model's thumbnail into it through the shared image loader.
 */
package patriarch.parentswork.widget.child.recommend_draw.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.img.ImageLoaderEngine
import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawbookImageModel

/**
 * width is in pixels and is applied to every cover, so all items share one width regardless of the
 * layout file.
 */
class BookDrawAdapter(context: Context, val width: Int) :
    BaseAdapter<DrawbookImageModel, BookDrawAdapter.ViewHolder>(context) {

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.book_draw_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, model: DrawbookImageModel?) {
        if (model != null && holder != null) {
            // The params are reassigned after the width changes so that the view requests a new
            // layout; a null model or holder binds nothing.
            val layoutParams = holder.imgCover.layoutParams
            layoutParams.width = width
            holder.imgCover.layoutParams = layoutParams
            ImageLoaderEngine.getInstance().displayFilletImage(model.thumbnail, holder.imgCover, 5)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: ImageView = itemView.findViewById(R.id.img_cover)
        val imgFlag: ImageView = itemView.findViewById(R.id.img_flag)
    }
}
