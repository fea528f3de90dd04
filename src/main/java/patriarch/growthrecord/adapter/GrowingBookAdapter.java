/*
 * Binds growth-record yearbook entries in one of two modes chosen by isHistory. History items use
 * a four-value status (0–3), show the alert word in the deadline slot and respond to taps. Current
 * items use a status of 0–9 with an "unknown" fallback, a completion date and a deadline line, and
 * they ignore row taps. A copy button, shown only for current items that have a URL, puts the book
 * URL on the clipboard. History taps open the maker for status 0, the old-version info page when
 * the alert word contains "旧版", or the web loading page otherwise.
 */
package patriarch.growthrecord.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldevio.common.BaseApp;
import com.eldevio.common.utils.DateUtils;
import com.eldevio.common.widget.img.GlideRoundTransform;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.growthrecord.bean.YearBookListBean;
import patriarch.home.PictureBookWebLoadingActivity;
import patriarch.yearbook.mvp.model.YearbookListModel;
import patriarch.yearbook.ui.MakeYearBookActivity;
import patriarch.yearbook.ui.YearBookOldInfoActivity;

/**
 * 成长档案适配器
 */
public class GrowingBookAdapter extends BaseQuickAdapter<YearBookListBean.DataBean, BaseViewHolder> {

    public GrowingBookAdapter() {
        super(R.layout.growing_record_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final YearBookListBean.DataBean item) {
        ImageView iv = helper.getView(R.id.growing_record_icon);
        // Uses the application context, so the request is not tied to an activity's lifecycle. The
        // same drawable serves as placeholder, error and null-URL fallback, corners are rounded
        // with a radius of 6, and RESOURCE caches the decoded, transformed image.
        Glide.with(BaseApp.getContext())
                .load(item.getCoverImg())
                .placeholder(R.drawable.teache_work_empty)
                .error(R.drawable.teache_work_empty)
                .fallback(R.drawable.teache_work_empty)    //url為空的時候,显示的图片
                .transform(new GlideRoundTransform(6))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)  //设置缓存策略
                .into(iv);
        // Title and class name are set only when non-empty.
        if (!TextUtils.isEmpty(item.getBookName())) {
            helper.setText(R.id.growing_record_title, item.getBookName());
        }
        if (!TextUtils.isEmpty(item.getClassName())) {
            helper.setText(R.id.growing_record_grade, item.getClassName());
        }
        ConstraintLayout cl_root = helper.getView(R.id.cl_root);
        // The copy button is visible only when bookUrl is non-empty and the item is not history;
        // every other combination hides it.
        if (!TextUtils.isEmpty(item.getBookUrl())) {

            if (item.isHistory()) {
                helper.setVisible(R.id.tv_copy, false);
            } else {
                helper.setVisible(R.id.tv_copy, true);
            }
        } else {
            helper.setVisible(R.id.tv_copy, false);
        }
        // History mode hides the completion date and uses the end-date slot for the alert word
        // instead.
        if (item.isHistory()) {
            //历史管理数据
            helper.setVisible(R.id.tv_completeDate, false);
            //家长端-不显示制作完成时间
            if (!TextUtils.isEmpty(item.getAlertWord())) {
                helper.setText(R.id.tv_endDate, item.getAlertWord());
            }
            String bookStatus = "";
            // A status outside 0–3 leaves bookStatus empty, so the status text is blank and no
            // color is set.
            switch (item.getBookStatus()) {
                case 0:
                    helper.setTextColor(R.id.growing_record_status, ContextCompat.getColor(mContext, R.color.Color_EA9631));
                    bookStatus = "待制作";
                    break;
                case 1:
                    helper.setTextColor(R.id.growing_record_status, ContextCompat.getColor(mContext, R.color.Color_8BC126));
                    bookStatus = "已完成";
                    break;
                case 2:
                    helper.setTextColor(R.id.growing_record_status, ContextCompat.getColor(mContext, R.color.Color_31B7E4));
                    bookStatus = "打印中";
                    break;
                case 3:
                    helper.setTextColor(R.id.growing_record_status, ContextCompat.getColor(mContext, R.color.Color_8BC126));
                    bookStatus = "已打印";
                    break;
            }
            helper.setText(R.id.growing_record_status, bookStatus);
        } else {
            String bookStatus = "";
            // Anything outside 0–9 falls to the default case and shows "未知状态".
            switch (item.getBookStatus()) {
                case 0:
                    helper.setTextColor(R.id.growing_record_status, ContextCompat.getColor(mContext, R.color.Color_EA9631));
                    bookStatus = "初始化";
                    break;
                case 1:
                    helper.setTextColor(R.id.growing_record_status, ContextCompat.getColor(mContext, R.color.Color_EA9631));
                    bookStatus = "生成中";
                    break;
                case 2:
                    helper.setTextColor(R.id.growing_record_status, ContextCompat.getColor(mContext, R.color.Color_EA9631));
                    bookStatus = "已生成";
                    break;
                case 3:
                    helper.setTextColor(R.id.growing_record_status, ContextCompat.getColor(mContext, R.color.Color_EA9631));
                    bookStatus = "制作中";
                    break;
                case 4:
                    helper.setTextColor(R.id.growing_record_status, ContextCompat.getColor(mContext, R.color.Color_8BC126));
                    bookStatus = "制作完成";
                    break;
                case 5:
                    helper.setTextColor(R.id.growing_record_status, ContextCompat.getColor(mContext, R.color.Color_8BC126));
                    bookStatus = "导出中";
                    break;
                case 6:
                    helper.setTextColor(R.id.growing_record_status, ContextCompat.getColor(mContext, R.color.Color_8BC126));
                    bookStatus = "导出完成";
                    break;
                case 7:
                    helper.setTextColor(R.id.growing_record_status, ContextCompat.getColor(mContext, R.color.Color_31B7E4));
                    bookStatus = "打印中";
                    break;
                case 8:
                    helper.setTextColor(R.id.growing_record_status, ContextCompat.getColor(mContext, R.color.Color_8BC126));
                    bookStatus = "打印完成";
                    break;
                case 9:
                    helper.setTextColor(R.id.growing_record_status, ContextCompat.getColor(mContext, R.color.year_book_yidayin));
                    bookStatus = "异常";
                    break;
                default:
                    helper.setTextColor(R.id.growing_record_status, ContextCompat.getColor(mContext, R.color.year_book_yidayin));
                    bookStatus = "未知状态";
                    break;
            }
            helper.setText(R.id.growing_record_status, bookStatus);

            // Statuses above 3 (4 to 9, and unknown higher values) show the completion date. For
            // example, completeDate "D" gives "D完成". An empty date leaves the view visible but
            // blank.
            if (item.getBookStatus() > 3) {
                helper.setVisible(R.id.tv_completeDate, true);
                String CompleteDate = TextUtils.isEmpty(item.getCompleteDate()) ? "" : item.getCompleteDate() + "完成";
                helper.setText(R.id.tv_completeDate, CompleteDate);
            } else {
                helper.setVisible(R.id.tv_completeDate, false);
            }
            // A positive result selects the closed wording; zero or negative selects the
            // remaining-days wording, where the day count comes from getDaysRemainder rather than
            // being computed here.
            if (com.eldevio.common.utils.DateUtils.dayDiffCurrMills(item.getEndDate()) > 0) {
                //截止时间
                String endDate = !TextUtils.isEmpty(item.getEndDate()) ? item.getEndDate() + "已截止" : "";
                helper.setText(R.id.tv_endDate, "截止时间：" + endDate);
            } else {
                //截止时间
                String endDate = !TextUtils.isEmpty(item.getEndDate()) ? item.getEndDate() + "剩余(" + item.getDaysRemainder() + ")天" : "";
                helper.setText(R.id.tv_endDate, "截止时间：" + endDate);
            }
        }

        TextView tv_copy = helper.getView(R.id.tv_copy);
        // The listener is attached on every bind, even when the button is hidden. It copies
        // bookUrl as plain text labelled "str" and then shows a toast.
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData cliP = ClipData.newPlainText("str", item.getBookUrl());
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(cliP);
                BaseApplication.showStringMsgToast("网址已复制，打开电脑浏览器登录编辑");
            }
        });

        cl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on current (non-history) items do nothing.
                if (item.isHistory()) {
                    // The model is built before the status check, but only the two non-zero-status
                    // branches send it; the latest and allow-print flags are converted from
                    // booleans to 1 and 0.
                    YearbookListModel yearBookListModel = new YearbookListModel();
                    yearBookListModel.setBookId(item.getBookId());
                    yearBookListModel.setBookName(item.getBookName());
                    yearBookListModel.setBookUrl(item.getBookUrl());
                    yearBookListModel.setCoverImg(item.getCoverImg());
                    yearBookListModel.setClassName(item.getClassName());
                    yearBookListModel.setBookStatus(item.getBookStatus());
                    yearBookListModel.setAlertWord(item.getAlertWord());

                    yearBookListModel.setIsNew(item.isLatest() ? 1 : 0);
                    yearBookListModel.setIsAllowPrint(item.isAllowPrint() ? 1 : 0);

                    // Status 0 opens the maker and passes only the book id under "book_id".
                    if (item.getBookStatus() == 0) {
                        //待制作
                        Intent intent = new Intent(mContext, MakeYearBookActivity.class);
                        intent.putExtra("book_id", item.getBookId());
                        mContext.startActivity(intent);
                    } else {
                        // Old-version books go to YearBookOldInfoActivity, which receives the
                        // model under "yearBookModelObject"; other books go to the web loading
                        // page, which receives it under "YEAR_BOOK_LIST_MODEL".
                        if (!TextUtils.isEmpty(item.getAlertWord()) && item.getAlertWord().contains("旧版")) {
                            Intent intent = new Intent(mContext, YearBookOldInfoActivity.class);//过渡页
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("yearBookModelObject", yearBookListModel);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, PictureBookWebLoadingActivity.class);//过渡页
                            Bundle bundle = new Bundle();
                            bundle.putInt("FROM_TYPE", 1);//从成长档案来
                            bundle.putParcelable("YEAR_BOOK_LIST_MODEL", yearBookListModel);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

}
