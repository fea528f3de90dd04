/*
 * Shows the collections a student's work can be added to in a RecyclerView, one row per model in
 * the base adapter's mds list. initModels replaces the list through the base class, while
 * addModels appends a page and notifies only the inserted range. Each bound row sets its cover,
 * name and teacher line and forwards taps to the listener given to setInterface.
 */
package patriarch.work_collection.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;

import patriarch.R;
import patriarch.model.StudentWorkbookInfoModel;

/**
 * 作品集列表 (to choose the collection a work is added to): cover, name and teacher of each;
 * a tap hands the collection to the {@link itemClickInterface}.
 */
public class WorksListsAdapter extends BaseAdapter<StudentWorkbookInfoModel, WorksListsAdapter.ViewHolder> {
    /**
     * Null until setInterface is called; taps are ignored while it is null.
     */
    private itemClickInterface mInterface;

    public WorksListsAdapter() {
        // Starts with no data; rows come later from initModels or addModels.
        super(null);
    }

    public void setInterface(itemClickInterface clickInterface) {
        this.mInterface = clickInterface;
    }

    public void initModels(ArrayList<StudentWorkbookInfoModel> models) {
        initMDatas(models);
    }

    public void addModels(ArrayList<StudentWorkbookInfoModel> models) {
        // A null or empty page changes nothing and sends no notification.
        if (models == null || models.size() == 0) {
            return;
        }
        // Position of the first new row, taken before appending: with 10 rows and a page of 5,
        // rows 10 to 14 are reported inserted.
        int start = mds.size();
        mds.addAll(models);
        notifyItemRangeInserted(start, models.size());
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.works_student_list_class_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, final StudentWorkbookInfoModel model) {
        // A collection without a cover shows the placeholder drawable instead of loading an image.
        if (TextUtils.isEmpty(model.getBookCoverImg())) {
            holder.mImgWorksCover.setImageResource(R.drawable.work_no_up);
        } else {
            ImageLoaderEngine.getInstance().displayImage(model.getBookCoverImg(), holder.mImgWorksCover);
        }
        // The layout's restart-video control never shows in this list.
        holder.mReStartVideo.setVisibility(View.GONE);
        holder.mTxtWorksName.setText(model.getBookName() == null ? "" : model.getBookName());
        String teacherName = model.getTeacherName();
        // An empty teacher name leaves the line blank rather than showing a bare "by ".
        holder.mTxtWorksByWho.setText(TextUtils.isEmpty(teacherName) ? "" : "by " + teacherName);
        // The listener is read at tap time, so one set after binding still receives clicks.
        holder.itemView.setOnClickListener(v -> { if (mInterface != null) mInterface.itemClick(model); });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgWorksCover;
        TextView mTxtWorksName;
        TextView mTxtWorksByWho;
        View mReStartVideo;

        ViewHolder(View view) {
            super(view);
            mImgWorksCover = view.findViewById(R.id.img_works_cover);
            mTxtWorksName = view.findViewById(R.id.txt_works_name);
            mTxtWorksByWho = view.findViewById(R.id.txt_works_by_who);
            mReStartVideo = view.findViewById(R.id.re_start_video);
        }
    }

    public interface itemClickInterface {
        void itemClick(StudentWorkbookInfoModel infoModel);
    }
}
