/*
 * Shows dynamic albums as a list of cards with a cover image, name and date, and opens an album's
 * detail screen when its cover is tapped. onCreateChildViewHolder inflates one card layout and
 * wraps it in a ViewHolder that looks up the child views once. onBindDataViewHolder then fills
 * those views from the model at each position and wires the cover click. The click listener uses
 * mContext, which init sets, to start DynamicAlbumInfoActivity with the album id.
 */
package patriarch.dynamic_album.adapter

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
import patriarch.dynamic_album.DynamicAlbumInfoActivity
import patriarch.dynamic_album.model.DynamicAlbumListModel

class DynamicAlbumRecyclerAdapter(context: Context, width: Int) : BaseAdapter<DynamicAlbumListModel, DynamicAlbumRecyclerAdapter.ViewHolder>(context) {
    private var mInflater: LayoutInflater
    /**
     * Holds whatever mds refers to when the adapter is built, so a later reassignment of mds in
     * BaseAdapter is not seen here.
     */
    private var mModels = mds
    private var mWidth = 0

    init{
        mInflater = LayoutInflater.from(context)
        // mContext is the BaseAdapter field the cover click listener uses to start the detail
        // activity.
        mContext = context
        mWidth = width
    }

    /**
     * 获取item  model
     */
    fun getModels(): ArrayList<DynamicAlbumListModel>? {
        return if (mModels.size >= 0) {
            mModels
        } else null
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        var view = mInflater!!.inflate(R.layout.dynamic_alubm_item, parent, false)
        return ViewHolder(view!!)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, d: DynamicAlbumListModel?) {
        // The safe calls let a null holder skip the assignment, while a null model sets null text,
        // which a TextView shows as empty.
        holder?.tvAlbumName?.text = d?.albumName
        holder?.tvDate?.text = d?.addDate
        // The same addDate value fills both the top and the bottom date views.
        holder?.tvDateBottom?.text = d?.addDate
        ImageLoaderEngine.getInstance()
            .displayImage(
                d?.coverImg
                , holder?.imgCoverImg
            )

        // The listener captures this position's model, and each rebind of a recycled holder
        // replaces it, so a tap always uses the album currently shown. FLAG_ACTIVITY_SINGLE_TOP
        // reuses DynamicAlbumInfoActivity when it is already on top of the task rather than
        // stacking a second copy.
        holder?.imgCoverImg?.setOnClickListener(View.OnClickListener {
            val intent = Intent(mContext, DynamicAlbumInfoActivity::class.java)
            intent.putExtra("album_id", d?.albumId)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            mContext!!.startActivity(intent)
        })
    }

    /**
     * Looks up the four card views once per inflated item, so binding only assigns values.
     */
    inner class ViewHolder : RecyclerView.ViewHolder {
        val imgCoverImg : ImageView
        val tvAlbumName : TextView
        val tvDateBottom : TextView
        val tvDate : TextView
        constructor(itemView: View) : super(itemView) {
            imgCoverImg = itemView.findViewById(R.id.img_dynamic_album)
            tvAlbumName = itemView.findViewById(R.id.tv_dynamic_album_name)
            tvDateBottom = itemView.findViewById(R.id.tv_date_bottom)
            tvDate = itemView.findViewById(R.id.tv_date)
        }
    }
}
