/*
 * Binds one feed post per row: the sender's avatar, name and date, optional text and location, a
 * nested grid of the post's photos and videos, a comment count and a praise line. Each bind copies
 * the post's photo and video lists into a new MyDynamicDynamicPicAdapter, with photos first.
 * Praise, picture and row taps go out through the one OnGoodClickLister set with setClickLister.
 * The praise list opens GoodListActivity directly.
 */
package patriarch.more.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldevio.common.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.album.util.RecyclerMarginClickHelper;
import patriarch.home.GoodListActivity;
import patriarch.home.entity.HomeWorkTaskDetailsEntity;
import patriarch.home.util.Constant;
import patriarch.more.entity.MyDynamicEntity;

public class MyDynamicDynamicAdapter extends BaseQuickAdapter<MyDynamicEntity.DataBean, BaseViewHolder> {
    /**
     * Every row's listeners read this field at click time. When it is null, praise, picture and
     * row taps do nothing, but the two paths that start GoodListActivity still work.
     */
    private OnGoodClickLister clickLister;

    public MyDynamicDynamicAdapter() {
        super(R.layout.item_my_dynamic_dynamic);

    }

    @Override
    protected void convert(BaseViewHolder helper, final MyDynamicEntity.DataBean item) {
        // Read once at bind, and every listener below reports this value, not the position at
        // click time. Position 0 hides viewTop, so only the first row has no top divider.
        final int position = helper.getAdapterPosition();
        final Context context = helper.itemView.getContext();
        ImageView imgHeadView = helper.getView(R.id.imgHeadView);
        TextView tvHeadName = helper.getView(R.id.tvHeadName);
        TextView tvReleaseDate = helper.getView(R.id.tvReleaseDate);
        TextView tvReleaseTitle = helper.getView(R.id.tvReleaseTitle);
        RecyclerView recyclerViewImage = helper.getView(R.id.recyclerViewImage);
        final TextView tvGood = helper.getView(R.id.tvGood);
        final TextView tvComments = helper.getView(R.id.tvComments);
        TextView tvAddress = helper.getView(R.id.tvAddress);
        View viewTop = helper.getView(R.id.viewTop);
        View viewGoodList = helper.getView(R.id.viewGoodList);
        tvReleaseTitle.setText(item.getContent());
        // Empty content hides the title; otherwise it is shown.
        if (TextUtils.isEmpty(item.getContent())) {
            tvReleaseTitle.setVisibility(View.GONE);
        } else {
            tvReleaseTitle.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.getLocation())) {
            tvAddress.setText(item.getLocation());
            tvAddress.setVisibility(View.VISIBLE);
        } else {
            tvAddress.setVisibility(View.GONE);
        }

        if (position == 0) {
            viewTop.setVisibility(View.GONE);
        } else {
            viewTop.setVisibility(View.VISIBLE);
        }
        tvHeadName.setText(item.getSenderName());
        tvReleaseDate.setText(item.getAddDate());
        // A fresh pic adapter and layout manager are made on every bind, so the nested grid never
        // keeps entries from a post that this holder showed before.
        final MyDynamicDynamicPicAdapter myDynamicDynamicPicAdapter = new MyDynamicDynamicPicAdapter();
        recyclerViewImage.setLayoutManager(Constant.Method.getGridLayoutManager(context, 3, false));
        recyclerViewImage.setAdapter(myDynamicDynamicPicAdapter);

        // Photos and videos are merged into the entry type the pic adapter expects. All photos
        // come first with file type 0, then all videos with file type 1, which makes the pic
        // adapter show a play icon. The order number is always 0. For example, 4 photos and 3
        // videos give 7 entries, with the photos at 0 to 3.
        List<HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean> list = new ArrayList<>();
        if (item.getPhotoList() != null && item.getPhotoList().size() > 0) {
            for (MyDynamicEntity.DataBean.PhotoListBean photoListBean : item.getPhotoList()) {
                HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean photoVideoListBean = new HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean();
                photoVideoListBean.setDynamicId(photoListBean.getId());
                photoVideoListBean.setFileHeight(photoListBean.getHeight());
                photoVideoListBean.setFileName(photoListBean.getPhotoOrVideoName());
                photoVideoListBean.setFilePath(photoListBean.getPhotoOrdVideoPath());
                photoVideoListBean.setFileType(0);
                photoVideoListBean.setFileWidth(photoListBean.getWidth());
                photoVideoListBean.setThumbnail(photoListBean.getThumbnail());
                photoVideoListBean.setOrderNum(0);
                list.add(photoVideoListBean);
            }
        }
        if (item.getVideoList() != null && item.getVideoList().size() > 0) {
            for (MyDynamicEntity.DataBean.PhotoListBean photoListBean : item.getVideoList()) {
                HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean photoVideoListBean = new HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean();
                photoVideoListBean.setDynamicId(photoListBean.getId());
                photoVideoListBean.setFileHeight(photoListBean.getHeight());
                photoVideoListBean.setFileName(photoListBean.getPhotoOrVideoName());
                photoVideoListBean.setFilePath(photoListBean.getPhotoOrdVideoPath());
                photoVideoListBean.setFileType(1);
                photoVideoListBean.setFileWidth(photoListBean.getWidth());
                photoVideoListBean.setThumbnail(photoListBean.getThumbnail());
                photoVideoListBean.setOrderNum(0);
                list.add(photoVideoListBean);
            }
        }
        // The pic adapter gets every entry even though it shows at most six, so its +N badge and
        // picture taps see the full list.
        myDynamicDynamicPicAdapter.setNewData(list);


        // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon is first
        // sized to its minimum width and height. The already-praised icon is used when the user
        // has praised the post.
        if (item.isSelfPraise()) {
            Drawable drawable_news = context.getResources().getDrawable(R.drawable.icon_already_good_four);
            drawable_news.setBounds(0, 0, drawable_news.getMinimumWidth(), drawable_news.getMinimumHeight());
            tvGood.setCompoundDrawables(drawable_news, null, null, null);
        } else {
            Drawable drawable_news = context.getResources().getDrawable(R.drawable.icon_good_four);
            drawable_news.setBounds(0, 0, drawable_news.getMinimumWidth(), drawable_news.getMinimumHeight());
            tvGood.setCompoundDrawables(drawable_news, null, null, null);
        }
        // A picture tap forwards the whole merged list and the tapped index to the outer listener.
        myDynamicDynamicPicAdapter.setClickLister(new MyDynamicDynamicPicAdapter.OnItemClickLister() {
            @Override
            public void onItem(HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean photoList, int position) {
                if (clickLister != null) {
                    clickLister.onClickPic(myDynamicDynamicPicAdapter.getData(), position);
                }
            }
        });

        tvComments.setText(String.valueOf(item.getCommonCount()));
        showGoodTv(tvGood, item.getPraiseUserNameList(), item.getPraiseCount());

        // The avatar caches its source data on disk and shows the child head drawable while
        // loading or on error.
        Glide.with(context)
                .load(item.getSenderPhoto()).diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.confirm_child_head)
                .error(R.drawable.confirm_child_head)
                .into(imgHeadView);

        tvGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as fast double clicks are ignored. If the user has
                // already praised, the tap opens the praiser list with the post id and praise
                // count. Otherwise the outer listener handles the praise.
                if (!ClickUtils.isFastDoubleClick()) {
                    if (item.isSelfPraise()) {
                        Intent intent = new Intent(context, GoodListActivity.class);
                        intent.putExtra("dynamic_id", item.getDynamicId());
                        intent.putExtra("goodCount", item.getPraiseCount());
                        context.startActivity(intent);
                    } else {
                        if (clickLister != null) {
                            clickLister.onGood(item, position);
                        }
                    }
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    clickLister.onItem(position, item);
                }
            }
        });
        // Taps that RecyclerMarginClickHelper reports on the image grid count as a tap on the
        // whole row and report the same position and post.
        RecyclerMarginClickHelper.setOnMarginClickListener(recyclerViewImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    clickLister.onItem(position, item);
                }
            }
        });

        // Opens the praiser list with the same extras as the praised tvGood path, whatever the
        // praise state is.
        viewGoodList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodListActivity.class);
                intent.putExtra("dynamic_id", item.getDynamicId());
                intent.putExtra("goodCount", item.getPraiseCount());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Joins praiser names with a separator, then adds the count and a fixed suffix. A null or
     * empty list clears the text. Up to three names are all shown: [A, B] with count 2 gives
     * "A、B2" plus the suffix. With more than three names, only the first two are joined and a
     * fixed word goes before the count, so five names with count 5 give "A、B等5" plus the suffix.
     */
    private void showGoodTv(TextView tvGood, List<String> list, int goodCount) {
        if (list != null && list.size() > 0) {
            StringBuilder msg = new StringBuilder();
            if (list.size() > 3) {
                for (int i = 0; i < 2; i++) {
                    msg.append(list.get(i));
                    if (i != 1) {
                        msg.append("、");
                    }
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    msg.append(list.get(i));
                    if (i != list.size() - 1) {
                        msg.append("、");
                    }
                }
            }
            if (list.size() > 3) {
                msg.append("等" + goodCount + "人觉得赞");
                tvGood.setText(msg + "");
            } else {
                tvGood.setText(msg.toString() + goodCount + "人觉得赞");
            }
        } else {
            tvGood.setText("");
        }
    }

    /**
     * Can be called at any time, because rows already bound read the field when a tap happens.
     */
    public void setClickLister(OnGoodClickLister clickLister) {
        this.clickLister = clickLister;
    }

    /**
     * onGood fires on a praise tap when the post is not yet praised, onClickPic on a picture tap,
     * and onItem on a row or grid-margin tap.
     */
    public interface OnGoodClickLister {
        void onGood(MyDynamicEntity.DataBean item, int position);

        void onClickPic(List<HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean> data, int position);

        void onItem(int position, MyDynamicEntity.DataBean item);
    }

    /**
     * Every position has its own view type, so a recycled holder is only rebound at the same
     * position.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }
}
