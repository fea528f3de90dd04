/*
 * Shows dynamic album templates in a RecyclerView, each row with a cover image, a name and a
 * selection marker, and reports which template the user taps. The adapter owns its list of
 * DynamicAlbumTemplateModel, which addModels fills and removeModel trims, and it tracks the single
 * highlighted row in selectPos. Tapping a cover updates selectPos, passes that row's model to the
 * registered onTempClickListener and redraws every row so only the new selection shows its marker.
 */
package patriarch.dynamic_album.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.dynamic_album.model.DynamicAlbumTemplateModel;

public class DynamicTemplateRecyclerAdapter extends RecyclerView.Adapter<DynamicTemplateRecyclerAdapter.Viewholder> {
    private ArrayList<DynamicAlbumTemplateModel> mModels;
    private LayoutInflater mInflater;
    /**
     * Index of the highlighted row; it starts at 0, so the first template shows as selected before
     * any tap.
     */
    private int selectPos = 0;
    private Context mContext;

    public DynamicTemplateRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mModels = new ArrayList<>();
        this.mContext = context;
    }

    /**
     * With isReset true the current list is emptied before the new models are appended, otherwise
     * they go after the existing ones; either way every row is redrawn.
     */
    public void addModels(ArrayList<DynamicAlbumTemplateModel> _models, boolean isReset) {
        if (isReset) {
            mModels.clear();
            mModels.addAll(_models);
        } else {
            mModels.addAll(_models);
        }
        notifyDataSetChanged();
    }

    /**
     * Removing an item shifts the later items down, so the range change over all remaining rows
     * rebinds them and their click listeners capture the new indices in onBindViewHolder.
     */
    public void removeModel(int position) {
        mModels.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, mModels.size());
        Log.d("removeModel", "modelSize()==" + mModels.size());
    }

    public ArrayList<DynamicAlbumTemplateModel> getModels() {
        if (mModels == null || mModels.size() < 0) {
            return null;
        }
        return mModels;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.dynamic_template_item, viewGroup, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Viewholder viewholder, final int i) {
        final DynamicAlbumTemplateModel model = mModels.get(i);
        if (model != null) {
            // 模板封面
            ImageLoaderEngine.getInstance().displayImage(model.getCoverImg(), viewholder.imgCoverImg);
            viewholder.tvTemplateName.setText(model.getTemplateName());
            viewholder.imgCoverImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // i is captured when the row is bound; the full refresh below rebinds every
                    // row, so the old marker disappears and the tapped row shows it.
                    selectPos = i;
                    if (mListener != null) {
                        mListener.onItemClick(model);
                    }
                    notifyDataSetChanged();
                }
            });

            // Both branches set visibility because holders are reused, and a VISIBLE marker left
            // from an earlier bind would otherwise stay on an unselected row.
            if (selectPos == i) {
                viewholder.viewSelete.setVisibility(View.VISIBLE);
            } else {
                viewholder.viewSelete.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Returning the position gives every row its own view type, so a holder is only recycled into
     * the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {

        return mModels == null ? 0 : mModels.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {
        private ImageView imgCoverImg;       // 封面
        private TextView tvTemplateName;    //模板名称
        private View viewSelete;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            imgCoverImg = itemView.findViewById(R.id.img_dynamic_album_template);
            tvTemplateName = itemView.findViewById(R.id.tv_dynamic_album_template_name);
            viewSelete = itemView.findViewById(R.id.selectView);
        }
    }

    /**
     * Receives the tapped template; it is null until setListener is called, and then taps only
     * move the highlight.
     */
    onTempClickListener mListener;

    public void setListener(onTempClickListener _l) {
        this.mListener = _l;
    }

    public interface onTempClickListener {
        void onItemClick(DynamicAlbumTemplateModel model);
    }


}
