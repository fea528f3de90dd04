/*
 * Binds one blog entry inside a date group: its title, date, and cover image loaded through Glide.
 * Tapping the row opens ClassBlogInfoActivity for that blog. It is created and filled by
 * BlogAdapter for each group row. Its ViewHolder resolves the cover, title and date views once, at
 * inflation.
 */
package patriarch.more.beautifularticle.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.more.beautifularticle.BlogList
import patriarch.more.beautifularticle.ClassBlogInfoActivity

class BlogChildAdapter(context: Context) : BaseAdapter<BlogList, BlogChildAdapter.Companion.ViewHolder>(context) {
    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): BlogChildAdapter.Companion.ViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.blog_item_child, parent, false)
        return BlogChildAdapter.Companion.ViewHolder(view)
    }

    override fun onBindDataViewHolder(holder: BlogChildAdapter.Companion.ViewHolder?, position: Int, d: BlogList?) {

        holder!!.blogTitle.text = d!!.title
        // Like the group date, only the first 10 characters are shown; a null or shorter addTime
        // throws.
        holder.blogDate.text = d.addTime!!.substring(0, 10)

        // The same drawable serves while the image loads and when it fails, so a missing or broken
        // coverImg leaves the loading shape in place.
        Glide.with(mContext).load(d.coverImg)
            .placeholder(R.drawable.shape_loading_file)
            .error(R.drawable.shape_loading_file).into(holder.coverImg)
        // The listener captures this bind's model and position, and each rebind replaces it.
        holder.itemView.setOnClickListener {
            val intent = Intent(mContext, ClassBlogInfoActivity::class.java)
            intent.putExtra("blog_id", d.id)
            // blog_index is the position inside this group's child list, not across all groups.
            intent.putExtra("blog_index", position)
            // is_myself is always false from this list.
            intent.putExtra("is_myself", false)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP // 不重复在当前栈创建activity
            mContext.startActivity(intent)
        }

    }

    companion object {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var coverImg: ImageView
            lateinit var blogTitle: TextView
            lateinit var blogDate: TextView

            init {
                coverImg = itemView.findViewById(R.id.class_blog_coverImg)
                blogTitle = itemView.findViewById(R.id.blog_title)
                blogDate = itemView.findViewById(R.id.blog_date)
            }
        }
    }


}
