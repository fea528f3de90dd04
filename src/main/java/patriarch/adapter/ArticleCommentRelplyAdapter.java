/*
 * Renders the replies under one top-level comment as "user 回复 target: content", with the
 * connective word greyed out. The adapter keeps the list passed to it as that same list instance,
 * so removals made here act on that list. A long press on a manageable reply asks for
 * confirmation, then delComment deletes it on the server. On success, delComment removes the reply
 * locally and posts a MyNewsCommentListModel of type 4 on EventBus. A plain tap posts the reply
 * model itself on EventBus.
 */
package patriarch.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.txt.emoji.FaceHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.article.mvp.ArticleUrlMethod;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.myview.MyAlertDialog;
import patriarch.model.MyNewsCommentListModel;
import patriarch.model.NewsCommentListModel;

public class ArticleCommentRelplyAdapter extends BaseAdapter {

    Context mContext;

    ArrayList<NewsCommentListModel> commentList;

    /**
     * A null list is accepted; getCount then reports 0 rows.
     */
    public ArticleCommentRelplyAdapter(Context mContext, ArrayList<NewsCommentListModel> commentList) {
        this.mContext = mContext;
        this.commentList = new ArrayList<NewsCommentListModel>();
        this.commentList = commentList;
    }

    @Override
    public int getCount() {
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_reply_item, parent, false);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            viewHolder.llItem = convertView.findViewById(R.id.ll_comment_reply_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final NewsCommentListModel model = commentList.get(position);
        // A missing or empty reply target becomes an empty string, which gives "user 回复 :
        // content".
        String replyUserName = "";
        if (model != null) {
            if (model.getReplyUserName() != null && !model.getReplyUserName().isEmpty()) {
                replyUserName = model.getReplyUserName();
            }
        }
        String spt = " 回复 ";
        String split = ": ";
        String name = model.getUserName() + spt + replyUserName + split;
        // The grey span covers the connective together with its surrounding spaces. For user "A"
        // and target "B", the prefix is "A 回复 B: ", indexSpt is 1 and the span runs from 1 to 5.
        // indexOf takes the first match, so a user name that itself contains " 回复 " would move the
        // span into the name.
        int indexSpt = name.indexOf(spt);
        SpannableStringBuilder sp = new SpannableStringBuilder(name);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#a6a6a6")), indexSpt, indexSpt + spt.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The styled name prefix and the content converted to faces are joined in one builder
        // before the text is set, so both appear in a single TextView.
        if (model.getContent() != null) {
            sp.append(FaceHelper.getTextAndFace(model.getContent().replace("&nbsp;", " "), mContext));
            viewHolder.tvContent.setText(sp);
        }

        String time = model.getAddDate();
        Date date = DateUtil.stringtoDate(time.replace("T", " "), "yyyy-MM-dd HH:mm:ss");
        String dateNew = DateUtil.dateToString(date, "MM-dd HH:mm");
        // The long press is always consumed, even for replies that are not manageable; it just
        // shows nothing for them.
        viewHolder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (model.getIsManage() == 1) {
                    new MyAlertDialog().showAlertDialog(mContext,
                            "删除", "确认删除该条信息？", "确认",
                            // 确认操作
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String commentId = model.getId();
                                    String newsurl = ArticleUrlMethod.delNewsComment(commentId);
                                    delComment(newsurl, commentId, position);
                                }
                            }).show();
                }
                return true;
            }
        });

        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap publishes the tapped reply model itself on EventBus.
                EventBus.getDefault().post(model);
            }
        });
        return convertView;
    }

    /**
     * Sends the delete request asynchronously. When status is 1 and data is "true", the first
     * reply with this id is removed and the list is refreshed. A type 4 MyNewsCommentListModel is
     * posted only when a reply was actually found and removed.
     */
    public void delComment(String orderUrl, final String CommentId, final int pos) {
        new HttpUtil().sendToKenPostAsyncRequest(orderUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                // 成功
                if (httpResultModel.getResponseStatus() == 1) {
                    if (httpResultModel.getData().equals("true")) {
                        for (int i = 0; i < commentList.size(); i++) {
                            if (CommentId.equals(commentList.get(i).getId())) {
                                commentList.remove(i);
                                notifyDataSetChanged();

                                // 通知之评论更新
                                MyNewsCommentListModel model = new MyNewsCommentListModel();
                                model.setType(4);
                                EventBus.getDefault().post(model);

                                break;
                            }
                        }
                    }
                } else {
                    // A status other than 1 shows a toast. Status 1 with data other than "true"
                    // removes nothing and shows nothing.
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // 网络错误
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * Holds the row's views; each row is built from the single TextView and its clickable
     * container.
     */
    class ViewHolder {
        TextView tvContent;
        LinearLayout llItem;
    }
}
