/*
 * Binds student work files into a grid of square covers, each with the student's name and a video
 * marker. addModels replaces the whole list. Tapping a cover chooses by the file's add date. One
 * path opens the PhotoView browser over all files, passing them through the static
 * PhotoViewData.photoModels and bundle flags. The other opens ChildrenWorksCommentActivity for
 * that one file.
 */
package patriarch.more.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.common.browse.PhotoView;
import patriarch.common.browse.PhotoViewData;
import patriarch.home.activity.ChildrenWorksCommentActivity;
import patriarch.home.util.DensityUtil;
import patriarch.model.MyPhotoModel;
import patriarch.model.WorkbookFileModel;

/**
 * 学生作品适配
 */

public class WorksStudentAdapter extends RecyclerView.Adapter<WorksStudentAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<WorkbookFileModel> workbookFileStudentModels;
    /**
     * Passed to PhotoView as TYPE_IS_ADD_WORKS_FILE. It is read when a cover is tapped, so a
     * change applies without rebinding.
     */
    private boolean isRelatedMe = false;


    public WorksStudentAdapter(Context mContext) {
        this.mContext = mContext;
        workbookFileStudentModels = new ArrayList<>();
    }

    public void setRelatedMe(boolean isRelatedMe) {
        this.isRelatedMe = isRelatedMe;
    }

    /**
     * Clears the list and then copies, so the adapter keeps its own list. The argument must be
     * non-null, because ArrayList.addAll throws on null.
     */
    public void addModels(List<WorkbookFileModel> list) {
        workbookFileStudentModels.clear();
        workbookFileStudentModels.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.works_fragment_student_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final WorkbookFileModel fileModel = workbookFileStudentModels.get(position);
        if (fileModel != null) {
            Glide.with(holder.itemView.getContext()).load(((fileModel.getThumbnail())))
                    .placeholder(R.drawable.shape_loading_file)
                    .error(R.drawable.shape_loading_file)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(holder.mImgWorksCover);
            // The sizing is posted so it runs after the current layout pass. The cover is a square
            // whose side is half of the screen width minus 80 dp. On a 1080 px screen where 80 dp
            // is 240 px, each side is 420 px.
            holder.mImgWorksCover.post(new Runnable() {
                @Override
                public void run() {
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mImgWorksCover.getLayoutParams();
                    layoutParams.width = (DensityUtil.getScreenWidth(holder.itemView.getContext())
                            - DensityUtil.dip2px(holder.itemView.getContext(), 80.0f)) / 2;
                    layoutParams.height = layoutParams.width;
                    holder.mImgWorksCover.requestLayout();
                }
            });


            // file type 1 is a video, 0 a photo
            if (fileModel.getFileType() == 1) {
                holder.mIsVideo.setVisibility(View.VISIBLE);
            } else if (fileModel.getFileType() == 0) {
                holder.mIsVideo.setVisibility(View.GONE);
            }

            holder.mTvWorksName.setText(fileModel.getStudentName());
            holder.mImgWorksCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The literal "123" as the add date picks the browser path, so addDate must be
                    // non-null here. Every file becomes a MyPhotoModel, not just the tapped one,
                    // and a path containing ".mp4" marks a video. This keeps ImagePosition
                    // indexing the same order as the adapter.
                    if (fileModel.getAddDate().equals("123")) {
                        ArrayList<MyPhotoModel> photoModels = new ArrayList<MyPhotoModel>();
                        for (int i = 0; i < workbookFileStudentModels.size(); i++) {
                            MyPhotoModel myPhotoModel = new MyPhotoModel();
                            myPhotoModel.id = workbookFileStudentModels.get(i).getStudentId();
                            myPhotoModel.photoName = workbookFileStudentModels.get(i).getStudentName();
                            myPhotoModel.photoPath = workbookFileStudentModels.get(i).getFilePath();
                            myPhotoModel.thumbnail = workbookFileStudentModels.get(i).getThumbnail();
                            myPhotoModel.addDate = workbookFileStudentModels.get(i).getAddDate();
                            myPhotoModel.isFavorite = workbookFileStudentModels.get(i).getIsFavorite();
                            myPhotoModel.isFileType = workbookFileStudentModels.get(i).getFilePath().contains(".mp4") ? 1 : 0;
                            myPhotoModel.isManage = workbookFileStudentModels.get(i).getIsManage();
                            photoModels.add(myPhotoModel);
                        }

                        Intent photoIntent = new Intent(mContext, PhotoView.class);
                        Bundle dataBundle = new Bundle();
                        // The model list goes through a static field, not the intent, so it is set
                        // before the activity starts.
                        PhotoViewData.photoModels = photoModels;
                        dataBundle.putInt("ImageCollection", 2);
                        dataBundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", isRelatedMe);
                        dataBundle.putBoolean("IS_INSTANCE", true);
                        // Both position extras carry the position read at bind.
                        dataBundle.putInt("ImagePosition", position);
                        dataBundle.putInt("dymaic_position", position);
                        dataBundle.putInt("IS_FROM", 0);
                        photoIntent.putExtras(dataBundle);
                        mContext.startActivity(photoIntent);
                    } else {
                        // Any other add date opens the comment screen. It receives that date, the
                        // student id, and the global current user and class ids.
                        ChildrenWorksCommentActivity.startAct(holder.itemView.getContext(), fileModel.getAddDate(), fileModel.getStudentId(),
                                GlobalVariable.getGlobalVariable().getCurrentUserId(), GlobalVariable.getGlobalVariable().getCurrentClassId());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return workbookFileStudentModels != null ? workbookFileStudentModels.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps each holder tied to a single position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setIsManage(int isManage) {
    }

    /**
     * Looks up the three child views once per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgWorksCover;
        ImageView mIsVideo;
        TextView mTvWorksName;

        ViewHolder(View view) {
            super(view);
            mImgWorksCover = (ImageView) view.findViewById(R.id.img_works_cover);
            mIsVideo = (ImageView) view.findViewById(R.id.img_works_video_play);
            mTvWorksName = (TextView) view.findViewById(R.id.tv_works_name);

        }
    }
}
