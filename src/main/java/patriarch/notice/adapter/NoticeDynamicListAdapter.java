/*
 * Binds notice feed rows in a RecyclerView: each row shows sender, title, content, a grid of
 * photos and videos, a list of voice, link and file attachments, the like summary and the comment
 * count. A full bind in onBindDataViewHolder fills every part of a row. The public change methods
 * edit the NoticeModel objects held in mds and then ask the XRecyclerView to rebind one row with a
 * String payload. onBindViewHolder reads that payload and redraws only the matching part.
 * setxRecyclerView must be called before any like, voice or comment update, since each of those
 * methods calls xRecyclerView.
 */
package patriarch.notice.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.ScreenUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.img.ImageViewFillet;
import com.eldevio.common.widget.recyclerview.BaseAdapter;
import com.eldevio.common.widget.txt.FlowTextView;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.home.GoodListActivity;
import patriarch.notice.mvp.model.AccessoryFileModel;
import patriarch.notice.mvp.model.NoticeModel;

public class NoticeDynamicListAdapter extends BaseAdapter<NoticeModel, NoticeDynamicListAdapter.ViewHolder> {
    /**
     * Payload key for a row rebind that rebuilds only the attachment list, so that changed voice
     * play flags are drawn again.
     */
    private static final String FLAG_VOICE_PLAY_STATUS = "FLAG_VOICE_PLAY_STATUS";
    /**
     * 变更点赞状态
     */
    private static final String TYPE_ADD_GOOD = "TYPE_ADD_GOOD";
    /**
     * Payload key for a row rebind that redraws only the comment count text.
     */
    private static final String TYPE_CHANGE_COMMENT = "TYPE_CHANGE_COMMENT";
    /**
     * Click listener passed to every AccessoryFileAdapter built by a bind. It is read at bind
     * time, so rows bound before it is set keep the old value.
     */
    private AccessoryFileAdapter.OnItemClickListener onAccessoryFileItemClickListener;
    /**
     * Click listener passed to every photo/video grid adapter when a row is bound.
     */
    private NoticeDynamicFileAdapter.OnItemClickListener onFileItemClickListener;
    /**
     * Row click and like callbacks. While it is null, rows get no click handlers, and lintGood and
     * changeItemGood return without doing anything.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * List that receives partial rebind requests. It must be set before any method that changes a
     * row's state.
     */
    private XRecyclerView xRecyclerView;

    public NoticeDynamicListAdapter(Context context) {
        super(context);
    }

    public void setxRecyclerView(XRecyclerView xRecyclerView) {
        this.xRecyclerView = xRecyclerView;
    }

    public void setOnAccessoryFileItemClickListener(AccessoryFileAdapter.OnItemClickListener onAccessoryFileItemClickListener) {
        this.onAccessoryFileItemClickListener = onAccessoryFileItemClickListener;
    }

