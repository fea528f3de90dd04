/*
 * Renders top-level comments as list rows, each with an avatar, name, text, time, a
 * manage-or-reply action and a nested reply list fed by a CommentRelplyAdapter. Rows come from
 * loadList or loadModel, and loadList keeps the caller's list object rather than copying it, so
 * removals made in delComment also change the list the caller holds. Tapping a row, or the action
 * on a comment whose isManage is not 1, sets the model's type to 1 and posts it on the default
 * EventBus. For isManage 1 the action opens a confirm dialog, and confirming sends a signed delete
 * request. On success that request removes the row, posts an AlertEvent and sends mHandler a
 * message.
 */
package patriarch.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldevio.common.BaseApp;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.alert.mvp.AlertEvent;
import patriarch.baby_center.dialog.DialogDeleteActivityBabyMyAlbumDetails;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.browse.CommentActivity;
import patriarch.common.method.CommentMethod;
import patriarch.common.myview.MyListView;
import patriarch.model.CommentModel;

/**
 * 评论列表adapter
 */
public class CommentListItemAdapter extends BaseAdapter {
    /**
     * Used for inflation and resources, and cast to Activity when the delete dialog opens, so a
     * delete tap needs an Activity context here.
     */
    Context mContext;
    ArrayList<CommentModel> mCommentModels;
    /**
     * Points only at the reply adapter built by the most recent getView call; each bound row gets
     * its own new one.
     */
    CommentRelplyAdapter relplyAdapter;
    /**
     * Taken from a CommentActivity instance in the constructor; delComment sends it a message with
     * what 0 after a successful delete, but only when it is not null.
     */
    Handler mHandler;

    public CommentListItemAdapter(Context context) {
        this.mContext = context;
        mCommentModels = new ArrayList<>();
        CommentActivity activity = new CommentActivity();
        mHandler = activity.getHandler();
    }
    /**
     * Adopts the given list itself, not a copy. A null list gives zero rows, but loadModel then
     * has nothing to add to and needs a non-null list.
     */
    public void loadList(ArrayList<CommentModel> list){
        mCommentModels=list;
        notifyDataSetChanged();
    }
    /**
     * Appends to whatever list is current; after loadList that is the caller's list, so the caller
     * sees the new model too.
     */
    public void loadModel(CommentModel model){
        mCommentModels.add(model);
        notifyDataSetChanged();}

