/*
 * Shows a feed of parent-child task news items, with one extra loading-more row after the last
 * item, using its own list on a plain RecyclerView.Adapter. initModels replaces the list and
 * addModels appends to it; both ignore null or empty input, so an empty result never clears what
 * is already shown. Clicks on an item row and on the loading row are forwarded to the
 * itemClickCallBackInterface set through setInterface. When no interface is set, the clicks do
 * nothing.
 */
package patriarch.parentchildtask.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.txt.emoji.FaceHelper;

import java.util.ArrayList;
import java.util.Date;

import patriarch.R;
import patriarch.alert.mvp.model.ParentChildTaskNewsModel;
import patriarch.common.DateUtil;
import patriarch.common.ccstextview.CSSTextView;
import patriarch.common.myview.CollapsibleTextView;
import patriarch.home.record.StringUtils;

public class ParentChildTaskNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a news row; positions below the list size use it.
     */
    private static final int TYPE_ITEM = 0;
    /**
     * View type for the single trailing row at position equal to the list size.
     */
    private static final int TYPE_LOADING_MORE = 1;
    private final Context mContext;
    /**
     * The adapter's own list. getAlertModels returns this same object, so changes made through it
     * appear only after a notify call.
     */
    private final ArrayList<ParentChildTaskNewsModel> mAlertModels;

    public ArrayList<ParentChildTaskNewsModel> getAlertModels() {
        return mAlertModels;
    }

    public ParentChildTaskNewsAdapter(Context context) {
        mContext = context;
        mAlertModels = new ArrayList<>();
    }

    public void initModels(ArrayList<ParentChildTaskNewsModel> models) {
        // Null or empty input returns before the clear, so the old items stay on screen.
        if (models == null || models.size() == 0) return;
        mAlertModels.clear();
        mAlertModels.addAll(models);
        // A full refresh is needed because the position of the loading row moves whenever the list
        // changes.
        notifyDataSetChanged();
    }

    public void addModels(ArrayList<ParentChildTaskNewsModel> models) {
        // As in initModels, an empty page adds nothing and triggers no refresh.
        if (models == null || models.size() == 0) return;
        mAlertModels.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, which gives only the two types here while
        // items exist; with no items the count is zero, so no holder is requested.
        switch (viewType) {
            case TYPE_ITEM:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_child_task_news_item, parent, false);
                return new ViewHolder(view);
            case TYPE_LOADING_MORE:
                View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loding_more_child_task_news, parent, false);
                return new LoadingMoreViewHolder(loadingView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The position check keeps the trailing loading row, whose position equals the list
            // size, from being used as a model index.
            if (holder instanceof ViewHolder && position < mAlertModels.size()) {
                final ParentChildTaskNewsModel alertModel = mAlertModels.get(position);

                String content = alertModel.getAlertContent(); //  动态 评论 内容
                String mainContent = alertModel.getMainContent();  //  动态 内容
                String alertDate = alertModel.getAlertDate();  //  时间
                String senderName = alertModel.getSenderName();  //  用户名称
                String senderPhoto = alertModel.getSenderPhoto();  //  用户头像
                String mainPhoto = alertModel.getMainPhoto();  //  动态图标

                ImageLoaderEngine.getInstance().displayImage(senderPhoto, ((ViewHolder) holder).mImgChildAvatar);  //  头像

                ((ViewHolder) holder).mtxtChildName.setText(senderName == null ? "" : senderName);
                // A null alertDate throws here, and the inner catch lets the rest of the row still
                // be bound. An unparsable date shows as empty. The text "yyyy-MM-ddTHH:mm:ss" is
                // shown as "yyyy-MM-dd HH:mm" with the seconds dropped.
                try {
                    Date date = DateUtil.stringtoDate(alertDate.replace("T", " "), "yyyy-MM-dd HH:mm:ss");
                    alertDate = DateUtil.dateToString(date, "yyyy-MM-dd HH:mm");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((ViewHolder) holder).mTxtAddTaskDate.setText(alertDate == null ? "" : alertDate);
                // FaceHelper turns the comment text into a spannable with faces, which setDesc
                // then shows in the collapsible view.
                SpannableString stringBuilder = FaceHelper.getDynamicTextAndFace(content, mContext);
                ((ViewHolder) holder).mTxtCommentYou.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).mTxtCommentYou.setDesc(stringBuilder);

                ((ViewHolder) holder).mLlInformationRelease.setVisibility(View.VISIBLE);

                ((ViewHolder) holder).mImgInformationIcon.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).mCSSTextView.setVisibility(StringUtils.isEmpty(mainContent) ? View.GONE : View.VISIBLE);
                // Only null selects the bundled icon; an empty string is still passed to the image
                // loader.
                if (mainPhoto == null) {
                    ((ViewHolder) holder).mImgInformationIcon.setImageResource(R.drawable.child_task_news_icon);
                } else {
                    ImageLoaderEngine.getInstance().displayImage(mainPhoto, ((ViewHolder) holder).mImgInformationIcon);
                }

                // Both text and colour are set from the same main content, coloured grey through
                // setTextArrColor.
                if (!StringUtils.isEmpty(mainContent)) {
                    ((ViewHolder) holder).mCSSTextView.setText(mainContent);
                    ((ViewHolder) holder).mCSSTextView.setTextArrColor(mainContent, Color.parseColor("#808080"));
                } else {
                    ((ViewHolder) holder).mCSSTextView.setText("");
                }

                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured final model is passed back, so the callback receives the
                        // item of the row that was clicked.
                        if (mInterface != null) mInterface.ClickCallBack(alertModel);
                    }
                });
            } else if (holder instanceof LoadingMoreViewHolder) {
                ((LoadingMoreViewHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading row only forwards the click; fetching the next page and
                        // calling addModels is up to the callback.
                        if (mInterface != null) mInterface.loadingMore();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays null until setInterface is called; both click handlers check it before use.
     */
    private itemClickCallBackInterface mInterface;

    public void setInterface(itemClickCallBackInterface itemClickCallBackInterface) {
        mInterface = itemClickCallBackInterface;
    }

    public interface itemClickCallBackInterface {
        void ClickCallBack(ParentChildTaskNewsModel model);

        void loadingMore();
    }

    @Override
    public int getItemCount() {
        // The count is the items plus one loading row, so 20 items give 21 positions and an empty
        // list gives 0, which also hides the loading row.
        return mAlertModels.size() != 0 ? mAlertModels.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mAlertModels.size() > 0) {
            if (position < mAlertModels.size()) {
                return TYPE_ITEM;
            } else {
                return TYPE_LOADING_MORE;
            }
        }
        // Reached only with an empty list, where getItemCount returns zero, so this result is not
        // used for binding.
        return super.getItemViewType(position);
    }

    /**
     * Keeps the whole loading row as the click target.
     */
    static class LoadingMoreViewHolder extends RecyclerView.ViewHolder {

        View mView;

        public LoadingMoreViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }
    }

    /**
     * Caches each news row's views so that binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        ImageView mImgChildAvatar;
        TextView mTxtAddTaskDate;
        RelativeLayout mReTitle;
        CollapsibleTextView mTxtCommentYou;

        ImageView mImgInformationIcon;
        LinearLayout mLlInformationRelease;
        CSSTextView mCSSTextView;

        TextView mtxtChildName;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;

            mImgChildAvatar = (ImageView) view.findViewById(R.id.img_child_avatar);
            mTxtAddTaskDate = (TextView) view.findViewById(R.id.txt_add_task_date);
            mReTitle = (RelativeLayout) view.findViewById(R.id.re_title);

            mTxtCommentYou = (CollapsibleTextView) view.findViewById(R.id.txt_comment_you);

            mImgInformationIcon = (ImageView) view.findViewById(R.id.img_information_icon);
            mLlInformationRelease = (LinearLayout) view.findViewById(R.id.ll_information_release);

            mtxtChildName = (TextView) view.findViewById(R.id.txt_child_name);
            mCSSTextView = (CSSTextView) view.findViewById(R.id.txt_csstextview);
        }
    }
}
