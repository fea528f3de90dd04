/*
 * Binds one class-feed post per row: sender avatar and name, date, text, a three-column grid of
 * photos and videos, a like label and a comment count. Photos and videos are merged into one
 * PhotoVideoListBean list for MyDynamicDynamicPicAdapter, with photos first. Taps go to the
 * OnGoodClickLister set through setClickLister, or open GoodListActivity directly to show who
 * liked the post. The adapter position is read once at bind time and passed to every callback, and
 * each position has its own view type.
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
import patriarch.model.DynamicClassModel;

public class MyDynamicClassDynamicAdapter extends BaseQuickAdapter<DynamicClassModel.DataBean, BaseViewHolder> {

    /**
     * Receives row, like and picture taps. Each use is null-checked, so rows still bind without a
     * listener, just without those callbacks.
     */
    private OnGoodClickLister clickLister;
    public MyDynamicClassDynamicAdapter() {
        super(R.layout.item_my_dynamic_dynamic);
    }

    @Override
    protected void convert(BaseViewHolder holder, DynamicClassModel.DataBean item) {

        // Read once per bind; the listeners below report this value, not a fresh lookup at click
        // time.
        int position = holder.getAdapterPosition();
        Context context = holder.itemView.getContext();

        ImageView imgHeadView = (ImageView) holder.getView(R.id.imgHeadView);
        TextView tvHeadName = (TextView) holder.getView(R.id.tvHeadName);
        TextView tvReleaseDate = (TextView) holder.getView(R.id.tvReleaseDate);
        TextView tvReleaseTitle = (TextView) holder.getView(R.id.tvReleaseTitle);
        RecyclerView recyclerViewImage = (RecyclerView) holder.getView(R.id.recyclerViewImage);
        TextView tvGood = (TextView) holder.getView(R.id.tvGood);
        TextView tvComments = (TextView) holder.getView(R.id.tvComments);
        TextView tvAddress = (TextView) holder.getView(R.id.tvAddress);
        View viewTop = holder.getView(R.id.viewTop);
        View viewGoodList = holder.getView(R.id.viewGoodList);

        tvReleaseTitle.setText(item.getContent());
        // The title is hidden for empty or null content, so it takes no space.
        if (TextUtils.isEmpty(item.getContent())) {
            tvReleaseTitle.setVisibility(View.GONE);
        } else {
            tvReleaseTitle.setVisibility(View.VISIBLE);
        }
        tvAddress.setVisibility(View.GONE);//没有地址

        // The top spacer is hidden only for the first row, so spacing appears between posts but
        // not above the list.
        if (position == 0) {
            viewTop.setVisibility(View.GONE);
        } else {
            viewTop.setVisibility(View.VISIBLE);
        }

        tvHeadName.setText(item.getSenderName());
        tvReleaseDate.setText(item.getAddDate());

        // A new picture adapter is built on every bind, so the grid shows only this post's media.
        MyDynamicDynamicPicAdapter picAdapter = new MyDynamicDynamicPicAdapter();
        recyclerViewImage.setLayoutManager(Constant.Method.getGridLayoutManager(context, 3, false));
        recyclerViewImage.setAdapter(picAdapter);

        // Photos are copied first with fileType 0 and videos after them with fileType 1, and the
        // favorite flag becomes 1 or 0. A post with no photos or videos gives an empty list.
        List<HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean> pictureList = new ArrayList<>();
        if (item.getPhotoList() != null && item.getPhotoList().size() > 0) {
            for (DynamicClassModel.DataBean.PhotoListBean photoListBean : item.getPhotoList()) {
                HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean photoVideoListBean = new HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean();
                photoVideoListBean.setDynamicId(photoListBean.getId());
                photoVideoListBean.setFileHeight(photoListBean.getHeight());
                photoVideoListBean.setFileName(photoListBean.getPhotoOrVideoName());
                photoVideoListBean.setFilePath(photoListBean.getPhotoOrdVideoPath());
                photoVideoListBean.setFileType(0);
                photoVideoListBean.setFileWidth(photoListBean.getWidth());
                photoVideoListBean.setThumbnail(photoListBean.getThumbnail());
                photoVideoListBean.setOrderNum(0);
                photoVideoListBean.setIsFavorite(photoListBean.isFavorite() ? 1 : 0);
                pictureList.add(photoVideoListBean);
            }
        }
        if (item.getVideoList() != null && item.getVideoList().size() > 0) {
            // Videos use the same PhotoListBean type as photos; only the fileType set below tells
            // them apart.
            for (DynamicClassModel.DataBean.PhotoListBean videoListBean : item.getVideoList()) {
                HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean photoVideoListBean = new HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean();
                photoVideoListBean.setDynamicId(videoListBean.getId());
                photoVideoListBean.setFileHeight(videoListBean.getHeight());
                photoVideoListBean.setFileName(videoListBean.getPhotoOrVideoName());
                photoVideoListBean.setFilePath(videoListBean.getPhotoOrdVideoPath());
                photoVideoListBean.setFileType(1);
                photoVideoListBean.setFileWidth(videoListBean.getWidth());
                photoVideoListBean.setThumbnail(videoListBean.getThumbnail());
                photoVideoListBean.setOrderNum(0);
                photoVideoListBean.setIsFavorite(videoListBean.isFavorite() ? 1 : 0);
                pictureList.add(photoVideoListBean);
            }
        }
        picAdapter.setNewData(pictureList);

        //根据是否已点赞设置图标
        if (item.isPraise()) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_already_good_four);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are first
            // set to its minimum size; with the default empty bounds the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvGood.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_good_four);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvGood.setCompoundDrawables(drawable, null, null, null);
        }

        picAdapter.setClickLister(new MyDynamicDynamicPicAdapter.OnItemClickLister() {
            @Override
            public void onItem(HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean bean, int index) {
                if (clickLister != null) {

                    // The callback gets the adapter's full media list plus the tapped index, not
                    // just the tapped bean.
                    clickLister.onClickPic(picAdapter.getData(), index);
                }
            }
        });

        tvComments.setText(String.valueOf(item.getCommentNum()));
        showGoodTv(tvGood, item.getPraiseUserNameList(), item.getPraiseNum());

        // The avatar caches the fetched source data on disk and shows the default head image while
        // loading or on error.
        Glide.with(context)
                .load(item.getSenderPhoto())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.confirm_child_head)
                .error(R.drawable.confirm_child_head)
                .into(imgHeadView);

        tvGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtils drops fast repeat taps before any action runs.
                if (!ClickUtils.isFastDoubleClick()) {

                    // A post that is already liked opens the liker list with its dynamic id and
                    // like count. Otherwise the like itself is left to the listener's onGood.
                    if (item.isPraise()) {
                        Intent intent = new Intent(context, GoodListActivity.class);
                        intent.putExtra("dynamic_id", item.getDynamicId());
                        intent.putExtra("goodCount", item.getPraiseNum());
                        context.startActivity(intent);
                    } else {
                        if (clickLister != null) {
                            clickLister.onGood(item, position);//点击点赞事件
                        }
                    }
                }
            }
        });

        // Taps on the row, and on the empty margins of the image grid through
        // RecyclerMarginClickHelper, both report onItem with the captured position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    clickLister.onItem(position, item);//点击单项事件
                }
            }
        });
        //图片列表边距点击事件
        RecyclerMarginClickHelper.setOnMarginClickListener(recyclerViewImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    clickLister.onItem(position, item);//点击单项事件
                }
            }
        });
        // This area always opens the liker list, whether the post is liked or not, and has no
        // fast-click guard.
        viewGoodList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, GoodListActivity.class);
                intent.putExtra("dynamic_id", item.getDynamicId());
                intent.putExtra("goodCount", item.getPraiseNum());
                context.startActivity(intent);
            }
        });
    }

    //显示当前点过赞的人
    private void showGoodTv(TextView textView, List<String> goodCountList, int goodCount) {
        // Worked example: with more than three names only the first two are shown, so [A, B, C, D]
        // with count 4 gives "A、B等4人觉得赞". With up to three names all of them are joined, so [A, B]
        // with count 2 gives "A、B2人觉得赞". A null or empty list clears the text.
        StringBuilder sb = new StringBuilder();
        if (goodCountList != null && goodCountList.size() > 0) {
            // A list of exactly three names still goes to the join-all branch.
            if (goodCountList.size() > 3) {
                for (int i = 0; i < 2; i++) {
                    sb.append(goodCountList.get(i));
                    if (i != 1) {
                        sb.append("、");//这里跟 上面<2的条件 一致
                    }
                }
            } else {
                for (int i = 0; i < goodCountList.size(); i++) {
                    sb.append(goodCountList.get(i));
                    if (i != goodCountList.size() - 1) {
                        sb.append("、");
                    }
                }
            }

            //超过三个就显示"等的信息了"
            if (goodCountList.size() > 3) {
                // The number shown is goodCount as passed in, not the list size, so the two can
                // differ.
                textView.setText(String.valueOf(sb + "等" + goodCount + "人觉得赞"));
            } else {
                textView.setText(String.valueOf(sb.toString() + goodCount + "人觉得赞"));
            }
        } else {
            textView.setText("");
        }
    }

    /**
     * 具体子条目点击回调接口
     */
    public interface OnGoodClickLister {
        /**
         * onItem reports a tap on the row or the image margin, onGood a like tap on a post not yet
         * liked, and onClickPic a tap on one media cell.
         */
        void onItem(int position, DynamicClassModel.DataBean dataBean);
        void onGood(DynamicClassModel.DataBean dataBean, int position);
        void onClickPic(List<HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean> itemList, int position);
    }

    /**
     * Setting null turns all callbacks off; the liker-list screens still open, since they do not
     * depend on the listener.
     */
    public void setClickLister(OnGoodClickLister clickLister) {
        this.clickLister = clickLister;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }
}