    @Override
    public int getCount() {
        return mCommentModels == null ? 0 : mCommentModels.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids of later rows shift down by one when a comment is
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled row brings its holder in the tag, so findViewById runs only once per inflated
        // view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_activity_item, parent, false);
            holder.imgHead = (ImageView) convertView.findViewById(R.id.comment_list_imgheader); //头像
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_comment_list_Content);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_comment_list_UserName);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_comment_list_Date);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_comment_list_delete);
            holder.listView = (MyListView) convertView.findViewById(R.id.comment_reply_listview);
            holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_comment_item);
            holder.viewDivision = convertView.findViewById(R.id.viewDivision);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentModel model = mCommentModels.get(position);
        // Loads through the application context; the same default head image is shown while
        // loading, on error and when the photo URL is null.
        Glide.with(BaseApp.getContext())
                .load(model.getSenderPhoto())//图片地址
                .placeholder(R.drawable.icon_chat_personal_default_head)//加载中图片
                .error(R.drawable.icon_chat_personal_default_head)//出错时加载图片
                .fallback(R.drawable.icon_chat_personal_default_head)//地址为null时使用的图片
                .into(holder.imgHead);
        // The divider is hidden only under the last row. With 3 comments, position 2 has none,
        // while positions 0 and 1 show it.
        if (position == getCount() - 1) {
            holder.viewDivision.setVisibility(View.GONE);
        } else {
            holder.viewDivision.setVisibility(View.VISIBLE);
        }
        // Text is set only for non-null content; with null content the view keeps what it already
        // shows.
        if (model.getContent()!=null) {
            holder.tvContent.setText(model.getContent());
        }
        holder.tvUserName.setText(model.getSenderName());
        // model and position are captured at bind time, so the listener acts on the comment this
        // row showed when it was last bound.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isManage 1 leads to delete behind a confirm dialog; any other value sets type 1
                // and posts the comment, the same as a row tap.
                if (model.getIsManage() == 1) {
                        // The dialog is built on the adapter's context cast to Activity, so a
                        // non-Activity context throws ClassCastException here.
                        DialogDeleteActivityBabyMyAlbumDetails dialogDelete = new DialogDeleteActivityBabyMyAlbumDetails((Activity) mContext);
                        dialogDelete.setLeft("\u53d6\u6d88").setRight("\u786e\u8ba4").setTitle("\u5220\u9664").
                                setMsg("\u786e\u8ba4\u5220\u9664\u8be5\u6761\u4fe1\u606f?").setActionLister(new DialogDeleteActivityBabyMyAlbumDetails.ActionLister() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                dialog.dismiss();
                            }

                            // Confirm builds the delete URL from the comment id and the current
                            // user id and starts the request. The row stays until the server
                            // reports success.
                            @Override
                            public void onRightClick(Dialog dialog) {
                                dialog.dismiss();
                                String currentuserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                                String url = CommentMethod.delComment(model.getCommentId(), currentuserId);
                                delComment(url,position);
                            }
                        }).show();
                } else {
                    model.setType(1);
                    EventBus.getDefault().post(model);
                }
            }
        });
        //回复列表
        relplyAdapter = new CommentRelplyAdapter(mContext, model.getChildComment());
        holder.listView.setAdapter(relplyAdapter);
        // The nested list is shown only when there is at least one reply, and it is set both ways
        // because rows are recycled.
        if (model.getChildComment() != null && model.getChildComment().size() > 0) {
            holder.listView.setVisibility(View.VISIBLE);
        } else {
            holder.listView.setVisibility(View.GONE);
        }

        // Label and color follow the same isManage test as the click handler, so the shown label
        // matches what a tap does.
        if (model.getIsManage() == 1) {
            holder.tvDelete.setText("\u5220\u9664");
            holder.tvDelete.setTextColor(mContext.getResources().getColor(R.color.Color_666666));
        } else {
            holder.tvDelete.setText("\u56de\u590d");
            holder.tvDelete.setTextColor(mContext.getResources().getColor(R.color.Color_8BC126));
        }
        // A tap anywhere on the row posts the comment with type 1, whatever isManage is.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.setType(1);
                EventBus.getDefault().post(model);
            }
        });
        holder.tvDate.setText(model.getShowTime());
        return convertView;
    }

    /**
     * 删除已评论
     */
    protected void delComment(String url, final int position)
    {
        // Sends a signed POST with no parameters to url. position is read again when the response
        // arrives, both to get the comment id and to remove the row.
        ZLog.e("\u8bf7\u6c42\u5220\u9664\u63a5\u53e3:" + url);

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>(){
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultStr = responseInfo.result.trim();
                ZLog.e("\u5220\u9664\u8bc4\u8bba\u7ed3\u679c:" + resultStr);
                final HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(resultStr);
                // Only status 1 with data exactly "true" counts as success. Status 1 with other
                // non-empty data shows nothing, and null or empty data shows the failure toast.
                // Any other status, or a request failure, shows the network error toast.
                if (resultModel.getResponseStatus() == 1) {
                    String data = resultModel.getData();
                    if (data != null && !data.isEmpty()){
                      if ("true".equals(data)) {
                        // The event is built from the comment at position before the removal
                        // below, so it carries the deleted comment's id.
                        AlertEvent alertEvent = new AlertEvent(0, mCommentModels.get(position).getCommentId());
                        EventBus.getDefault().post(alertEvent);
                          mCommentModels.remove(position);
                          notifyDataSetChanged();
                          BaseApplication.showStringMsgToast("\u5220\u9664\u6210\u529f");
                          if (null != mHandler) {
                              Message message = new Message();
                              message.what = 0;
                              mHandler.sendMessage(message);
                          }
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
     * Stored in each row view's tag so the child views are looked up only once per inflated row.
     */
    private static class ViewHolder {
        View viewDivision;
        ImageView imgHead;//头像
        TextView tvUserName;//用户名称
        TextView tvContent;//内容
        TextView tvDate;
        TextView tvDelete;//删除或回复
        MyListView listView;
        LinearLayout llItem;
    }
}
