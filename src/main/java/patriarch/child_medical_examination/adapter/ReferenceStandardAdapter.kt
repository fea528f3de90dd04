/*
 * Shows a reference-standard table of age against standard, framed by one header row and one
 * footer row. getItemCount adds two to the model count, and getItemViewType maps the first
 * position to the header, the last to the footer and the rest to data rows. onBindViewHolder
 * shifts each data position back by one to index the model list. The header label is built from
 * type and sex, which are read only when the header binds, so a change shows only after a rebind.
 */
package patriarch.child_medical_examination.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldevio.common.widget.recyclerview.BaseAdapter
import patriarch.R
import patriarch.child_medical_examination.mvp.model.HealthCheckStandardModel

class ReferenceStandardAdapter(context: Context) : BaseAdapter<HealthCheckStandardModel, RecyclerView.ViewHolder>(context) {

    /**
     * Prefixed to the height and weight header labels; when empty, only the label text is shown.
     */
    var sex: String = ""

    //0 1 2 3分别代表身高体重视力牙齿
    var type: Int = 0

    /**
     * 1 头部
     * 2 item
     * 3 尾部
     */
    companion object {
        class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvRSType: TextView = itemView.findViewById(R.id.tv_r_s_type)
            val tvRS: TextView = itemView.findViewById(R.id.tv_r_s)
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvAge: TextView = itemView.findViewById(R.id.tv_age)
            val tvRS: TextView = itemView.findViewById(R.id.tv_r_s)
        }

        class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        private const val TYPE_HEADER = 1 //头标识
        private const val TYPE_ITEM = 2//item标识
        private const val TYPE_FOOTER = 3//尾
    }

    /**
     * Any unknown view type falls back to the header layout.
     */
    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_HEADER -> HeaderViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_r_s_header_item, parent, false))
        TYPE_ITEM -> ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_r_s_item, parent, false))
        TYPE_FOOTER -> FooterViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_r_s_footer_item, parent, false))
        else -> HeaderViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_r_s_header_item, parent, false))
    }

    /**
     * Example: three models give an itemCount of 5, so position 0 is the header, positions 1 to 3
     * are items and position 4 is the footer.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> TYPE_HEADER
        position > 0 && position < (itemCount - 1) -> TYPE_ITEM
        else -> TYPE_FOOTER
    }

    /**
     * A null list gives 0 rows, with no header or footer. An empty list gives 2 rows, the header
     * and the footer only.
     */
    override fun getItemCount(): Int = mds?.size?.plus(2) ?: 0


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position > 0 && position < itemCount - 1) {
            // Subtracting one skips the header, so position 1 binds mds[0]. The header and footer
            // bind with a null model.
            onBindDataViewHolder(holder, position, mds[position - 1])
        } else {
            onBindDataViewHolder(holder, position, null)
        }
    }

    /**
     * Footer holders match neither check, so they keep their inflated layout unchanged.
     */
    override fun onBindDataViewHolder(holder: RecyclerView.ViewHolder?, position: Int, d: HealthCheckStandardModel?) {
        if (holder is HeaderViewHolder) {
            holder.tvRSType.text = "年龄"

            holder.tvRS.text = when (type) {
                0 -> sex + "孩身高(cm)"
                1 -> sex + "孩体重(kg)"
                2 -> "视力"
                3 -> "牙齿"
                else -> ""
            }
        }

        if (holder is ViewHolder) {
            holder.tvAge.text = d?.age
            holder.tvRS.text = d?.standard
        }
    }
}
