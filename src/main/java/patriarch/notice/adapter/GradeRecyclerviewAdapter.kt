/*
 * Adapter showing each DicModel's displayName in a row, shading rows whose isSel is true light
 * grey and others white, and forwarding a row tap to the listener. It never changes isSel itself,
 * so the highlight moves only when the models change and rows are rebound.
 */
package patriarch.notice.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DicModel

class GradeRecyclerviewAdapter(context: Context) : BaseAdapter<DicModel, GradeRecyclerviewAdapter.ViewHolder>(context)
{
    /**
     * Stays null until setOnGradeClickListener is called; taps before then do nothing.
     */
    private var mListener: GradeClickListener? = null

    interface GradeClickListener
    {
        fun gradeClick(model: DicModel)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder
    {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.grade_recyclerview_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, model: DicModel?)
    {
        if (model != null && holder != null)
        {
            // Both branches set a colour so a recycled row never keeps the previous item's
            // background.
            if (model.isSel)
            {
                holder.className.setBackgroundColor(Color.parseColor("#F8F8F8"))
            }
            else
            {
                holder.className.setBackgroundColor(Color.parseColor("#ffffff"))
            }

            holder.className.text = model.displayName

            // The click handler is replaced on every bind, so a recycled row reports the model it
            // shows now.
            holder.itemView.setOnClickListener {
                mListener?.gradeClick(model)
            }

        }
    }

    fun setOnGradeClickListener(listener: GradeClickListener)
    {
        mListener = listener

    }

    public class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val className: TextView
        init
        {
            className = itemView.findViewById(R.id.tv_class_name)
        }
    }
}
