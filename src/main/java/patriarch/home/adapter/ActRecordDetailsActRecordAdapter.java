/*
 * Binds each teacher photo-and-video entry of an activity record to a list row. The row shows an
 * avatar, name, date, optional text, an activity name set from outside, and up to three media
 * thumbnails with a "+N" shade for the rest. convert picks which thumbnail slots to show from the
 * media list size and hands each shown slot to showPic1/2/3, which mark videos with a play icon
 * and load the thumbnail through Glide. Tapping a slot converts the whole media list to
 * MyPhotoModel objects in gotoShowPhoto and opens PhotoView at that index; tapping elsewhere on
 * the row goes to the listener given to setClickLister.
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
import patriarch.common.browse.PhotoView;
import patriarch.home.entity.ActRecordDetailsEntity;
import patriarch.model.MyPhotoModel;

public class ActRecordDetailsActRecordAdapter extends BaseQuickAdapter<ActRecordDetailsEntity.DataBean.TeacherPhotoVideoListBean,
        BaseViewHolder> {

    /**
     * Optional row-tap callback; it is checked for null on every tap, so it may be set or replaced
     * after rows are bound, and while null, row taps do nothing.
     */
    private OnItemClickLister clickLister;

    /**
     * Read in convert for every row, so only rows bound after setActivityName is called show the
     * new value; null or empty hides tvObserName.
     */
    private String activityName;

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public ActRecordDetailsActRecordAdapter() {
        super(R.layout.item_act_record_details_obser);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ActRecordDetailsEntity.DataBean.TeacherPhotoVideoListBean listBean) {
        Context context = baseViewHolder.itemView.getContext();
        ImageView headImage = baseViewHolder.getView(R.id.imgHeadPic);
        TextView teacherNameView = baseViewHolder.getView(R.id.tvTeacherName);
        TextView showTimeView = baseViewHolder.getView(R.id.tvShowTime);
        TextView observerNameView = baseViewHolder.getView(R.id.tvObserName);
        TextView contentView = baseViewHolder.getView(R.id.tvObserContent);
        FrameLayout picLayout1 = baseViewHolder.getView(R.id.layoutPic1);
        FrameLayout picLayout2 = baseViewHolder.getView(R.id.layoutPic2);
        FrameLayout picLayout3 = baseViewHolder.getView(R.id.layoutPic3);
        ImageView picImage1 = baseViewHolder.getView(R.id.imgObser1);
        ImageView picImage2 = baseViewHolder.getView(R.id.imgObser2);
        ImageView picImage3 = baseViewHolder.getView(R.id.imgObser3);
        ImageView playImage1 = baseViewHolder.getView(R.id.viewObserPlay1);
        ImageView playImage2 = baseViewHolder.getView(R.id.viewObserPlay2);
        ImageView playImage3 = baseViewHolder.getView(R.id.viewObserPlay3);
        TextView shadeView = baseViewHolder.getView(R.id.viewShade);
        // The shade is hidden up front and shown again only in the more-than-three branch, so rows
        // with three or fewer items never show a count.
        shadeView.setVisibility(View.GONE);

        // A null or empty list hides all three slots with GONE so they take no space, while the
        // later branches use INVISIBLE for unused slots so those slots still keep their space in
        // the row.
        if (null == listBean.getPhotoAndVideoList() || listBean.getPhotoAndVideoList().size() == 0) {
            picLayout1.setVisibility(View.GONE);
            picLayout2.setVisibility(View.GONE);
            picLayout3.setVisibility(View.GONE);
        } else if (listBean.getPhotoAndVideoList().size() == 1) {
            picLayout1.setVisibility(View.VISIBLE);
            showPic1(context, picImage1, playImage1, listBean.getPhotoAndVideoList().get(0).getThumbnailPath(), listBean.getPhotoAndVideoList().get(0).getResType());
            picLayout2.setVisibility(View.INVISIBLE);
            picLayout3.setVisibility(View.INVISIBLE);
        } else if (listBean.getPhotoAndVideoList().size() == 2) {

            picLayout1.setVisibility(View.VISIBLE);
            picLayout2.setVisibility(View.VISIBLE);
            showPic1(context, picImage1, playImage1, listBean.getPhotoAndVideoList().get(0).getThumbnailPath(), listBean.getPhotoAndVideoList().get(0).getResType());
            showPic2(context, picImage2, playImage2, listBean.getPhotoAndVideoList().get(1).getThumbnailPath(), listBean.getPhotoAndVideoList().get(1).getResType());
            picLayout3.setVisibility(View.INVISIBLE);

        } else if (listBean.getPhotoAndVideoList().size() == 3) {
            picLayout1.setVisibility(View.VISIBLE);
            picLayout2.setVisibility(View.VISIBLE);
            picLayout3.setVisibility(View.VISIBLE);
            showPic1(context, picImage1, playImage1, listBean.getPhotoAndVideoList().get(0).getThumbnailPath(), listBean.getPhotoAndVideoList().get(0).getResType());
            showPic2(context, picImage2, playImage2, listBean.getPhotoAndVideoList().get(1).getThumbnailPath(), listBean.getPhotoAndVideoList().get(1).getResType());
            showPic3(context, picImage3, playImage3, listBean.getPhotoAndVideoList().get(2).getThumbnailPath(), listBean.getPhotoAndVideoList().get(2).getResType());

        } else if (listBean.getPhotoAndVideoList().size() > 3) {

            picLayout1.setVisibility(View.VISIBLE);
            picLayout2.setVisibility(View.VISIBLE);
            picLayout3.setVisibility(View.VISIBLE);
            showPic1(context, picImage1, playImage1, listBean.getPhotoAndVideoList().get(0).getThumbnailPath(), listBean.getPhotoAndVideoList().get(0).getResType());
            showPic2(context, picImage2, playImage2, listBean.getPhotoAndVideoList().get(1).getThumbnailPath(), listBean.getPhotoAndVideoList().get(1).getResType());
            showPic3(context, picImage3, playImage3, listBean.getPhotoAndVideoList().get(2).getThumbnailPath(), listBean.getPhotoAndVideoList().get(2).getResType());

            shadeView.setVisibility(View.VISIBLE);
            shadeView.setText("+" + (listBean.getPhotoAndVideoList().size() - 3));
        }

        // Each slot passes its own fixed index into the full media list, and these listeners are
        // attached whatever the list size.
        picLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShowPhoto(0, listBean);
            }
        });

        picLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShowPhoto(1, listBean);
            }
        });

        picLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShowPhoto(2, listBean);
            }
        });

        // The avatar is not kept in Glide's memory cache, its original data is cached on disk, and
        // the default head drawable shows while loading and on failure.
        Glide.with(context)
                .load(listBean.getHeadPhoto())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.icon_chat_personal_default_head)
                .error(R.drawable.icon_chat_personal_default_head)
                .into(headImage);

        teacherNameView.setText(listBean.getName());
        showTimeView.setText(listBean.getAddDate());
        // TextUtils.isEmpty is true for null and "", and trimming happens only after that check,
        // so whitespace-only content such as "  " leaves the view visible with empty text.
        if (TextUtils.isEmpty(listBean.getContent())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(listBean.getContent().trim());
        }

        if (TextUtils.isEmpty(activityName)) {
            observerNameView.setVisibility(View.GONE);
        } else {
            observerNameView.setVisibility(View.VISIBLE);
            observerNameView.setText(activityName.trim());
        }
        // The listener is read at tap time rather than at bind time, and the callback receives the
        // entry bound to this row.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickLister) {
                    clickLister.onItem(listBean);
                }
            }
        });
    }


    /**
     * A resType of 1 shows the play overlay over the thumbnail, and any other value hides it; the
     * thumbnail view is made visible and loaded with the avatar's cache settings but a
     * loading-shape placeholder.
     */
    private void showPic1(Context context, ImageView picImage1, ImageView playImage1, String pathUrl, int resType) {
        if (resType == 1) {
            playImage1.setVisibility(View.VISIBLE);
        } else {
            playImage1.setVisibility(View.GONE);
        }

        picImage1.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(pathUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.shape_loading_file)
                .error(R.drawable.shape_loading_file)
                .into(picImage1);
    }


    /**
     * Same steps as showPic1, applied to the second slot's views.
     */
    private void showPic2(Context context, ImageView picImage2, ImageView playImage2, String pathUrl, int resType) {
        if (resType == 1) {
            playImage2.setVisibility(View.VISIBLE);
        } else {
            playImage2.setVisibility(View.GONE);
        }

        picImage2.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(pathUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.shape_loading_file)
                .error(R.drawable.shape_loading_file)
                .into(picImage2);
    }


    /**
     * Same steps as showPic1, applied to the third slot's views.
     */
    private void showPic3(Context context, ImageView picImage3, ImageView playImage3, String pathUrl, int resType) {
        if (resType == 1) {
            playImage3.setVisibility(View.VISIBLE);
        } else {
            playImage3.setVisibility(View.GONE);
        }

        picImage3.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(pathUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.shape_loading_file)
                .error(R.drawable.shape_loading_file)
                .into(picImage3);
    }

    /**
     * 跳转浏览图片界面
     */
    private void gotoShowPhoto(int position, ActRecordDetailsEntity.DataBean.TeacherPhotoVideoListBean bean) {
        // Every media item is converted, not only the three shown, so position indexes the same
        // order as the entry's list and the viewer can reach the items behind the "+N" shade.
        ArrayList<MyPhotoModel> list = new ArrayList<MyPhotoModel>();
        for (ActRecordDetailsEntity.DataBean.TeacherPhotoVideoListBean.PhotoAndVideoListBean photo : bean.getPhotoAndVideoList()) {
            MyPhotoModel model = new MyPhotoModel();
            model.photoPath = photo.getPath();
            model.thumbnail = photo.getThumbnailPath();
            model.isFileType = photo.getResType();
            model.id = photo.getId();
            model.photoName = photo.getName();
            model.isFavorite = photo.getIsFavorite();
            model.activityName = photo.getId();
            list.add(model);
        }
        // mContext is the context that BaseQuickAdapter holds, used here to start the viewer
        // activity.
        Intent intent = new Intent(mContext, PhotoView.class);
        Bundle option = new Bundle();
        // The list is declared as a concrete ArrayList so it can be stored with putSerializable;
        // these bundle keys and values are what PhotoView is handed.
        option.putSerializable("photo_list_model", list);
        option.putInt("ImagePosition", position);
        option.putInt("ImageCollection", 2);
        option.putBoolean("is_show_collection_download", true);
        option.putBoolean("TYPE_IS_ADD_WORKS_FILE", true);
        intent.putExtras(option);
        mContext.startActivity(intent);
    }

    /**
     * May be called before or after data is set, because convert's row listener looks the field up
     * on each tap.
     */
    public void setClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    // Every position gets its own view type
    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }

    /**
     * Callback for taps on a row outside its thumbnail slots, which open the viewer instead.
     */
    public interface OnItemClickLister {
        /**
         * 点击
         */
        void onItem(ActRecordDetailsEntity.DataBean.TeacherPhotoVideoListBean entity);
    }
}
