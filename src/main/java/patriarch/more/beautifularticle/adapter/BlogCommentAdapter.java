/*
 * Shows a blog's comments in a list, each row with the sender's photo, name, emoji-parsed text, a
 * short date and a nested list of replies. Data arrives only through addModels, which replaces the
 * whole list. Tapping a row posts that comment on the default EventBus with its own id as parent
 * id. Long-pressing (when the comment is manageable) or tapping the delete area asks for
 * confirmation and then calls delComment. On server success, delComment drops the comment from the
 * list by id and posts an event carrying the blog's list index.
 */
package patriarch.more.beautifularticle.adapter;

import android.content.Context;
import android.content.DialogInterface;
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

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.adapter.CommentRelplyAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.method.CommentMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.common.myview.MyListView;
import patriarch.model.CommentModel;
import patriarch.model.EventBusModel;

public class BlogCommentAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<CommentModel> list;

    CommentRelplyAdapter relplyAdapter;

    /**
     * Set once in the constructor and copied into every delete event, so it must match the blog's
     * position in the list that receives those events.
     */
    int blogIndex;//博客在博客列表中的位置，用来通知博客列表回复数和删除评论数

    public BlogCommentAdapter(Context context, String blogId, int blogIndex) {
        this.mContext = context;
        list = new ArrayList<>();
        this.blogIndex = blogIndex;
    }

    /**
     * Clears before adding, so each call replaces the rows instead of appending; an empty list
     * leaves the adapter empty.
     */
    public void addModels(ArrayList<CommentModel> models) {
        list.clear();
        list.addAll(models);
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
        BlogCommentAdapter.ViewHolder holder;
        // Views are looked up once per inflated row and kept in the tag; recycled rows reuse the
        // holder, so every field below must be set on each bind.
        if (convertView == null) {
            holder = new BlogCommentAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_activity_item, parent, false);
            holder.imgHead = (ImageView) convertView.findViewById(R.id.comment_list_imgheader);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_comment_list_Content);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_comment_list_UserName);
            holder.llDelete = (LinearLayout) convertView.findViewById(R.id.ll_comment_item_delete);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_comment_list_Date);
            holder.listView = (MyListView) convertView.findViewById(R.id.comment_reply_listview);
            holder.llItem = convertView.findViewById(R.id.ll_comment_item);
            convertView.setTag(holder);
        } else {
            holder = (BlogCommentAdapter.ViewHolder) convertView.getTag();
        }
        final CommentModel model = list.get(position);
        ImageLoaderEngine.getInstance().displayImage(model.getSenderPhoto(), holder.imgHead);
        // Turns "&nbsp;" into a plain space before face parsing. Content must be non-null.
        SpannableString ss = FaceHelper.getDynamicTextAndFace(model.getContent().replace("&nbsp;", " "), mContext);
        holder.tvContent.setText(ss);
        holder.tvUserName.setText(model.getSenderName());
        // The server time uses 'T' between date and time, which is swapped for a space to fit the
        // "yyyy-MM-dd HH:mm:ss" pattern, then reformatted to month-day and hour:minute only;
        // addDate must be non-null.
        String str = DateUtil.dateToString(DateUtil.stringtoDate(model.getAddDate().replace("T", " "), "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm");
        holder.tvDate.setText(str);

        holder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only comments with isManage equal to 1 offer deletion on long press; returning
                // true in every case consumes the long press so the row's click listener does not
                // also fire.
                if (model.getIsManage() == 1) {
                    new MyAlertDialog().showAlertDialog(mContext, "删除", "确认删除该条信息？", "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String mCurrentUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                            String url = CommentMethod.delComment(model.getCommentId(), mCurrentUserId);
                            delComment(url, model.getCommentId(), position);
                        }
                    }).show();
                }
                return true;
            }
        });
        // A new reply adapter is built on each bind from the comment's children, and the nested
        // list is hidden when there are no children (null or empty).
        relplyAdapter = new CommentRelplyAdapter(mContext, model.getChildComment());
        holder.listView.setAdapter(relplyAdapter);
        if (model.getChildComment() != null && model.getChildComment().size() > 0) {
            holder.listView.setVisibility(View.VISIBLE);
        } else {
            holder.listView.setVisibility(View.GONE);
        }
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mutates the model in place before posting it, so the list entry keeps this
                // parent id afterwards.
                model.setParentId(model.getCommentId());//ParentId=CommentId
                model.setSenderName(model.getSenderName());
                EventBus.getDefault().post(model);
            }
        });
        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path shows the same confirmation as the long press but does not check
                // isManage.
                new MyAlertDialog().showAlertDialog(mContext, "删除", "确认删除该条信息？", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String mCurrentUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                        String url = CommentMethod.delComment(model.getCommentId(), mCurrentUserId);
                        delComment(url, model.getCommentId(), position);
                    }
                }).show();
            }
        });
        return convertView;
    }

    /**
     * Runs asynchronously; the list is searched by CommentId rather than using position, so the
     * matching comment is found even if rows have moved since the view was bound.
     */
    public void delComment(String url, final String CommentId, final int position) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                // Status 1 with data "true" removes the comment; status 1 with any other data does
                // nothing, and any other status shows a toast.
                if (resultModel.getResponseStatus() == 1) {
                    if (resultModel.getData().equals("true")) {
                        for (int i = 0; i < list.size(); i++) {
                            if (CommentId.equals(list.get(i).getCommentId())) {
                                // Removing inside the loop is followed at once by break, so
                                // indexes never shift under the loop and only the first match is
                                // removed.
                                list.remove(i);
                                notifyDataSetChanged();
                                EventBusModel eventModel = new EventBusModel();
                                eventModel.setType(16);
                                // Count -1 together with blogIndex lets a listener lower that
                                // blog's comment total by one.
                                eventModel.setCount(-1);
                                eventModel.setIndex(blogIndex);
                                EventBus.getDefault().post(eventModel);
                                break;
                            }
                        }

                    }
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    private class ViewHolder {
        ImageView imgHead;
        TextView tvContent;
        TextView tvUserName;
        LinearLayout llDelete;
        TextView tvDate;
        MyListView listView;
        LinearLayout llItem;
    }
}
