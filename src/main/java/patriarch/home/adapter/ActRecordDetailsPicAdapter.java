/*
 * Binds each child photo/video group to the same row layout the observation adapter uses. Each row
 * shows the poster's avatar, name and date, optional text, the one activity name shared by the
 * whole adapter, and up to three thumbnails taken from each item's thumbnail path. Tapping a
 * thumbnail builds a MyPhotoModel list from the group's full media list and opens
 * PhotoOrVideoShareView at that index. Tapping the rest of the row goes to the listener registered
 * with setClickLister.
 */
package patriarch.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.browse.PhotoOrVideoShareView;
import patriarch.home.entity.ActRecordDetailsEntity;
import patriarch.model.MyPhotoModel;

public class ActRecordDetailsPicAdapter extends BaseQuickAdapter<ActRecordDetailsEntity.DataBean.ChildPhotoVideoListBean, BaseViewHolder> {


    /**
     * Receives taps on a whole row. It stays null until setClickLister is called, and until then
     * row taps do nothing.
     */
    private ActRecordDetailsPicAdapter.OnItemClickLister clickLister;
    /**
     * A single activity name shared by every row and shown in the title view instead of per-record
     * data. It stays null until setActivityName is called.
     */
    private String activityName;
    /**
     * Only rows bound after this call show the new name. Rows already on screen keep their old
     * text until they are rebound, for example after notifyDataSetChanged.
     */
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * Inflates item_act_record_details_obser, the same layout the observation adapter uses, so all
     * the view ids below match.
     */
    public ActRecordDetailsPicAdapter() {
        super(R.layout.item_act_record_details_obser);
    }

