/*
 * Binds a list of plain strings into a RecyclerView, one text row per string. It uses the
 * project's generic BaseAdapter, which takes the context and list in its constructor and calls
 * back to create and bind each row.
 */
package patriarch.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;

import patriarch.R;

public class AiUpdateSHeaderInfoAdapter extends BaseAdapter<String, AiUpdateSHeaderInfoAdapter.ViewHolder> {

    public AiUpdateSHeaderInfoAdapter(Context context, ArrayList<String> aiHeaderInfo) {
        super(context, aiHeaderInfo);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_ai_update_s_header_info_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, String item) {
        // The string is shown exactly as given; nothing else in the row changes with the data.
        holder.mTvAiItemInfo.setText(item);
    }

    static
    class ViewHolder extends RecyclerView.ViewHolder {
        private View mVAiType;
        private TextView mTvAiItemInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            mVAiType = itemView.findViewById(R.id.v_ai_type);
            mTvAiItemInfo = itemView.findViewById(R.id.tv_ai_item_info);
        }
    }
}
