/*
 * Shows blog entries grouped under a date heading, as a two-level list. BlogAdapter binds one
 * BlogGroupModel per row: it prints the group's date and fills that row's inner RecyclerView with
 * a new BlogChildAdapter built from the group's blogList. The nested ViewHolder looks up the date
 * text and the inner list once, when the row view is inflated.
 */
package patriarch.more.beautifularticle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.home.util.Constant
import patriarch.more.beautifularticle.BlogGroupModel

class BlogAdapter(context: Context) : BaseAdapter<BlogGroupModel, BlogAdapter.Companion.ViewHolder>(context) {
    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder{
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.blog_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, d: BlogGroupModel?) {

        // Keeps the first 10 characters, so a value shaped like yyyy-MM-dd HH:mm:ss shows as
        // yyyy-MM-dd; a null holder, model or addDate, or a date shorter than 10 characters,
        // throws here.
        holder!!.tvDate.text = d!!.addDate!!.substring(0,10)

        // 二级rv
        val blogChildAdapter = BlogChildAdapter(mContext)
        holder.recyclerView.apply {
            layoutManager = Constant.Method.getLinearLayoutManager(mContext, false)
            adapter = blogChildAdapter
        }
        // The data is handed over after the adapter is attached to the inner list.
        blogChildAdapter.initMDatas(d.blogList)
    }

    companion object {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var tvDate: TextView

            lateinit var recyclerView: RecyclerView // 二级

            init {
                tvDate = itemView.findViewById(R.id.tv_date)
                recyclerView = itemView.findViewById(com.melvelor.patriarch.R.id.recycler_view)
            }
        }
    }
}
