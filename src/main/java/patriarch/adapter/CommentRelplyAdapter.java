/*
 * Renders the replies under one comment as single lines built from the sender name, an optional
 * replied-to name and the content, next to a manage-or-reply label. The list passed to the
 * constructor is used as given, and a null list yields no rows. Tapping a row posts its reply
 * model on the default EventBus. When isManage is 1 the label opens a confirm dialog, and
 * confirming sends a signed delete request. On success that request posts an EventCommonModel with
 * type 5 and leaves this adapter's list unchanged.
 */
package patriarch.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.baby_center.dialog.DialogDeleteActivityBabyMyAlbumDetails;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.method.CommentMethod;
import patriarch.model.CommentModel;
import patriarch.model.EventCommonModel;

/**
 * 回复adapter
 */
public class CommentRelplyAdapter extends BaseAdapter {
    Context mContext;

    /**
     * The empty list set here is replaced by the constructor argument, which may be null.
     */
    ArrayList<CommentModel> commentList=new ArrayList<>();

    public CommentRelplyAdapter(Context context, ArrayList<CommentModel> list) {
        this.mContext = context;
        commentList=list;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_reply_item, parent, false);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tvOperation = (TextView) convertView.findViewById(R.id.tvOperation);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.viewDivision =  convertView.findViewById(R.id.viewDivision);
            holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_comment_reply_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The divider is hidden only for the last reply. With 2 replies, position 1 has none.
        if (position == getCount() - 1) {
            holder.viewDivision.setVisibility(View.GONE);
        } else {
            holder.viewDivision.setVisibility(View.VISIBLE);
        }
        final CommentModel model = commentList.get(position);
        // Stays empty unless the model has a non-empty reply user name, which selects the shorter
        // prefix below.
        String replyUserName="";
        if (model!=null) {
            if (model.getReplyUserName()!=null&&!model.getReplyUserName().isEmpty()){
                replyUserName=model.getReplyUserName();
            }
        }
        // The separate content and date views are hidden on every row; the whole reply is shown in
        // tvComment.
        holder.tvContent.setVisibility(View.GONE);
        holder.tvDate.setVisibility(View.GONE);
        if(model.getIsManage()==1){
            holder.tvOperation.setText("\u5220\u9664");
            holder.tvOperation.setTextColor(mContext.getResources().getColor(R.color.Color_666666));
        }else {
            holder.tvOperation.setText("\u56de\u590d");
            holder.tvOperation.setTextColor(mContext.getResources().getColor(R.color.Color_8BC126));
        }

        // With a reply target the prefix is the sender, the separator, the target and ": ".
        // Without one it is the sender and ": ".
        String commentText="";
        if(!TextUtils.isEmpty(replyUserName)){
            commentText=model.getSenderName()+ " \u56de\u590d "+replyUserName +": ";
        }else {
            commentText=model.getSenderName()+": ";
        }
        // The separator is a space, two characters and a space, four characters in all, so
        // indexStart + 4 ends just after it. For sender "Ann" it starts at 3 and the span covers 3
        // to 7. Without a reply target indexOf returns -1 here.
        int indexStart = commentText.indexOf(" \u56de\u590d ");
        int indexEnd = indexStart + 4;

        SpannableStringBuilder builder = new SpannableStringBuilder(commentText);
        // Only the separator characters get the #333333 color; the names, colon and content keep
        // the view's own text color.
        if(indexStart!=-1) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            builder.setSpan(foregroundColorSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // String.valueOf turns a null content into the text "null".
        builder.append(String.valueOf(model.getContent()));
        holder.tvComment.setText(builder);
        // A delete listener is attached only when isManage is 1. Other rows drop a recycled one,
        // and a tap on the reply text falls through to the row, as on a new row.
        if(model.getIsManage()==1) {
            holder.tvOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getIsManage() == 1) {
                        // The dialog needs an Activity; mContext here is the context
                        // CommentListItemAdapter passed in.
                        DialogDeleteActivityBabyMyAlbumDetails dialogDelete = new DialogDeleteActivityBabyMyAlbumDetails((Activity) mContext);
                        dialogDelete.setLeft("\u53d6\u6d88").setRight("\u786e\u8ba4").setTitle("\u5220\u9664").
                                setMsg("\u786e\u8ba4\u5220\u9664\u8be5\u6761\u4fe1\u606f?").setActionLister(new patriarch.baby_center.dialog.DialogDeleteActivityBabyMyAlbumDetails.ActionLister() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
                                dialog.dismiss();
                                String currentuserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                                String url = CommentMethod.delComment(model.getCommentId(), currentuserId);
                                delComment(url, position);
                            }
                        }).show();
                    } else {
                        EventBus.getDefault().post(model);
                    }
                }
            });
        } else {
            holder.tvOperation.setOnClickListener(null);
            holder.tvOperation.setClickable(false);
        }
        // A row tap posts the reply model as it is, without setting a type, unlike the top-level
        // row, which sets type 1.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(model);
            }
        });
        return convertView;
    }

    /**
     * 删除已评论
     */
    protected void delComment(String url, final int position)
    {

        // Sends a signed POST with no parameters. On success the list here is left unchanged; a
        // type 5 EventCommonModel is posted instead for whoever holds the data.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultStr = responseInfo.result.trim();
                final HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(resultStr);
                // Only status 1 with data exactly "true" succeeds. Other non-empty data shows
                // nothing, and null or empty data shows the failure toast. Any other status, or a
                // request failure, shows the network error toast.
                if (resultModel.getResponseStatus() == 1) {
                    String data = resultModel.getData();
                    if (data != null && !data.isEmpty()){
                        if ("true".equals(data)) {
                            EventCommonModel eventCommonModel = new EventCommonModel();
                            eventCommonModel.setType(5);
                            EventBus.getDefault().post(eventCommonModel);

                            BaseApplication.showStringMsgToast("\u5220\u9664\u6210\u529f");
                        }

                    }else {
                        BaseApplication.showStringMsgToast("\u5220\u9664\u5931\u8d25");
                    }
                } else {
                    BaseApplication.showErrorNetworkToast();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * Kept in the row's tag so child views are found once per inflated view.
     */
    class ViewHolder {
        View viewDivision;
        TextView tvComment;
        TextView tvContent;
        TextView tvOperation;
        TextView tvDate;
        private LinearLayout llItem;
    }
}