    /**
     * Runs on every bind, including when a recycled holder is rebound, so each branch sets the
     * visibility of every slot and text view instead of relying on the holder's earlier state.
     */
    @Override
    protected void convert(BaseViewHolder holder, final ActRecordDetailsEntity.DataBean.ChildPhotoVideoListBean listBean) {
        final Context context = holder.itemView.getContext();
        ImageView headPic = holder.getView(R.id.imgHeadPic);
        TextView teacherName = holder.getView(R.id.tvTeacherName);
        TextView showTime = holder.getView(R.id.tvShowTime);
        TextView observerName = holder.getView(R.id.tvObserName);
        TextView observerContent = holder.getView(R.id.tvObserContent);

        FrameLayout pic1Layout = holder.getView(R.id.layoutPic1);
        FrameLayout pic2Layout = holder.getView(R.id.layoutPic2);
        FrameLayout pic3Layout = holder.getView(R.id.layoutPic3);

        ImageView pic1Image = holder.getView(R.id.imgObser1);
        ImageView pic2Image = holder.getView(R.id.imgObser2);
        ImageView pic3Image = holder.getView(R.id.imgObser3);

        ImageView playIcon1 = holder.getView(R.id.viewObserPlay1);
        ImageView playIcon2 = holder.getView(R.id.viewObserPlay2);
        ImageView playIcon3 = holder.getView(R.id.viewObserPlay3);

        TextView  shadeView = holder.getView(R.id.viewShade);
        // Hidden first so a holder last bound to a group with more than three items does not keep
        // its "+N" badge.
        shadeView.setVisibility(View.GONE);

        // A null or empty list collapses all three slots with GONE. With one or two items the
        // unused slots are INVISIBLE, so the filled slots keep their places in the row.
        if (listBean.getPhotoAndVideoList() == null || listBean.getPhotoAndVideoList().size() == 0) {
            pic1Layout.setVisibility(View.GONE);
            pic2Layout.setVisibility(View.GONE);
            pic3Layout.setVisibility(View.GONE);
        } else if (listBean.getPhotoAndVideoList().size() == 1) {
            pic1Layout.setVisibility(View.VISIBLE);
            // The grid loads each item's thumbnail path; the full path goes only to the viewer in
            // gotoShowPhoto.
            showPic1(context, pic1Image, playIcon1, listBean.getPhotoAndVideoList().get(0).getThumbnailPath(), listBean.getPhotoAndVideoList().get(0).getResType());

            pic2Layout.setVisibility(View.INVISIBLE);
            pic3Layout.setVisibility(View.INVISIBLE);
        } else if (listBean.getPhotoAndVideoList().size() == 2) {
            pic1Layout.setVisibility(View.VISIBLE);
            pic2Layout.setVisibility(View.VISIBLE);

            showPic1(context, pic1Image, playIcon1, listBean.getPhotoAndVideoList().get(0).getThumbnailPath(), listBean.getPhotoAndVideoList().get(0).getResType());
            showPic2(context, pic2Image, playIcon2, listBean.getPhotoAndVideoList().get(1).getThumbnailPath(), listBean.getPhotoAndVideoList().get(1).getResType());

            pic3Layout.setVisibility(View.INVISIBLE);
        } else if (listBean.getPhotoAndVideoList().size() == 3) {
            pic1Layout.setVisibility(View.VISIBLE);
            pic2Layout.setVisibility(View.VISIBLE);
            pic3Layout.setVisibility(View.VISIBLE);

            showPic1(context, pic1Image, playIcon1, listBean.getPhotoAndVideoList().get(0).getThumbnailPath(), listBean.getPhotoAndVideoList().get(0).getResType());
            showPic2(context, pic2Image, playIcon2, listBean.getPhotoAndVideoList().get(1).getThumbnailPath(), listBean.getPhotoAndVideoList().get(1).getResType());
            showPic3(context, pic3Image, playIcon3, listBean.getPhotoAndVideoList().get(2).getThumbnailPath(), listBean.getPhotoAndVideoList().get(2).getResType());
        } else if (listBean.getPhotoAndVideoList().size() > 3) {
            pic1Layout.setVisibility(View.VISIBLE);
            pic2Layout.setVisibility(View.VISIBLE);
            pic3Layout.setVisibility(View.VISIBLE);

            showPic1(context, pic1Image, playIcon1, listBean.getPhotoAndVideoList().get(0).getThumbnailPath(), listBean.getPhotoAndVideoList().get(0).getResType());
            showPic2(context, pic2Image, playIcon2, listBean.getPhotoAndVideoList().get(1).getThumbnailPath(), listBean.getPhotoAndVideoList().get(1).getResType());
            showPic3(context, pic3Image, playIcon3, listBean.getPhotoAndVideoList().get(2).getThumbnailPath(), listBean.getPhotoAndVideoList().get(2).getResType());

            shadeView.setVisibility(View.VISIBLE);
            shadeView.setText("+" + (listBean.getPhotoAndVideoList().size()-3));
        }


        // 查看照片
        pic1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShowPhoto(0, listBean);
            }
        });
        // A GONE or INVISIBLE slot gets no touch events, so the index passed from a tapped slot
        // always refers to an item that is on screen.
        pic2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShowPhoto(1, listBean);
            }
        });

        pic3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShowPhoto(2, listBean);
            }
        });

        // The avatar skips Glide's memory cache and keeps only the source data in the disk cache,
        // with the default head drawable as placeholder and error image.
        Glide.with(context).load(listBean.getHeadPhoto()).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.icon_chat_personal_default_head)
                .error(R.drawable.icon_chat_personal_default_head).into(headPic);

        teacherName.setText(listBean.getName());
        showTime.setText(listBean.getAddDate());

        // Null or empty content hides the view. Any other text is shown trimmed, so content of "
        // hi " shows as "hi" and content of only spaces shows as a visible but blank line.
        if (TextUtils.isEmpty(listBean.getContent())){
            observerContent.setVisibility(View.GONE);
        }else {
            observerContent.setVisibility(View.VISIBLE);
            observerContent.setText(listBean.getContent().trim());
        }

        // Uses the same hide-or-trim rule on the shared activity name, so while it is unset every
        // row hides its title view.
        if (TextUtils.isEmpty(activityName)){
            observerName.setVisibility(View.GONE);
        }else {
            observerName.setVisibility(View.VISIBLE);
            observerName.setText(activityName.trim());
        }

        // The thumbnail slots have their own click listeners, so a tap on a slot opens the viewer
        // rather than reaching this row listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    clickLister.onItem(listBean);
                }
            }
        });
    }


    /**
     * A type of 1 shows the play overlay and any other value hides it. The image is forced visible
     * and loaded with the avatar's cache settings and the loading shape as placeholder and error
     * image; showPic2 and showPic3 are the same for their slots.
     */
    private void showPic1(Context context, ImageView image, ImageView playIcon, String filePath, int fileType) {
        if (fileType == 1) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }
        image.setVisibility(View.VISIBLE);
        Glide.with(context).load(filePath).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.shape_loading_file).
                error(R.drawable.shape_loading_file).into(image);
    }

    private void showPic2(Context context, ImageView image, ImageView playIcon, String filePath, int fileType) {
        if (fileType == 1) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }
        image.setVisibility(View.VISIBLE);
        Glide.with(context).load(filePath).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.shape_loading_file).
                error(R.drawable.shape_loading_file).into(image);
    }

    private void showPic3(Context context, ImageView image, ImageView playIcon, String filePath, int fileType) {
        if (fileType == 1) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }
        image.setVisibility(View.VISIBLE);
        Glide.with(context).load(filePath).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.shape_loading_file).
                error(R.drawable.shape_loading_file).into(image);
    }

    // 跳转到查看
    private void gotoShowPhoto(int position, ActRecordDetailsEntity.DataBean.ChildPhotoVideoListBean bean) {
        // Builds one MyPhotoModel for each media item, in list order, so the tapped position
        // indexes the full list rather than only the three thumbnails. photoPath gets the full
        // path and thumbnail gets the thumbnail path.
        ArrayList<MyPhotoModel> list = new ArrayList<>();

        for (ActRecordDetailsEntity.DataBean.ChildPhotoVideoListBean.PhotoAndVideoListBean picBean : bean.getPhotoAndVideoList()) {
            MyPhotoModel model = new MyPhotoModel();
            model.photoPath = picBean.getPath();
            model.thumbnail = picBean.getThumbnailPath();
            model.isFileType = picBean.getResType();
            model.id = picBean.getId();
            model.photoName = picBean.getName();
            model.activityName = picBean.getId();
            list.add(model);
        }

        // Unlike the observation adapter, this opens PhotoOrVideoShareView and sends no
        // ImageCollection extra and no favourite flag. Only the list, the start index and the
        // collection/download flag are passed.
        Intent intent = new Intent(mContext, PhotoOrVideoShareView.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_list_model", list);
        bundle.putInt("ImagePosition", position);
        bundle.putBoolean("is_show_collection_download", true);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Replaces any earlier listener; passing null turns row taps off again.
     */
    public void setClickLister(ActRecordDetailsPicAdapter.OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    /**
     * Returns the position itself, so each row has its own view type and RecyclerView reuses a
     * holder only for the same position.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }

    /**
     * Called when a whole row is tapped, with that row's group record.
     */
    public interface OnItemClickLister {
        void onItem(ActRecordDetailsEntity.DataBean.ChildPhotoVideoListBean bean);
    }
}