    public void setOnFileItemClickListener(NoticeDynamicFileAdapter.OnItemClickListener onFileItemClickListener) {
        this.onFileItemClickListener = onFileItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_notice_dynamic_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeDynamicListAdapter.ViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload list means a partial update. Each String payload is applied in
        // order, non-String payloads are ignored, and the row is not fully rebound. An empty list
        // falls back to the base class bind.
        if (payloads.size() > 0) {
            NoticeModel noticeModel = mds.get(position);
            for (Object obj : payloads) {
                if (obj instanceof String) {
                    String type = (String) obj;
                    if (TYPE_ADD_GOOD.equals(type)) {
                        changeGood(holder, noticeModel); //变更点赞
                    } else if (FLAG_VOICE_PLAY_STATUS.equals(type)) {
                        // Merges the attachments in the same order as the full bind (voices, then
                        // links, then files), so positions stay the same after a voice play flag
                        // changes.
                        ArrayList<AccessoryFileModel> accessoryFileModels = new ArrayList<>();
                        List<AccessoryFileModel> voiceList = noticeModel.getVoiceList();
                        if (voiceList != null && voiceList.size() > 0) {
                            accessoryFileModels.addAll(voiceList);
                        }
                        List<AccessoryFileModel> linkList = noticeModel.getLinkList();
                        if (linkList != null && linkList.size() > 0) {
                            accessoryFileModels.addAll(linkList);
                        }
                        List<AccessoryFileModel> fileList = noticeModel.getFileList();
                        if (fileList != null && fileList.size() > 0) {
                            accessoryFileModels.addAll(fileList);
                        }
                        if (accessoryFileModels.size() > 0) {
                            holder.mRecyclerViewNoticeAccessory.setVisibility(View.VISIBLE);
                            holder.mRecyclerViewNoticeAccessory.setHasFixedSize(true);
                            // A new layout manager and adapter are built on every such rebind, so
                            // the voice items draw their current play flags.
                            LinearLayoutManager manager = new LinearLayoutManager(mContext);
                            holder.mRecyclerViewNoticeAccessory.setLayoutManager(manager);
                            AccessoryFileAdapter adapter = new AccessoryFileAdapter(mContext, accessoryFileModels);
                            adapter.setDynamicId(noticeModel.getNoticeId());
                            adapter.setOnItemClickListener(onAccessoryFileItemClickListener);
                            holder.mRecyclerViewNoticeAccessory.setAdapter(adapter);
                        } else {
                            holder.mRecyclerViewNoticeAccessory.setVisibility(View.GONE);
                        }
                    } else if (TYPE_CHANGE_COMMENT.equals(type)) {
                        // The count is shown only when commenting is allowed (isAllowComment ==
                        // 1). Otherwise it is hidden and cleared, so a recycled view keeps no
                        // stale number.
                        holder.mTvCommentNum.setVisibility(noticeModel.getIsAllowComment() == 1 ? View.VISIBLE : View.GONE);
                        if (noticeModel.getIsAllowComment() == 1) {
                            holder.mTvCommentNum.setText("" + noticeModel.getCommentNum());
                        } else {
                            holder.mTvCommentNum.setText("");
                        }
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Sets the like icon from isGood and builds the like summary text. It is shared by the full
     * bind and the TYPE_ADD_GOOD partial rebind.
     */
    private void changeGood(NoticeDynamicListAdapter.ViewHolder holder, NoticeModel noticeModel) {
        if (noticeModel.getIsGood() == 1) {
            holder.mImgGood.setImageResource(R.drawable.icon_notice_good_check);
        } else {
            holder.mImgGood.setImageResource(R.drawable.icon_notice_good_un_check);
        }
        if (noticeModel.getGoodList() != null && noticeModel.getGoodList().size() > 0) {
            List<String> goodList = noticeModel.getGoodList();
            StringBuffer stringBuffer = new StringBuffer();
            // Shows at most two names. For example, ["A","B","C"] gives length 2: i=0 appends "A",
            // and i=1 appends "、B" and then breaks.
            for (int i = 0, length = goodList.size() < 2 ? goodList.size() : 2; i < length; i++) {
                if (i == 0) {
                    stringBuffer.append(goodList.get(i));
                }
                if (i == 1) {
                    stringBuffer.append("、");
                    stringBuffer.append(goodList.get(i));
                    break;
                }
            }
            // The total uses the whole list size, not the shown names. ["A","B","C"] becomes
            // "A、B等3人觉得赞", and ["A"] becomes "A等1人觉得赞".
            stringBuffer.append("等" + goodList.size() + "人觉得赞");
            holder.mTvAddGoodTeacher.setText(stringBuffer.toString());
        } else {
            // When nobody has liked the notice, the text is cleared so a recycled row shows no
            // summary from another notice.
            holder.mTvAddGoodTeacher.setText("");
        }
    }


    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, NoticeModel noticeModel) {
        // Full bind for one notice. Every view is set in both the present and the absent case, so
        // recycled rows are fully overwritten.
        ImageLoaderEngine.getInstance().displayCircularImage(noticeModel.getSenderPhoto(), holder.mImgAuthorHead);
        holder.mTvAuthorName.setText(TextUtils.isEmpty(noticeModel.getSenderName()) ? "" : noticeModel.getSenderName());
        // The time and remark are joined with a single space in one text view.
        String remark = noticeModel.getShowTime() + " " + noticeModel.getRemark();
        holder.mTvRemark.setText(remark);
        holder.mTvHaveAccess.setText(noticeModel.getViewCount() + "人已阅读");
        // The title view is hidden when the title is null or empty. The content view below follows
        // the same rule.
        holder.mTvNoticeTitle.setVisibility(TextUtils.isEmpty(noticeModel.getTitle()) ? View.GONE : View.VISIBLE);
        holder.mTvNoticeTitle.setText(TextUtils.isEmpty(noticeModel.getTitle()) ? "" : noticeModel.getTitle());

        holder.mTvNoticeIntro.setVisibility(TextUtils.isEmpty(noticeModel.getContent()) ? View.GONE : View.VISIBLE);
        holder.mTvNoticeIntro.setText(noticeModel.getContent());
        //图片与视频
        ArrayList<AccessoryFileModel> photoVideoList = (ArrayList<AccessoryFileModel>) noticeModel.getPhotoVideoList();
        // The photo/video list is cast to ArrayList, so the model must hold an ArrayList here. A
        // null or empty list hides the grid.
        if (photoVideoList != null && photoVideoList.size() > 0) {
            holder.mRecyclerViewNoticeFile.setVisibility(View.VISIBLE);
            // A single photo or video gets one column, and two or more get three columns.
            int numColumns = 3;
            if (photoVideoList.size() > 1) {
                numColumns = 3;
            } else {
                numColumns = 1;
            }
            holder.mRecyclerViewNoticeFile.setHasFixedSize(true);
            GridLayoutManager manager = new GridLayoutManager(mContext, numColumns);
            holder.mRecyclerViewNoticeFile.setLayoutManager(manager);
            // The cell size is always one third of the screen width minus 40dp, even in the
            // one-column case. For example, a 1080px screen at density 3 gives (1080 - 120) / 3 =
            // 320px.
            NoticeDynamicFileAdapter noticeDynamicFileAdapter = new NoticeDynamicFileAdapter(mContext, photoVideoList, (ScreenUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(mContext, 40)) / 3);
            noticeDynamicFileAdapter.setOnItemClickListener(onFileItemClickListener);
            holder.mRecyclerViewNoticeFile.setAdapter(noticeDynamicFileAdapter);
        } else {
            holder.mRecyclerViewNoticeFile.setVisibility(View.GONE);
        }
        //语音、连接与文件
        ArrayList<AccessoryFileModel> accessoryFileModels = new ArrayList<>();
        List<AccessoryFileModel> voiceList = noticeModel.getVoiceList();
        if (voiceList != null && voiceList.size() > 0) {
            accessoryFileModels.addAll(voiceList);
        }
        List<AccessoryFileModel> linkList = noticeModel.getLinkList();
        if (linkList != null && linkList.size() > 0) {
            accessoryFileModels.addAll(linkList);
        }
        List<AccessoryFileModel> fileList = noticeModel.getFileList();
        if (fileList != null && fileList.size() > 0) {
            accessoryFileModels.addAll(fileList);
        }
        if (accessoryFileModels.size() > 0) {
            holder.mRecyclerViewNoticeAccessory.setVisibility(View.VISIBLE);
            holder.mRecyclerViewNoticeAccessory.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            holder.mRecyclerViewNoticeAccessory.setLayoutManager(manager);
            AccessoryFileAdapter adapter = new AccessoryFileAdapter(mContext, accessoryFileModels);
            adapter.setDynamicId(noticeModel.getNoticeId());
            adapter.setOnItemClickListener(onAccessoryFileItemClickListener);
            holder.mRecyclerViewNoticeAccessory.setAdapter(adapter);
        } else {
            holder.mRecyclerViewNoticeAccessory.setVisibility(View.GONE);
        }

        // The like state is drawn after the attachments, using the same routine the TYPE_ADD_GOOD
        // payload uses.
        changeGood(holder, noticeModel);

        holder.mTvCommentNum.setVisibility(noticeModel.getIsAllowComment() == 1 ? View.VISIBLE : View.GONE);
        if (noticeModel.getIsAllowComment() == 1) {
            holder.mTvCommentNum.setText("" + noticeModel.getCommentNum());
        } else {
            holder.mTvCommentNum.setText("");
        }

        // Tapping the row or the content text both report the same notice to the listener.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.itemClick(noticeModel);
                }
            });
            holder.mTvNoticeIntro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.itemClick(noticeModel);
                }
            });
        }
        // The like icon only adds a like. Taps on an already liked notice, and repeated fast taps
        // (as judged by ClickUtils for this view id), do nothing.
        holder.mImgGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick(R.id.img_good)) {
                    return;
                }
                if (noticeModel.getIsGood() == 0) {
                    lintGood(noticeModel);
                }
            }
        });
        // Opens the list of people who liked the notice, passing the notice id and the like count
        // as extras.
        holder.mTvAddGoodTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("dynamic_id", noticeModel.getNoticeId());
                intent.putExtra("goodCount", noticeModel.getGoodNum());
                mContext.startActivity(intent);
            }
        });
    }

    //点击
    private void lintGood(NoticeModel noticeModel) {
        // Reports the like to the listener first, then marks the first row with the same notice id
        // as liked locally. The current user's name is put at the front of the like list, and only
        // the like part of that row is rebound. goodNum is not changed here.
        if (mds == null || mds.size() == 0 || onItemClickListener == null) return;
        String noticeId = noticeModel.getNoticeId();
        onItemClickListener.itemNoticeAddGood(noticeModel);
        for (int i = 0, length = mds.size(); i < length; i++) {
            NoticeModel model = mds.get(i);
            if (model.getNoticeId().equals(noticeId)) {
                model.setIsGood(1);
                List<String> goodList = model.getGoodList();
                // The name goes at index 0 so it appears first in the summary. changeItemGood
                // relies on this when it removes index 0.
                if (goodList != null) {
                    goodList.add(0, GlobalVariable.getGlobalVariable().getCurrentRelationName());
                } else {
                    goodList = new ArrayList<>();
                    goodList.add(0, GlobalVariable.getGlobalVariable().getCurrentRelationName());
                    model.setGoodList(goodList);
                }
                xRecyclerView.notifyItemChanged(i, TYPE_ADD_GOOD);
                return;
            }
        }
    }

    /**
     * Undoes a like for the first row with this notice id: it clears isGood and removes the first
     * name in the like list. The row is rebound only when a name was removed. Nothing happens
     * while onItemClickListener is null.
     */
    public void changeItemGood(String noticeId) {
        if (TextUtils.isEmpty(noticeId)) {
            return;
        }
        if (mds == null || mds.size() == 0 || onItemClickListener == null) return;
        int size = mds.size();
        for (int i = 0; i < size; i++) {
            NoticeModel model = mds.get(i);
            if (model.getNoticeId().equals(noticeId)) {
                model.setIsGood(0);
                List<String> goodList = model.getGoodList();
                if (goodList != null && goodList.size() > 0) {
                    goodList.remove(0);
                    xRecyclerView.notifyItemChanged(i, TYPE_ADD_GOOD);
                }
                return;
            }
        }
    }

    /**
     * Marks the first matching notice as liked, adds one to goodNum and puts the current user's
     * name first. Unlike lintGood, it does not call the listener and works without one. For
     * example, goodNum 4 becomes 5.
     */
    public void changeCheckItemGood(String noticeId) {
        if (TextUtils.isEmpty(noticeId)) {
            return;
        }
        if (mds == null || mds.size() == 0) return;
        int size = mds.size();
        for (int i = 0; i < size; i++) {
            NoticeModel model = mds.get(i);
            if (model.getNoticeId().equals(noticeId)) {
                model.setIsGood(1);
                model.setGoodNum(model.getGoodNum() + 1);
                List<String> goodList = model.getGoodList();
                if (goodList != null) {
                    goodList.add(0, GlobalVariable.getGlobalVariable().getCurrentRelationName());
                } else {
                    goodList = new ArrayList<>();
                    goodList.add(0, GlobalVariable.getGlobalVariable().getCurrentRelationName());
                    model.setGoodList(goodList);
                }
                xRecyclerView.notifyItemChanged(i, TYPE_ADD_GOOD);
                return;
            }
        }
    }

    /**
     * Clears the play flag on every voice attachment of each row with this notice id. The loop
     * does not stop at the first match, so duplicate rows are all rebound.
     */
    public void stopVoicePlay(String noticeId, String accessoryId) {
        if (TextUtils.isEmpty(noticeId) || TextUtils.isEmpty(accessoryId)) {
            return;
        }
        if (mds == null || mds.size() <= 0) {
            return;
        }
        int size = mds.size();
        for (int i = 0; i < size; i++) {
            NoticeModel noticeModel = mds.get(i);
            if (noticeId.equals(noticeModel.getNoticeId())) {
                List<AccessoryFileModel> voiceList = noticeModel.getVoiceList();
                if (voiceList != null && voiceList.size() > 0) {
                    for (AccessoryFileModel model : voiceList) {
                        model.setVoicePlay(false);
                    }
                }
                xRecyclerView.notifyItemChanged(i, FLAG_VOICE_PLAY_STATUS);
            }
        }
    }

    /**
     * In each row with this notice id, only the voice attachment whose id equals accessoryId is
     * flagged as playing, and all others are cleared. Voice attachments in other notices keep
     * their flags, so callers use stopVoicePlay or clearAllVoicePlay for those.
     */
    public void startVoicePlay(String noticeId, String accessoryId) {
        if (TextUtils.isEmpty(noticeId) || TextUtils.isEmpty(accessoryId)) {
            return;
        }
        if (mds == null || mds.size() <= 0) {
            return;
        }
        int size = mds.size();
        for (int i = 0; i < size; i++) {
            NoticeModel noticeModel = mds.get(i);
            if (noticeId.equals(noticeModel.getNoticeId())) {
                List<AccessoryFileModel> voiceList = noticeModel.getVoiceList();
                if (voiceList != null && voiceList.size() > 0) {
                    for (AccessoryFileModel model : voiceList) {
                        // The model id is the receiver of equals, so each voice attachment must
                        // have a non-null id.
                        if (model.getId().equals(accessoryId)) {
                            model.setVoicePlay(true);
                        } else {
                            model.setVoicePlay(false);
                        }
                    }
                }
                xRecyclerView.notifyItemChanged(i, FLAG_VOICE_PLAY_STATUS);
            }
        }
    }

    /**
     * Clears every voice play flag in the list. It requests an attachment rebind for every row,
     * including rows that have no voice attachments.
     */
    public void clearAllVoicePlay() {
        if (mds == null || mds.size() <= 0) {
            return;
        }
        int size = mds.size();
        for (int i = 0; i < size; i++) {
            NoticeModel noticeModel = mds.get(i);
            List<AccessoryFileModel> voiceList = noticeModel.getVoiceList();
            if (voiceList != null && voiceList.size() > 0) {
                for (AccessoryFileModel model : voiceList) {
                    model.setVoicePlay(false);
                }
            }
            xRecyclerView.notifyItemChanged(i, FLAG_VOICE_PLAY_STATUS);
        }
    }

    /**
     * Sets the comment count of the first matching notice and also turns commenting on
     * (isAllowComment = 1), so the count becomes visible on the TYPE_CHANGE_COMMENT rebind.
     */
    public void changeItemCommentSize(String noticeId, int commentSize) {
        if (TextUtils.isEmpty(noticeId)) {
            return;
        }
        if (mds == null || mds.size() == 0) return;
        int size = mds.size();
        for (int i = 0; i < size; i++) {
            NoticeModel model = mds.get(i);
            if (model.getNoticeId().equals(noticeId)) {
                model.setCommentNum(commentSize);
                model.setIsAllowComment(1);
                xRecyclerView.notifyItemChanged(i, TYPE_CHANGE_COMMENT);
                return;
            }
        }
    }

    /**
     * item点击事件
     */
    public interface OnItemClickListener {
        /**
         * Called with the bound notice when a row or its content text is tapped.
         */
        void itemClick(NoticeModel noticeModel);  //事件点击

        /**
         * Called from a like tap before the local like state is changed, so the receiver sees
         * isGood still 0.
         */
        void itemNoticeAddGood(NoticeModel noticeModel);
    }

    /**
     * Holds the views of one inflated notice row, looked up once when the view is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageViewFillet mImgAuthorHead; //头像
        TextView mTvAuthorName; //名字
        TextView mTvRemark; //来源和备注
        TextView mTvHaveAccess; //X人已阅读
        TextView mTvNoticeTitle; //标题
        FlowTextView mTvNoticeIntro; //内容
        RecyclerView mRecyclerViewNoticeFile;//文件列表
        RecyclerView mRecyclerViewNoticeAccessory;//语音与文件列表
        ImageView mImgGood; //点赞
        TextView mTvAddGoodTeacher; //XXX等X人觉得赞
        TextView mTvCommentNum; //多少条评论

        /**
         * Every view is found in the constructor, so binds and partial rebinds only set values and
         * listeners on them.
         */
        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mImgAuthorHead = view.findViewById(com.melvelor.patriarch.R.id.img_author_head);
            mTvAuthorName = view.findViewById(com.melvelor.patriarch.R.id.tv_author_name);
            mTvRemark = view.findViewById(R.id.tv_remark);
            mTvHaveAccess = view.findViewById(R.id.tv_have_access);
            mTvNoticeTitle = view.findViewById(R.id.tv_notice_title);
            mTvNoticeIntro = view.findViewById(R.id.tv_notice_intro);
            mRecyclerViewNoticeFile = view.findViewById(R.id.recycler_view_notice_file);
            mRecyclerViewNoticeAccessory = view.findViewById(R.id.recycler_view_notice_accessory);
            mImgGood = view.findViewById(R.id.img_good);
            mTvAddGoodTeacher = view.findViewById(R.id.tv_add_good_teacher);
            mTvCommentNum = view.findViewById(R.id.tv_comment_num);
        }
    }
}
