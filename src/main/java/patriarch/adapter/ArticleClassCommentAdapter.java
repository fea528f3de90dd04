/*
 * Shows the top-level comments of one news article, and renders each comment's replies through its
 * own ArticleCommentRelplyAdapter inside a nested MyListView. addModels replaces the list, while
 * changeClassComment (like count) and addChildComment (a new reply) patch single rows in place.
 * Rows flagged as manageable get a long-press delete dialog that calls delComment. After the
 * server confirms, delComment removes the row locally, messages a handler taken from
 * ArticleCommentActivity and posts the decremented comment count for this article on EventBus.
 * Plain taps go to the onCommentItemclickListener.
 */
package patriarch.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.txt.emoji.FaceHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.article.mvp.ArticleUrlMethod;
import patriarch.article.ui.ArticleCommentActivity;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.myview.MyAlertDialog;
import patriarch.common.myview.MyListView;
import patriarch.model.MyNewsCommentListModel;
import patriarch.model.NewsCommentListModel;

public class ArticleClassCommentAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<NewsCommentListModel> list;
    onCommentItemclickListener mListener;

    int index;
    // 当前新闻的评论数
    private int mCommentNum;

    ArticleCommentRelplyAdapter relplyAdapter;

    private String mNewsId;

    /**
     * commentNum seeds the running count that delComment lowers by one for each confirmed deletion
     * and publishes.
     */
    public ArticleClassCommentAdapter(Context mContext, String newsId, int commentNum) {
        this.mContext = mContext;
        list = new ArrayList<>();
        mNewsId = newsId;
        mCommentNum = commentNum;
    }

    /**
     * Works like the one-argument overload, but also records index.
     */
    public void addModels(ArrayList<NewsCommentListModel> list, int index) {
        this.list.clear();
        this.list.addAll(list);
        this.index = index;
        notifyDataSetChanged();
    }

    public void addModels(ArrayList<NewsCommentListModel> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Only the first comment with this id that is not yet liked (isGood 0) is changed. For
     * example, goodNum 5 with numItem 1 becomes 6, and isGood is set to 1, so a repeat call does
     * nothing. A negative result is clamped, so 0 with -1 stays 0. The list is refreshed even when
     * nothing matched.
     */
    public void changeClassComment(String commentId, int numItem) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(commentId) && list.get(i).getIsGood() == 0) {
                int goodNum = list.get(i).getGoodNum() + numItem;
                if (goodNum < 0) {
                    goodNum = 0;
                }

                list.get(i).setGoodNum(goodNum);
                list.get(i).setIsGood(1);

                break;
            }
        }
        this.notifyDataSetChanged();
    }

    public void addChildComment(String commentId, NewsCommentListModel model) {

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(commentId)) {
                ArrayList<NewsCommentListModel> alllist = new ArrayList<NewsCommentListModel>();
                ArrayList<NewsCommentListModel> localReplies = list.get(i).getChildCommentList();
                Map<String, NewsCommentListModel> map = new HashMap<String, NewsCommentListModel>();
                // The new reply is merged with the existing replies, keyed by id. Because the new
                // model is put into the map first, an existing reply with the same id overwrites
                // it in the map.
                if (localReplies != null && localReplies.size() > 0) {
                    //将本地的集合add到  new listModel当中
                    alllist.add(model);
                    alllist.addAll(localReplies);
                    for (int n = 0; n < alllist.size(); n++) {
                        map.put(alllist.get(n).getId(), alllist.get(n));
                    }
                    // The merged list is rebuilt from a HashMap, so its order follows the map's
                    // iteration order and not the order of insertion.
                    ArrayList<NewsCommentListModel> list2 = new ArrayList<NewsCommentListModel>();
                    Set set = map.entrySet();
                    Iterator it = set.iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        list2.add((NewsCommentListModel) entry.getValue());
                    }
                    list.get(i).setChildCommentList(list2);
                } else {
                    //单条评论
                    alllist.add(model);
                    list.get(i).setChildCommentList(alllist);
                }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_activity_item, parent, false);
            viewHolder.imgHead = (ImageView) convertView.findViewById(R.id.comment_list_imgheader);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_comment_list_Content);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_comment_list_UserName);
            viewHolder.llDelete = (LinearLayout) convertView.findViewById(R.id.ll_comment_item_delete);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_comment_list_Date);
            viewHolder.listView = convertView.findViewById(R.id.comment_reply_listview);
            viewHolder.llItem = convertView.findViewById(R.id.ll_comment_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 赋值
        final NewsCommentListModel model = list.get(position);
        ImageLoaderEngine.getInstance().displayImage(model.getHeadPhoto(), viewHolder.imgHead);
        if (model.getContent() != null) {
            // The HTML entity &nbsp; is turned into a plain space before the text is converted to
            // emoji faces.
            SpannableString text = FaceHelper.getDynamicTextAndFace(model.getContent().replace("&nbsp;", " "), mContext);//将&nbsp;转义
            viewHolder.tvContent.setText(text);
        }
        viewHolder.tvUserName.setText(model.getUserName());
        // Only comments flagged as manageable (isManage 1) offer delete on long press; the long
        // press opens a confirm dialog that calls delComment.
        if (model.getIsManage() == 1) {
            viewHolder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new MyAlertDialog().showAlertDialog(mContext,
                            "删除", "确认删除该条信息？", "确认",
                            // 确认操作
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String commentId = model.getId();
                                    String newsurl = ArticleUrlMethod.delNewsComment(commentId);
                                    delComment(newsurl, commentId);
                                }
                            }).show();
                    return true;
                }
            });
        } else {
            // 复用的条目不能保留可删除的长按事件
            viewHolder.llItem.setOnLongClickListener(null);
        }

        // Reassigned on every bind, so the listener receives the model this row currently shows.
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {

                    mListener.onClick(model);
                }
            }
        });


        // Each bind builds a new reply adapter over this comment's reply list. The field keeps
        // only the adapter built last.
        relplyAdapter = new ArticleCommentRelplyAdapter(mContext, model.getChildCommentList());
        viewHolder.listView.setAdapter(relplyAdapter);
        // The nested list is hidden when there are no replies, so a recycled row does not show an
        // empty reply area.
        if (model.getChildCommentList() != null && model.getChildCommentList().size() > 0) {
            viewHolder.listView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.listView.setVisibility(View.GONE);
        }
        Date date = null;
        String time = model.getAddDate();
        // The "T" separator in the stored timestamp is replaced by a space to match the parse
        // pattern, and the result is shown as month-day hour:minute.
        date = DateUtil.stringtoDate(time.replace("T", " "), "yyyy-MM-dd HH:mm:ss");
        String dateNew = DateUtil.dateToString(date, "MM-dd HH:mm");
        viewHolder.tvDate.setText(dateNew);
        return convertView;
    }

    class ViewHolder {
        LinearLayout llItem;
        ImageView imgHead;
        TextView tvUserName;
        TextView tvContent;
        LinearLayout llDelete;
        TextView tvDate;
        MyListView listView;
    }

    /**
     * Sends the delete request asynchronously. On a reply with status 1 and data exactly "true",
     * the first row with this id is removed, the handler gets what 1, arg1 -1 and the id, and the
     * new count is posted. Any other status shows a toast. Status 1 with other data changes
     * nothing and shows nothing.
     */
    public void delComment(String orderUrl, final String CommentId) {
        new HttpUtil().sendToKenPostAsyncRequest(orderUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // The raw response is trimmed before it is parsed into the result model.
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                // 成功
                if (httpResultModel.getResponseStatus() == 1) {
                    if (httpResultModel.getData().equals("true")) {
                        for (int i = 0; i < list.size(); i++) {
                            if (CommentId.equals(list.get(i).getId())) {
                                list.remove(i);
                                notifyDataSetChanged();
                                break;
                            }
                        }

                        ArticleCommentActivity articleCommentActivity = new ArticleCommentActivity();
                        Handler handle = articleCommentActivity.getHandler();
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = -1;
                        msg.obj = CommentId;
                        handle.sendMessage(msg);

                        // 通知评论更新
                        MyNewsCommentListModel model = new MyNewsCommentListModel();
                        // The event carries this article's id, type 5 and the count left after the
                        // deletion.
                        model.setId(mNewsId);
                        model.setType(5);
                        // With mCommentNum 3, the event carries 2 and the field keeps 2, so the
                        // next deletion posts 1. At 0 the count stays 0 and never goes negative.
                        if (mCommentNum > 0) {
                            model.setCommentNum(--mCommentNum);
                        } else {
                            model.setCommentNum(0);
                        }

                        EventBus.getDefault().post(model);
                    }
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败！");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // 网络错误
                BaseApplication.showErrorNetworkToast();
            }
        });
    }


    public void setListener(onCommentItemclickListener listener) {
        this.mListener = listener;
    }

    public interface onCommentItemclickListener {
        void onClick(NewsCommentListModel model);
    }
}
