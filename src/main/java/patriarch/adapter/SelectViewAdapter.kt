/*
 * Shows one row per string in the given list, inflating select_view_adapter for each holder and
 * writing the string into tv_name. The list is read by position and never changed here, so a
 * caller that edits it must notify the adapter.
 */
package patriarch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import patriarch.R

class SelectViewAdapter(
    private val context: Context,
    private val data: List<String>
) :
    RecyclerView.Adapter<SelectViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.select_view_adapter, parent, false)
        )
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding sets only the text, so a recycled row keeps whatever state imgSelect last had.
        holder.tvName.text = data[position]
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvName: TextView
        var imgSelect: ImageView

        init {
            tvName = view.findViewById(R.id.tv_name)
            imgSelect = view.findViewById(R.id.img_select)
        }
    }
}
