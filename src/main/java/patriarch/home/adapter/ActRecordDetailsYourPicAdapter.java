/*
 * Shows one card per student work for an activity record: the teacher's avatar, name and post
 * time, an optional activity label, and a thumbnail sized to the loaded image. A play badge
 * appears for non-zero resource types. Tapping the thumbnail opens a full-screen share viewer for
 * that single work. Tapping anywhere else on the card goes to the listener set through
 * setClickLister. The activity name is held in the adapter and shared by every row, so
 * setActivityName should be called before rows are bound.
 */
package patriarch.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.browse.PhotoOrVideoShareView;
import patriarch.home.entity.ActRecordDetailsEntity;
import patriarch.model.MyPhotoModel;

public class ActRecordDetailsYourPicAdapter extends BaseQuickAdapter<ActRecordDetailsEntity.DataBean.StudentWorksListBean, BaseViewHolder> {
    /**
     * Optional callback for whole-card taps; when it is null, card taps do nothing.
     */
    private OnItemClickLister clickLister;
    /**
     * One label shared by all rows and also copied into the model passed to the viewer; null or
     * empty hides the label.
     */
    private String activityName;

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public ActRecordDetailsYourPicAdapter() {
        super(R.layout.item_act_record_details_your_pic);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ActRecordDetailsEntity.DataBean.StudentWorksListBean item) {
        Context context = baseViewHolder.itemView.getContext();
        // The position is captured at bind time and handed to the listener, not re-read when the
        // click happens.
        final int pos = baseViewHolder.getAdapterPosition();
        ImageView teacherHeader = baseViewHolder.getView(R.id.imgHeadPic);
        TextView teacherName = baseViewHolder.getView(R.id.tvTeacherName);
        TextView showTime = baseViewHolder.getView(R.id.tvShowTime);
        TextView tvActName = baseViewHolder.getView(R.id.tvActName);
        ImageView imgPic = baseViewHolder.getView(R.id.imgPic);
        ImageView viewPlay = baseViewHolder.getView(R.id.viewPlay);
        // An empty name only hides the label here; the non-empty branch sets the text but does not
        // touch visibility.
        if (TextUtils.isEmpty(activityName)) {
            tvActName.setVisibility(View.GONE);
        } else {
            tvActName.setText(activityName);
        }
        showTime.setText(item.getAddDate());
        // A null teacher name would otherwise reach setText, so it is replaced with an empty
        // string.
        if (TextUtils.isEmpty(item.getTeacherName())) {
            teacherName.setText("");
        } else {
            teacherName.setText(item.getTeacherName());
        }
        Glide.with(context).load(item.getTeacherAvatar()).placeholder(R.drawable.shape_loading_file).error(R.drawable.shape_loading_file).into(teacherHeader);
        // A resource type of 0 hides the play badge, and any other value shows it.
        if (item.getResType() == 0) {
            viewPlay.setVisibility(View.GONE);
        } else {
            viewPlay.setVisibility(View.VISIBLE);
        }
        // Without a thumbnail path the image is hidden and, as the check below shows, it gets no
        // click handler.
        if (TextUtils.isEmpty(item.getThumbnailPath())) {
            imgPic.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(item.getThumbnailPath()).placeholder(R.drawable.shape_loading_file).error(R.drawable.shape_loading_file).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide go on and show the error drawable.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Resizes the view to the drawable's minimum size, which for bitmap drawables
                    // is their intrinsic pixel size, so the picture is shown at its natural
                    // dimensions. Returning false still lets Glide set the drawable on the view.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgPic.getLayoutParams();
                    layoutParams.width = resource.getMinimumWidth();
                    layoutParams.height = resource.getMinimumHeight();
                    imgPic.requestLayout();
                    return false;
                }
            }).into(imgPic);
        }
        if (!TextUtils.isEmpty(item.getThumbnailPath())) {
            imgPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a one-element list, so the viewer is opened at index 0 and shows only
                    // this work.
                    ArrayList<MyPhotoModel> photoModels = new ArrayList<>();
                    MyPhotoModel photoModel = new MyPhotoModel();
                    photoModel.photoPath = item.getPhotoVideoPath();
                    photoModel.thumbnail = item.getThumbnailPath();
                    photoModel.isFileType = item.getResType();
                    photoModel.id = item.getFileId();
                    photoModel.photoName = item.getPhotoVideoName();
                    photoModel.activityName = activityName;
                    photoModels.add(photoModel);
                    Intent intent = new Intent(mContext, PhotoOrVideoShareView.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("photo_list_model", photoModels);
                    mBundle.putInt("ImagePosition", 0);
                    mBundle.putBoolean("is_show_collection_download", true);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });
        }
        // Whole-card taps go to the listener with the bind-time position.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    clickLister.onItem(item, pos);
                }
            }
        });

    }

    public void setClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    // Each position gets its own view type, so item views are not recycled across positions.
    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }

    /**
     * Callback for card taps; it receives the bound item and its adapter position at bind time.
     */
    public interface OnItemClickLister {
        void onItem(ActRecordDetailsEntity.DataBean.StudentWorksListBean item, int pos);
    }
}
