/*
 * Shows a checklist of yearbook making steps, one row per MakeYbProgressModel, each with its step
 * text and a status image.
 */
package patriarch.yearbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;

import patriarch.R;
import patriarch.yearbook.mvp.model.MakeYbProgressModel;

public class YbMakeProgressAdapter extends BaseAdapter<MakeYbProgressModel, YbMakeProgressAdapter.ViewHolder> {
    public YbMakeProgressAdapter(Context context, ArrayList<MakeYbProgressModel> models) {
        super(context, models);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()
                ).inflate(R.layout.recycler_y_b_make_progress_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(final ViewHolder holder, final int position, final MakeYbProgressModel model) {
        // Completion is shown only through the image's selected state, so the done and pending
        // looks come from the drawable states of img_y_b_status.
        holder.mImgYBStatus.setSelected(model.isComplete());
        holder.mTvYBProgressIntro.setText(model.getMakeItemStr());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImgYBStatus;
        private final TextView mTvYBProgressIntro;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgYBStatus = itemView.findViewById(R.id.img_y_b_status);
            mTvYBProgressIntro = itemView.findViewById(R.id.tv_y_b_progress_intro);
        }
    }
}
