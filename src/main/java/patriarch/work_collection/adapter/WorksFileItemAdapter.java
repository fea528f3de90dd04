/*
 * Binds a list of workbook files into a RecyclerView. Each cell shows the file thumbnail, or a
 * placeholder when none exists, together with the student's name. Taps are passed to an optional
 * listener registered through setInterface, which receives the tapped view and its position.
 */
package patriarch.work_collection.adapter;

import android.text.TextUtils;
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
import patriarch.model.WorkbookFileModel;

/**
 * use for: 作品集内文件GRIDVIEW适配器
 */
public class WorksFileItemAdapter extends RecyclerView.Adapter<WorksFileItemAdapter.ViewHolder> {
    /**
     * The list is held by reference and never null-checked in onBindViewHolder. A null list only
     * yields a zero count.
     */
    private ArrayList<WorkbookFileModel> mWorkbookFileModels ;
    /**
     * Null until setInterface is called; taps are ignored while it is null.
     */
    private ItemClickInterface mInterface;

    public WorksFileItemAdapter(ArrayList<WorkbookFileModel> mWorkbookFileModels) {
        this.mWorkbookFileModels = mWorkbookFileModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_book_file_item,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        WorkbookFileModel workbookFileModel = mWorkbookFileModels.get(position);

        String thumbnail = workbookFileModel.getThumbnail();

        // An empty or null thumbnail falls back to the works_no_src drawable. Setting it
        // explicitly also clears any image a recycled holder still showed.
        if(TextUtils.isEmpty(thumbnail) == false){
            ImageLoaderEngine.getInstance().displayImage(thumbnail,holder.mImgWorksFileCover);
        }else{
            holder.mImgWorksFileCover.setImageResource(R.drawable.works_no_src);
        }

        String studentName = workbookFileModel.getStudentName();
        // A null name becomes an empty string so a recycled cell never keeps the previous
        // student's name.
        holder.mTxtStudentName.setText(studentName != null ? studentName:"");

        // A fresh listener is set on every bind. It reports the position captured at bind time,
        // not one looked up when the tap happens.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mInterface != null){
                    mInterface.itemClickCallBack(view,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mWorkbookFileModels != null ? mWorkbookFileModels.size() : 0;
    }

    /**
     * Looks up the cover image and the name view once per inflated cell so binds avoid repeated
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        View view;
        ImageView mImgWorksFileCover;
        TextView mTxtStudentName;
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView ;
            mImgWorksFileCover = (ImageView) view.findViewById(R.id.img_works_file_cover);
            mTxtStudentName = (TextView) view.findViewById(R.id.txt_student_name);
        }
    }

    /**
     * Callback for cell taps, with the tapped view and its adapter position at bind time.
     */
    public interface ItemClickInterface{
        public void itemClickCallBack(View view,int itemPosition);
    }
    /**
     * Replaces any earlier listener; passing null turns tap reporting off.
     */
    public void setInterface(ItemClickInterface inte){
        mInterface = inte;
    }
}
