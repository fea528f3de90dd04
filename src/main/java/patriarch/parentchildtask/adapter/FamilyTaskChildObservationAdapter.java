/*
 * Binds one row per appraise group: the group's field name goes into a title view, and its
 * appraise entries go into a nested vertical list run by ChildObservationTermAdapter. The term
 * click listener stored here is handed to each nested adapter at bind time. setTermClickListener
 * therefore has to be called before rows are bound if the nested lists are to receive it.
 */
package patriarch.parentchildtask.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.common.recyclerview.BaseAdapter;
import patriarch.parentchildtask.model.AppraiseGroupModel;
import patriarch.parentchildtask.model.AppraiseModel;

public class FamilyTaskChildObservationAdapter extends BaseAdapter<AppraiseGroupModel, RecyclerView.ViewHolder> {

    /**
     * Held only to pass on to the nested adapters; a null value is passed along as it is.
     */
    private ChildObservationTermAdapter.onTermClickListener mTermClickListener;

    public FamilyTaskChildObservationAdapter(Context context) {
        super(context);
    }

    public void setTermClickListener(ChildObservationTermAdapter.onTermClickListener mTermClickListener) {
        this.mTermClickListener = mTermClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_famliy_task_child_appraise_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A new layout manager and nested adapter are built on every bind, so a recycled row shows
     * only the current group's entries. A null or empty list sets the adapter to null for the same
     * reason.
     */
    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, AppraiseGroupModel appraiseModel) {
        try {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).mTxtAppraiseName.setText(TextUtils.isEmpty(appraiseModel.getFieldName()) ? "" : appraiseModel.getFieldName());
                List<AppraiseModel> appraiseModelList = appraiseModel.getAppraiseList();
                if (appraiseModelList != null && appraiseModelList.size() > 0) {
                    ((ViewHolder) holder).mRecyclerViewAppraiseChild.setHasFixedSize(true);
                    ((ViewHolder) holder).mRecyclerViewAppraiseChild.setLayoutManager(new LinearLayoutManager(getContext()));
                    ((ViewHolder) holder).mRecyclerViewAppraiseChild.setAdapter(new ChildObservationTermAdapter(getContext(), (ArrayList<AppraiseModel>) appraiseModelList, mTermClickListener));
                } else {
                    ((ViewHolder) holder).mRecyclerViewAppraiseChild.setAdapter(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Caches the row's views so findViewById runs once per inflated row instead of on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTxtType;
        TextView mTxtAppraiseName;
        RelativeLayout mReAppraise;
        RecyclerView mRecyclerViewAppraiseChild;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mTxtType = (TextView) view.findViewById(R.id.txt_type);
            mTxtAppraiseName = (TextView) view.findViewById(R.id.txt_appraise_name);
            mReAppraise = (RelativeLayout) view.findViewById(R.id.re_appraise);
            mRecyclerViewAppraiseChild = (RecyclerView) view.findViewById(R.id.recycler_view_appraise_child);
        }
    }
}
