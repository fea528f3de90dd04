/*
 * Binds each observation record to a row that shows the teacher's avatar, name and time, the
 * observation title and text, and a grid of up to three media thumbnails. convert fills the row
 * and wires the click handlers, and the three showPic helpers each load one thumbnail and set its
 * play overlay. Tapping a thumbnail passes the record's whole media list to gotoShowPhoto, which
 * opens PhotoView at that index. Tapping the rest of the row goes to the listener registered with
 * setClickLister, if there is one.
 */
package patriarch.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import patriarch.common.browse.PhotoView;
import patriarch.home.entity.ActRecordDetailsEntity;
import patriarch.model.MyPhotoModel;

public class ActRecordDetailsObserAdapter extends BaseQuickAdapter<ActRecordDetailsEntity.DataBean.ObsListBean, BaseViewHolder> {

    /**
     * Receives taps on a whole row. It stays null until setClickLister is called, and until then
     * row taps do nothing.
     */
    private ActRecordDetailsObserAdapter.OnItemClickLister clickLister;

    /**
     * Every row inflates this single item layout.
     */
    public ActRecordDetailsObserAdapter() {
        super(R.layout.item_act_record_details_obser);
    }

    /**
     * Runs on every bind, including when a recycled holder is rebound, so each branch sets the
     * visibility of every slot instead of relying on what the holder showed before.
     */
    @Override
    protected void convert(BaseViewHolder holder, final ActRecordDetailsEntity.DataBean.ObsListBean listBean) {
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
        // Hidden first so a holder last bound to a record with more than three items does not keep
        // its "+N" badge.
        shadeView.setVisibility(View.GONE);

        // A null or empty list collapses all three slots with GONE. With one or two items the
        // unused slots are INVISIBLE, so the filled slots keep their places in the row.
        if (listBean.getPicAndVideo() == null || listBean.getPicAndVideo().size() == 0) {
            pic1Layout.setVisibility(View.GONE);
            pic2Layout.setVisibility(View.GONE);
            pic3Layout.setVisibility(View.GONE);
        } else if (listBean.getPicAndVideo().size() == 1) {
            pic1Layout.setVisibility(View.VISIBLE);
            showPic1(context, pic1Image, playIcon1, listBean.getPicAndVideo().get(0).getFilePath(), listBean.getPicAndVideo().get(0).getFileType());

            pic2Layout.setVisibility(View.INVISIBLE);
            pic3Layout.setVisibility(View.INVISIBLE);
        } else if (listBean.getPicAndVideo().size() == 2) {
            pic1Layout.setVisibility(View.VISIBLE);
            pic2Layout.setVisibility(View.VISIBLE);

            showPic1(context, pic1Image, playIcon1, listBean.getPicAndVideo().get(0).getFilePath(), listBean.getPicAndVideo().get(0).getFileType());
            showPic2(context, pic2Image, playIcon2, listBean.getPicAndVideo().get(1).getFilePath(), listBean.getPicAndVideo().get(1).getFileType());

            pic3Layout.setVisibility(View.INVISIBLE);
        } else if (listBean.getPicAndVideo().size() == 3) {
            pic1Layout.setVisibility(View.VISIBLE);
            pic2Layout.setVisibility(View.VISIBLE);
            pic3Layout.setVisibility(View.VISIBLE);

            showPic1(context, pic1Image, playIcon1, listBean.getPicAndVideo().get(0).getFilePath(), listBean.getPicAndVideo().get(0).getFileType());
            showPic2(context, pic2Image, playIcon2, listBean.getPicAndVideo().get(1).getFilePath(), listBean.getPicAndVideo().get(1).getFileType());
            showPic3(context, pic3Image, playIcon3, listBean.getPicAndVideo().get(2).getFilePath(), listBean.getPicAndVideo().get(2).getFileType());
        } else if (listBean.getPicAndVideo().size() > 3) {
            pic1Layout.setVisibility(View.VISIBLE);
            pic2Layout.setVisibility(View.VISIBLE);
            pic3Layout.setVisibility(View.VISIBLE);

            showPic1(context, pic1Image, playIcon1, listBean.getPicAndVideo().get(0).getFilePath(), listBean.getPicAndVideo().get(0).getFileType());
            showPic2(context, pic2Image, playIcon2, listBean.getPicAndVideo().get(1).getFilePath(), listBean.getPicAndVideo().get(1).getFileType());
            showPic3(context, pic3Image, playIcon3, listBean.getPicAndVideo().get(2).getFilePath(), listBean.getPicAndVideo().get(2).getFileType());

            shadeView.setVisibility(View.VISIBLE);
            shadeView.setText("+"+(listBean.getPicAndVideo().size() - 3));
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

        // The avatar skips Glide's memory cache and keeps only the source data in the disk cache.
        // The default head drawable shows while it loads and if the load fails.
        Glide.with(context).load(listBean.getTeacherAvatar()).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.icon_chat_personal_default_head).
                error(R.drawable.icon_chat_personal_default_head).into(headPic);

        teacherName.setText(listBean.getTeacherName());
        showTime.setText(listBean.getObservationTime());

        observerContent.setText(listBean.getObservationContent());
        observerName.setText(listBean.getObservationName());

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
     * and loaded with the same cache settings as the avatar, with the loading shape as both
     * placeholder and error image; showPic2 and showPic3 do the same for their slots.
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
    private void gotoShowPhoto(int position, ActRecordDetailsEntity.DataBean.ObsListBean bean) {
        // Builds one MyPhotoModel for each media item, in list order, so the tapped position
        // indexes the full list rather than only the three thumbnails shown.
        ArrayList<MyPhotoModel> list = new ArrayList<>();

        for (ActRecordDetailsEntity.DataBean.ObsListBean.PicAndVideoBean picBean : bean.getPicAndVideo()) {
            MyPhotoModel model = new MyPhotoModel();
            model.photoPath = picBean.getFilePath();
            model.thumbnail = picBean.getThumbnail();
            model.isFileType = picBean.getFileType();
            model.id = picBean.getId();
            model.photoName = picBean.getFileName();
            model.isFavorite = picBean.getIsFavorite();
            model.activityName = picBean.getId();
            list.add(model);
        }

        // mContext is the context that BaseQuickAdapter holds. The list travels as a Serializable
        // extra with the start index, along with ImageCollection set to 1 and the
        // collection/download flag set to true.
        Intent intent = new Intent(mContext, PhotoView.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_list_model", list);
        bundle.putInt("ImagePosition", position);
        bundle.putInt("ImageCollection", 1);
        bundle.putBoolean("is_show_collection_download", true);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Replaces any earlier listener; passing null turns row taps off again.
     */
    public void setClickLister(ActRecordDetailsObserAdapter.OnItemClickLister clickLister) {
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
     * Called when a whole row is tapped, with that row's record.
     */
    public interface OnItemClickLister {
        void onItem(ActRecordDetailsEntity.DataBean.ObsListBean bean);
    }
}
