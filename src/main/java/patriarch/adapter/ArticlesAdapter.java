/*
 * Lists news articles in two row styles. Row 0 is always shown as a banner with a wide image and
 * title, and every later row is shown as an article card with thumbnail, title, comment count,
 * view count and date. getView inflates a fresh view on every call and ignores convertView, so a
 * banner and a card never share a recycled view. setModels replaces the list contents, and
 * changeCommentNumModel updates one article's comment count in place.
 */
package patriarch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;
import java.util.Date;

import patriarch.R;
import patriarch.article.mvp.model.NewCommentCountModel;
import patriarch.common.DateUtil;
import patriarch.common.ScreenUtils;
import patriarch.model.NewsListModel;

public class ArticlesAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<NewsListModel> list;
    private boolean isShowNewsNum = false;
    private NewCommentCountModel newCommentCountModel;

    /**
     * Starts with an empty list of its own, which setModels then refills.
     */
    public ArticlesAdapter(Context mContext) {
        this.mContext = mContext;
        list = new ArrayList<>();
    }

    /**
     * Uses the caller's list directly and does not copy it. With a null list getCount returns 0,
     * but setModels would throw.
     */
    public ArticlesAdapter(ArrayList<NewsListModel> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;

    }


    public void setNewCommentCountModel(NewCommentCountModel model) {
        isShowNewsNum = true;
        this.newCommentCountModel = model;
        this.notifyDataSetChanged();
    }

    public void setShowNewsNum(boolean isShow) {
        isShowNewsNum = isShow;
        this.notifyDataSetChanged();
    }

    /**
     * The list is cleared before the copy. When the argument is the same instance the adapter
     * already holds, the clear empties it first and the adapter ends up with no rows.
     */
    public void setModels(ArrayList<NewsListModel> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only the first article with this news id is updated. The list is refreshed even when no
     * article matches.
     */
    public void changeCommentNumModel(String newsId, int commentNum) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getNewsId().equals(newsId)) {
                list.get(i).setCommentNum(commentNum);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // The row style is chosen only by position: whatever article is at index 0 is drawn as the
        // banner, and every other index is drawn as a card.
        if (position != 0) {//展示新闻信息
            ViewHolder viewHolder = new ViewHolder();
            // A new view is inflated for each call. The holder stored in the tag is never read
            // back here, so it only keeps the view references attached to the row.
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_article_item, null);

            viewHolder.imgThumbnail = (ImageView) view.findViewById(R.id.activity_article_item_img);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.activity_article_item_title_tv);
            viewHolder.tvCommentCount = (TextView) view.findViewById(R.id.activity_article_item_comment_count_tv);
            viewHolder.tvViewNum = (TextView) view.findViewById(R.id.activity_article_item_view_num);
            viewHolder.tvDate = (TextView) view.findViewById(R.id.activity_article_item_date);
            view.setTag(viewHolder);

            NewsListModel model = list.get(position);
            viewHolder.tvTitle.setText(model.getTitle());
            viewHolder.tvCommentCount.setText(String.valueOf(model.getCommentNum()));
            if (model.getActiveDate() != null) {
                String time = model.getActiveDate();
                // The "T" separator in the stored timestamp is turned into a space before parsing,
                // and only the year-month-day part is shown. With no active date the date text is
                // not set.
                Date date = DateUtil.stringtoDate(time.replace("T", " "), "yyyy-MM-dd HH:mm:ss");
                String dateNew = DateUtil.dateToString(date, "yyyy-MM-dd");
                viewHolder.tvDate.setText(dateNew);
            }
            viewHolder.tvViewNum.setText(String.valueOf(model.getViewNum()));
            ImageLoaderEngine.getInstance().displayImage(model.getCoverImg(), viewHolder.imgThumbnail);
        } else {//展示banner相关信息
            ViewBannerHolder viewHolder = new ViewBannerHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_article_banner, null);
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            viewHolder.imgBanner = view.findViewById(R.id.activity_article_banner_img);
            //根据宽度设置高度
            ViewGroup.LayoutParams params = viewHolder.imgBanner.getLayoutParams();
            // The banner height keeps a 2.35:1 ratio to the usable width. For example, on a
            // 1080px-wide screen where 28dp converts to 84px, the height is (1080 − 84) / 2.35 ≈
            // 423.8, which the cast cuts to 423.
            params.height = (int) ((screenWidth - DisplayUtils.dp2px(mContext, 28.0F)) / 2.35);
            viewHolder.imgBanner.setLayoutParams(params);

            // 设置标题
            viewHolder.tvBannerTitle = (TextView) view.findViewById(R.id.activity_article_banner_title_tv);
            view.setTag(viewHolder);

            // The banner uses the article's own banner image rather than its cover image, together
            // with its title.
            NewsListModel model = list.get(position);
            viewHolder.tvBannerTitle.setText(model.getTitle());
            ImageLoaderEngine.getInstance().displayImage(model.getBanner(), viewHolder.imgBanner);
        }
        return view;
    }

    static class ViewHolder {
        ImageView imgThumbnail;
        TextView tvTitle;
        TextView tvDate;
        TextView tvCommentCount;
        TextView tvViewNum;
    }

    static class ViewBannerHolder {
        ImageView imgBanner;
        TextView tvBannerTitle;
    }
}
