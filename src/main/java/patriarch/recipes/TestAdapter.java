/*
 * Recycler adapter that shows each string of its list as the text of one inflated row, supplying
 * the create and bind hooks for the base adapter, which is given the list.
 */
package patriarch.recipes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;

import patriarch.R;

public class TestAdapter  extends BaseAdapter<String, TestAdapter.ViewHolder> {
    public TestAdapter(Context context, ArrayList<String> mDatas) {
        super(context, mDatas);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView tvDataTest;

        /**
         * Looks up the text view once per holder so binding only sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvDataTest = (TextView) itemView.findViewById(R.id.tv_test_data);
        }
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the parent's layout params
        // while leaving attachment to RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_data_test_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, String item) {
        holder.tvDataTest.setText(item);
    }
}
