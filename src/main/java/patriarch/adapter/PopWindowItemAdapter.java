/*
 * Shows DicModel entries as single text rows in a RecyclerView and reports which one the user
 * taps. Callers fill it through addModels and register a listener through setInterface. Each bind
 * paints the row from the model's name and selection flag and wires the tap to that listener.
 */
package patriarch.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import patriarch.R;
import patriarch.model.DicModel;

public class PopWindowItemAdapter extends RecyclerView.Adapter<PopWindowItemAdapter.ViewHolder> {
    private ArrayList<DicModel> mDicModels = new ArrayList<>();
    private itemClickInterface mInterface;

    public interface itemClickInterface {
        void itemClick(DicModel model);
    }

    /**
     * Replaces the whole list and redraws. A null or empty argument is ignored, so the rows
     * already shown stay on screen rather than being cleared.
     */
    public void addModels(ArrayList<DicModel> dicModels) {
        if (dicModels != null && dicModels.size() != 0) {
            mDicModels.clear();
            mDicModels.addAll(dicModels);
            notifyDataSetChanged();
        }
    }

    @Override
    public PopWindowItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_window_item, parent, false);
        return new PopWindowItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PopWindowItemAdapter.ViewHolder holder, int position) {
        final DicModel dicModel = mDicModels.get(position);
        String dicName = dicModel.getDicName();
        // A null name is shown as empty text.
        holder.mTxtInfor.setText(dicName == null ? "" : dicName);
        boolean isSel = dicModel.isSel();
        // Selected entries get a light grey background and others white. Both cases are set on
        // every bind because rows are recycled.
        holder.mTxtInfor.setBackgroundColor(Color.parseColor(isSel ? "#f0f0f0" : "#ffffff"));
        // The listener is replaced on each bind and captures this row's model. mInterface is read
        // only at tap time, so a listener set after binding still receives clicks.
        holder.mTxtInfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterface != null) {
                    mInterface.itemClick(dicModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDicModels != null ? mDicModels.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTxtInfor;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            mTxtInfor = itemView.findViewById(R.id.txt_infor);

        }
    }

    public itemClickInterface getInterface() {
        return mInterface;
    }

    public void setInterface(itemClickInterface anInterface) {
        mInterface = anInterface;
    }
}
