/*
 * Lists yearbooks as cards showing name, class, alert word, cover, status and a new badge, and
 * routes taps by status. Callers fill it through addModels, which replaces the whole list and
 * redraws every row. Tapping a status 0 book opens MakeYearBookActivity with its book id. Other
 * books open YearBookOldInfoActivity when their alert word contains a marker text, and
 * PictureBookWebLoadingActivity with FROM_TYPE 1 otherwise. goToMake opens the same make screen
 * for the first status 0 book.
 */
package patriarch.yearbook.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import patriarch.home.PictureBookWebLoadingActivity;
import patriarch.model.BlogListModel;
import patriarch.yearbook.mvp.model.YearbookListModel;
import patriarch.yearbook.ui.MakeYearBookActivity;
import patriarch.yearbook.ui.YearBookOldInfoActivity;

public class YearBookSetAdapter extends RecyclerView.Adapter<YearBookSetAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Owned by the adapter; addModels copies the caller's items into it, so later changes to the
     * caller's list don't show here.
     */
    private ArrayList<YearbookListModel> mModels;
    private onTemplateClickListener mListener;
    private Context mContext;

    public YearBookSetAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mModels = new ArrayList<>();
        mContext = context;
    }

    /**
     * Replaces rather than appends, because earlier models are cleared first; a null argument
     * throws from addAll.
     */
    public void addModels(ArrayList<YearbookListModel> models) {
        mModels.clear();
        mModels.addAll(models);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.year_book_item_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final YearbookListModel model = mModels.get(position);
        // A null entry binds nothing, so a recycled row keeps the text, image and click handler
        // from its previous item.
        if (model != null) {
            holder.mTvBookName.setText(model.getBookName());
            holder.mTvAlertWord.setText(model.getAlertWord());
            holder.mTvClassName.setText(model.getClassName());
            // Only isNew equal to 1 shows the badge; any other value hides it.
            if (model.getIsNew() == 1) {
                holder.mImgIsNew.setVisibility(View.VISIBLE);
            } else {
                holder.mImgIsNew.setVisibility(View.GONE);
            }
            ImageLoaderEngine.getInstance().displayImage(
                    model.getCoverImg()
                    , holder.imgCover);

            // Status codes 0 to 4 map to fixed labels; any other code sets no text, so the view
            // keeps what it last showed.
            if (model.getBookStatus() == 0) {
                holder.mTvBookStatus.setText("待制作");
            } else if (model.getBookStatus() == 1) {
                holder.mTvBookStatus.setText("已完成");
            } else if (model.getBookStatus() == 2) {
                holder.mTvBookStatus.setText("打印中");
            } else if (model.getBookStatus() == 3) {
                holder.mTvBookStatus.setText("已打印");
            } else if (model.getBookStatus() == 4) {
                holder.mTvBookStatus.setText("已结束");
            }

            // The listener captures this row's model, so each bind replaces it with one for the
            // current item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getBookStatus() == 0) {
                        Intent intent = new Intent(mContext, MakeYearBookActivity.class);
                        intent.putExtra("book_id", model.getBookId());
                        mContext.startActivity(intent);
                    } else {
                        // isEmpty guards contains against a null alert word. Each target screen
                        // receives the same model as a Parcelable under its own key.
                        if (!TextUtils.isEmpty(model.getAlertWord()) && model.getAlertWord().contains("旧版")) {
                            Intent intent = new Intent(mContext, YearBookOldInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("yearBookModelObject", model);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, PictureBookWebLoadingActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("FROM_TYPE", 1);
                            bundle.putParcelable("YEAR_BOOK_LIST_MODEL", model);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mModels != null ? mModels.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvBookName;
        TextView mTvBookStatus;
        ImageView mImgIsNew;
        TextView mTvClassName;
        ImageView imgCover;
        TextView mTvAlertWord;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvBookName = itemView.findViewById(R.id.tv_book_name);
            mTvBookStatus = itemView.findViewById(R.id.tv_book_status);
            mImgIsNew = itemView.findViewById(R.id.img_is_new);
            mTvClassName = itemView.findViewById(R.id.tv_class_name);
            mTvAlertWord = itemView.findViewById(R.id.tv_alert_word);
            imgCover = itemView.findViewById(R.id.img_cover);
        }
    }


    private interface onTemplateClickListener {
        void templateClick(View view, BlogListModel data);
    }

    public void setOnClickListener(onTemplateClickListener onClickListener) {
        mListener = onClickListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is reloaded.
        return position;
    }

    /**
     * Does nothing when the list is empty or no book has status 0; otherwise it opens only the
     * first status 0 book in list order.
     */
    public void goToMake() {
        if (mModels == null || mModels.size() == 0) {
            return;
        }

        YearbookListModel yearbookListModel = null;
        for (YearbookListModel listModel : mModels) {
            if (listModel.getBookStatus() == 0) {
                yearbookListModel = listModel;
                break;
            }
        }

        if (yearbookListModel != null) {
            Intent intent = new Intent(mContext, MakeYearBookActivity.class);
            intent.putExtra("book_id", yearbookListModel.getBookId());
            mContext.startActivity(intent);
        }
    }
}
