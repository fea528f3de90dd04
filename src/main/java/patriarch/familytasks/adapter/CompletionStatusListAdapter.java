/*
 * Binds a list of sign-in records, one row per SignStudentListModel, showing the rank, head photo,
 * student name and sign time. A listener for today's homework items can be stored through
 * setListener.
 */
package patriarch.familytasks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.img.ImageViewFillet;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import patriarch.R;
import patriarch.familytasks.mvp.model.SignStudentListModel;
import patriarch.familytasks.mvp.model.TodayHomeworkListModel;

public class CompletionStatusListAdapter extends BaseAdapter<SignStudentListModel, CompletionStatusListAdapter.ViewHolder> {

    public CompletionStatusListAdapter(Context context) {
        super(context);
    }

    @Override
    protected CompletionStatusListAdapter.ViewHolder onCreateChildViewHolder(ViewGroup p, int vt) {
        return new CompletionStatusListAdapter.ViewHolder(LayoutInflater.from(p.getContext())
                .inflate(R.layout.completion_status_item, p, false));
    }

    @Override
    protected void onBindDataViewHolder(final CompletionStatusListAdapter.ViewHolder holder, final int position, final SignStudentListModel model) {
        // A null model leaves the row's views as they were.
        if(model != null){
            // Appending "" turns the rank into a String before it reaches setText.
            holder.mTvRank.setText(model.getRank() + "");
            // The head photo value is handed to the shared image loader, which draws it into the
            // row's ImageViewFillet.
            ImageLoaderEngine.getInstance().displayImage(model.getHeadPhoto(), holder.mImgStudentHead);
            holder.mTvStudentName.setText(model.getStudentName());
            holder.mTvSignTime.setText(model.getSignTime());
        }
    }

    /**
     * Callback type for a today's-homework item; this adapter keeps it in mListener.
     */
    public interface OnItemClickListener{
        void itemTodayClick(TodayHomeworkListModel model);
    }
    private OnItemClickListener mListener;
    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Looks up the four row views once per holder, so each bind only sets their content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTvRank;
        ImageViewFillet mImgStudentHead;
        TextView mTvStudentName;
        TextView mTvSignTime;

        /**
         * 适配器 内部类 调用父类 ViewHolder
         *
         * @param itemView 条目的根布局
         */
        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.mTvRank = view.findViewById( R.id.tv_rank );
            this.mImgStudentHead = view.findViewById(R.id.img_student_head);
            this.mTvStudentName = view.findViewById(R.id.tv_student_name);
            this.mTvSignTime = view.findViewById(R.id.tv_sign_time);
        }
    }
}
