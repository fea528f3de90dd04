/*
 * Shows a feed of family task posts in a RecyclerView, each row built from a HomeworkSignModel
 * with author, text, completed goals, a three-column photo grid, a nested list of voice, link and
 * file attachments, likes and comment count. Public methods find a row by its id in the adapter's
 * list, change that model, then notify with either a payload tag or a full refresh.
 * onBindViewHolder routes payload refreshes to partial updates and leaves everything else to the
 * base class bind. Voice playback state lives on each FileModel, while playItem and lastPlayItem
 * track which row last started playing so the previous row can be redrawn. User actions leave
 * through the optional OnItemClickListener.
 */
package patriarch.familytasks.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.img.ImageViewFillet;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.familytasks.mvp.model.FileModel;
import patriarch.familytasks.mvp.model.HomeworkSignModel;
import patriarch.home.GoodListActivity;

/**
 * @Description: 家庭列表adapter
 */
public class FamilyDynamicListAdapter extends BaseAdapter<HomeworkSignModel, FamilyDynamicListAdapter.ViewHolder> {

    /**
     * Payload tag sent by the voice play methods; a row bound with it only rebuilds its attachment
     * list instead of the whole item.
     */
    private final String FLAG_VOICE_PLAY_STATUS = "FLAG_VOICE_PLAY_STATUS";

    /**
     * Handed to every ViewHolder at creation to show or hide the comment bar; the one-argument
     * constructor sets it to true.
     */
    private boolean isShowCommentBar;

    /**
     * Payload tag sent by changeAddGoodModel; a row bound with it only redraws the like icon and
     * the liker names.
     */
    private final String ADD_GOOD = "点赞";

    /**
     * Position of the row whose attachment list last reported a voice start; written by the
     * onStartVoicePlay callbacks.
     */
    private int playItem = 0;

    /**
     * Row that played before playItem; when playItem differs, that row gets a full refresh and
     * this field catches up. Both start at 0, so a first play in row 0 refreshes nothing.
     */
    private int lastPlayItem = 0;

    public FamilyDynamicListAdapter(Context context) {
        super(context);
        isShowCommentBar = true;
    }

    /**
     * Lets callers hide the comment bar on every row this adapter creates.
     */
    public FamilyDynamicListAdapter(Context context, boolean isShowCommentBar) {
        super(context);
        this.isShowCommentBar = isShowCommentBar;
    }

    /**
     * 点赞
     *
     * @param dynamicId 点赞的动态id
     */
    public void changeAddGoodModel(String dynamicId) {
        // Linear search by id: only the first matching row changes, and the return stops the scan.
        // The current relation name is put in front of a new list, so an existing list [A, B]
        // becomes [current, A, B] and that name shows first in the liker text.
        if (getMds() != null && getMds().size() > 0) {
            for (int i = 0; i < getMds().size(); i++) {
                HomeworkSignModel model = getMds().get(i);
                if (dynamicId.equals(model.getId())) {
                    getMds().get(i).setIsGood(1);
                    ArrayList<String> newList = new ArrayList<>();
                    ArrayList<String> goodList = getMds().get(i).getGoodList();
                    if (goodList != null && goodList.size() > 0) {
                        newList.add(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                        newList.addAll(goodList);
                    } else {
                        newList.add(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                    }
                    getMds().get(i).setGoodList(newList);
                    // A range of one item carrying the ADD_GOOD payload, handled by the partial
                    // branch of onBindViewHolder.
                    notifyItemRangeChanged(i, 1, ADD_GOOD);
                    return;
                }
            }
        }
    }

    /**
     * 更新评论
     *
     * @param dynamicId 更新评论的动态id
     */
    public void changeCommentModel(String dynamicId, int commentNum) {
        if (getMds() != null && getMds().size() > 0) {
            for (int i = 0; i < getMds().size(); i++) {
                HomeworkSignModel model = getMds().get(i);
                if (dynamicId.equals(model.getId())) {
                    // Negative counts are stored as 0. The whole list is then redrawn without a
                    // payload, so every row goes through the full bind, not just this one.
                    if (commentNum > 0) {
                        getMds().get(i).setCommentNum(commentNum);
                    } else {
                        getMds().get(i).setCommentNum(0);
                    }
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * 清理所有voice播放
     */
    public void clearAllVoicePlay() {
        // Clears the play flag on every voice attachment of every row and sends the voice payload
        // to each row, including rows with no voice, so each row rebuilds its attachment list.
        if (mds != null && mds.size() > 0) {
            int size = mds.size();
            for (int i = 0; i < size; i++) {
                HomeworkSignModel model = mds.get(i);
                List<FileModel> voiceList = model.getVoiceList();
                if (voiceList != null && voiceList.size() > 0) {
                    for (FileModel fileModel : voiceList) {
                        fileModel.setVoicePlay(false);
                    }
                }
                notifyItemChanged(i, FLAG_VOICE_PLAY_STATUS);
            }
        }
    }

    /**
     * 开始播放
     */
    public void startVoicePlay(String dynamicId, String voiceId) {
        // Null or empty ids leave everything unchanged. In each row whose id matches, only the
        // voice with voiceId is marked playing and its siblings are cleared; rows with other ids
        // keep their flags. The scan does not stop at the first match.
        if (!TextUtils.isEmpty(dynamicId) && !TextUtils.isEmpty(voiceId)) {
            if (mds != null && mds.size() > 0) {
                int size = mds.size();
                for (int i = 0; i < size; i++) {
                    HomeworkSignModel model = mds.get(i);
                    if (dynamicId.equals(model.getId())) {
                        List<FileModel> voiceList = model.getVoiceList();
                        if (voiceList != null && voiceList.size() > 0) {
                            for (FileModel fileModel : voiceList) {
                                if (fileModel.getId().equals(voiceId)) {
                                    fileModel.setVoicePlay(true);
                                } else {
                                    fileModel.setVoicePlay(false);
                                }
                            }
                        }
                        notifyItemChanged(i, FLAG_VOICE_PLAY_STATUS);
                    }
                }
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopVoicePlay(String dynamicId, String voiceId) {
        // Same lookup as startVoicePlay, but every voice in the matching row is cleared; voiceId
        // only gates entry and is not compared with the voices.
        if (!TextUtils.isEmpty(dynamicId) && !TextUtils.isEmpty(voiceId)) {
            if (mds != null && mds.size() > 0) {
                int size = mds.size();
                for (int i = 0; i < size; i++) {
                    HomeworkSignModel model = mds.get(i);
                    if (dynamicId.equals(model.getId())) {
                        List<FileModel> voiceList = model.getVoiceList();
                        if (voiceList != null && voiceList.size() > 0) {
                            for (FileModel fileModel : voiceList) {
                                fileModel.setVoicePlay(false);
                            }
                        }
                        notifyItemChanged(i, FLAG_VOICE_PLAY_STATUS);
                    }
                }
            }
        }
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_work_sign_item, parent, false), isShowCommentBar);
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, final HomeworkSignModel model) {
        // The divider line above a row is hidden only for position 0.
        if (position == 0) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        ImageLoaderEngine.getInstance().displayImage(model.getStudentPhoto(), holder.mImgAuthorHead);
        holder.mTvAuthorName.setText(model.getStudentName());
        holder.mTvTime.setText(model.getShowTime());
        if (TextUtils.isEmpty(model.getWorkName())) {
            holder.mTvWorkName.setVisibility(View.GONE);
        } else {
            holder.mTvWorkName.setVisibility(View.VISIBLE);
            // The work name is shown wrapped as "# name #"; tapping it hands the work id to
            // clickNameToTop.
            holder.mTvWorkName.setText("# " + model.getWorkName() + " #");
            holder.mTvWorkName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.clickNameToTop(model.getWorkId());
                    }
                }
            });
        }
        if (TextUtils.isEmpty(model.getContent())) {
            holder.mTvContent.setVisibility(View.GONE);
        } else {
            holder.mTvContent.setText(model.getContent());
            holder.mTvContent.setVisibility(View.VISIBLE);
        }

        // Goal names follow a header line, one per line with no trailing newline; goals [a, b]
        // give the header, then a, then b, each on its own line.
        if (model.getFinishGoalList() != null && model.getFinishGoalList().size() > 0) {
            StringBuilder finishA = new StringBuilder();
            finishA.append("已完成活动延伸目标:").append("\n");
            int i = 0;
            for (String name : model.getFinishGoalList()) {
                finishA.append(name);
                i++;
                if (i < model.getFinishGoalList().size()) {
                    finishA.append("\n");
                }
            }
            holder.tvTarget.setVisibility(View.VISIBLE);
            holder.tvTarget.setText(finishA.toString());
        } else {
            holder.tvTarget.setVisibility(View.GONE);
        }

        if (model.getPhotoVideoList() != null && model.getPhotoVideoList().size() > 0) {
            // A new grid manager and image adapter are made on every bind, replacing whatever a
            // recycled holder held.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            holder.mRecyclerView.setLayoutManager(layoutManager);
            TaskInfoImageAdapter adapter = new TaskInfoImageAdapter(mContext);
            holder.mRecyclerView.setAdapter(adapter);
            adapter.initMDatas(model.getPhotoVideoList());
            holder.mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            holder.mRecyclerView.setVisibility(View.GONE);
        }
        // Attachments are merged in a fixed order of voices, then links, then files, so voice
        // items always head the nested list.
        ArrayList<FileModel> fileList = new ArrayList<>();
        if (model.getVoiceList() != null && model.getVoiceList().size() > 0) {
            fileList.addAll(model.getVoiceList());
        }
        if (model.getLinkList() != null && model.getLinkList().size() > 0) {
            fileList.addAll(model.getLinkList());
        }
        if (model.getFileList() != null && model.getFileList().size() > 0) {
            fileList.addAll(model.getFileList());
        }
        if (fileList.size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.mRecyclerViewFile.setLayoutManager(linearLayoutManager);
            holder.mRecyclerViewFile.setHasFixedSize(true);
            TaskFileAdapter adapter = new TaskFileAdapter(mContext);
            adapter.setOnItemClickListener(new TaskFileAdapter.OnItemClickListener() {
                @Override
                public void itemFileClickCallBack(FileModel fileModel) {
                    if (mListener != null) {
                        mListener.itemDynamicFileClick(fileModel);
                    }
                }

                @Override
                public void onStartVoicePlay() {
                    ZLog.e("准备播放 " + position);
                    // position is the one captured when this row was bound, which is why delItem
                    // rebinds the rows after a removal. Starting in a different row than last time
                    // fully refreshes the previous row, redrawing its attachments from their
                    // current play flags.
                    playItem = position;
                    if (playItem != lastPlayItem) {
                        notifyItemChanged(lastPlayItem);
                        lastPlayItem = playItem;
                    }
                }
            });
            adapter.setDynamicId(model.getId());
            holder.mRecyclerViewFile.setAdapter(adapter);
            adapter.initMDatas(fileList);

            holder.mRecyclerViewFile.setVisibility(View.VISIBLE);
        } else {
            holder.mRecyclerViewFile.setVisibility(View.GONE);
        }


        setGoodLIst(holder, model.getGoodList());
        holder.mTvCommentNum.setText(model.getCommentNum() + "");

        // An isGood of 1 selects the selected like icon; any other value shows the unselected one.
        if (model.getIsGood() == 1) {
            holder.mImgGood.setImageResource(R.drawable.icon_notice_good_check_yellow_selete_four);
        } else {
            holder.mImgGood.setImageResource(R.drawable.icon_notice_good_check_yellow_four);
        }

        holder.mLlGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored during a fast double click and once the post is liked (isGood
                // not 0); the like itself is left to the listener, and changeAddGoodModel is what
                // updates the row.
                if (!ClickUtils.isFastDoubleClick()) {
                    if (model.getIsGood() == 0) {
                        if (mListener != null) {
                            mListener.itemTaskAddGood(model);
                        }
                    }
                }
            }
        });

        holder.mTvAddGoodTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens GoodListActivity with the post id and like count as extras;
                // FLAG_ACTIVITY_SINGLE_TOP reuses that activity if it is already on top.
                Intent intent = new Intent(mContext, GoodListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("dynamic_id", model.getId());
                intent.putExtra("goodCount", model.getGoodNum());
                mContext.startActivity(intent);
            }
        });

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.itemClick(model);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position, List<Object> payloads) {
        // Only the first payload is read and cast to String; a tag matching neither case leaves
        // the row as it is. With no payloads the base class does the full bind.
        if (payloads.size() > 0) {
            String flag = (String) payloads.get(0);
            switch (flag) {
                case ADD_GOOD:
                    HomeworkSignModel model = getMds().get(position);
                    // The like views are refreshed only when the row is liked; otherwise this
                    // payload redraws nothing.
                    if (model.getIsGood() == 1) {
                        if (model.getIsGood() == 1) {
                            holder.mImgGood.setImageResource(R.drawable.icon_notice_good_check_yellow_selete_four);
                        } else {
                            holder.mImgGood.setImageResource(R.drawable.icon_notice_good_check_yellow_four);
                        }
                        setGoodLIst(holder,model.getGoodList());
                    }
                    break;
                case FLAG_VOICE_PLAY_STATUS:
                    HomeworkSignModel itemModel = getMds().get(position);
                    if (itemModel == null) {
                        return;
                    }
                    // Rebuilds the merged attachment list in the same voice, link, file order as
                    // the full bind, with a fresh TaskFileAdapter so the rows redraw from the
                    // current play flags.
                    ArrayList<FileModel> fileList = new ArrayList<>();
                    if (itemModel.getVoiceList() != null && itemModel.getVoiceList().size() > 0) {
                        fileList.addAll(itemModel.getVoiceList());
                    }
                    if (itemModel.getLinkList() != null && itemModel.getLinkList().size() > 0) {
                        fileList.addAll(itemModel.getLinkList());
                    }
                    if (itemModel.getFileList() != null && itemModel.getFileList().size() > 0) {
                        fileList.addAll(itemModel.getFileList());
                    }
                    if (fileList.size() > 0) {
                        holder.mRecyclerViewFile.setVisibility(View.VISIBLE);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        holder.mRecyclerViewFile.setLayoutManager(linearLayoutManager);
                        holder.mRecyclerViewFile.setHasFixedSize(true);
                        // Here the list goes in through the constructor instead of initMDatas, and
                        // notifyDataSetChanged is called after the adapter is set.
                        TaskFileAdapter fileAdapter = new TaskFileAdapter(mContext, fileList);
                        fileAdapter.setOnItemClickListener(new TaskFileAdapter.OnItemClickListener() {
                            @Override
                            public void itemFileClickCallBack(FileModel fileModel) {
                                if (mListener != null) {
                                    mListener.itemDynamicFileClick(fileModel);
                                }
                            }

                            @Override
                            public void onStartVoicePlay() {
                                ZLog.e("准备播放 " + position);
                                playItem = position;
                                if (playItem != lastPlayItem) {
                                    notifyItemChanged(lastPlayItem);
                                    lastPlayItem = playItem;
                                }
                            }
                        });
                        fileAdapter.setDynamicId(itemModel.getId());
                        holder.mRecyclerViewFile.setAdapter(fileAdapter);
                        fileAdapter.notifyDataSetChanged();
                    } else {
                        holder.mRecyclerViewFile.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * 显示点赞的人员
     */
    private void setGoodLIst(ViewHolder holder, ArrayList<String> goodList) {
        // Shows at most three names joined by 、. More than three adds 等 and the total, so five
        // likers A to E give "A、B、C等5人觉得赞". Three or fewer append the count directly, so [A, B]
        // gives "A、B2人觉得赞".
        if (goodList != null && goodList.size() > 0) {
            holder.mTvAddGoodTeacher.setVisibility(View.VISIBLE);
            StringBuilder goodStr = new StringBuilder();
            if (goodList.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    goodStr.append(goodList.get(i));
                    if (i != 2) {
                        goodStr.append("、");
                    }
                }
            } else {
                for (int i = 0; i < goodList.size(); i++) {
                    goodStr.append(goodList.get(i));
                    if (i != goodList.size() - 1) {
                        goodStr.append("、");
                    }
                }
            }
            if (goodList.size() > 3) {
                holder.mTvAddGoodTeacher.setText(goodStr + "等" + goodList.size() + "人觉得赞");
            } else {
                holder.mTvAddGoodTeacher.setText(goodStr.toString() + goodList.size() + "人觉得赞");
            }
        } else {
            // INVISIBLE rather than GONE keeps the text's space in the layout when nobody has
            // liked the post.
            holder.mTvAddGoodTeacher.setVisibility(View.INVISIBLE);
        }
    }



    /**
     * 删除item
     */
    public void delItem(String id) {
        // Empty ids are ignored. Only the first row with the id is removed; the break matters
        // because size was read before the removal.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (mds != null && mds.size() != 0) {
            int size = mds.size();
            for (int i = 0; i < size; i++) {
                HomeworkSignModel model = mds.get(i);
                if (!TextUtils.isEmpty(model.getId()) && model.getId().equals(id)) {
                    mds.remove(i);
                    notifyItemRemoved(i);
                    // Rebinds every row after the removed one so their click and play callbacks
                    // capture the new positions; with 5 rows and i = 1 this covers rows 1 to 3, a
                    // count of 3.
                    notifyItemRangeChanged(i, mds.size() - i);
                    break;
                }
            }
        }
    }

    /**
     * Callbacks for row actions; mListener may stay null, and every use checks for that.
     */
    public interface OnItemClickListener {
        //文件类型
        void itemDynamicFileClick(FileModel model);

        //点赞
        void itemTaskAddGood(HomeworkSignModel model);

        void itemClick(HomeworkSignModel model);

        //点击名称   返回顶部
        void clickNameToTop(String workId);

    }

    FamilyDynamicListAdapter.OnItemClickListener mListener;

    public void setOnItemClickListener(FamilyDynamicListAdapter.OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Looks up each child view once per inflated row and applies per-holder setup that must not
     * repeat on rebinds.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View view;

        ImageViewFillet mImgAuthorHead;
        TextView mTvAuthorName;
        TextView mTvTime;
        TextView mTvWorkName;
        TextView mTvContent;
        RecyclerView mRecyclerView;
        RecyclerView mRecyclerViewFile;
        ImageView mImgGood;
        LinearLayout mLlGood;
        TextView mTvAddGoodTeacher;
        TextView mTvCommentNum;
        LinearLayout llItem;
        TextView tvTarget;
        View viewLine;

        ViewHolder(View view,boolean isShowCommentBar) {
            super(view);
            this.view = view;
            // Some ids resolve through com.melvelor.patriarch.R rather than patriarch.R, so both
            // classes must define them.
            mImgAuthorHead = this.view.findViewById(com.melvelor.patriarch.R.id.img_author_head);
            mTvAuthorName = this.view.findViewById(com.melvelor.patriarch.R.id.tv_author_name);
            mTvTime = this.view.findViewById(R.id.tv_time);
            mTvWorkName = this.view.findViewById(R.id.tv_work_name);
            mTvContent = this.view.findViewById(com.melvelor.patriarch.R.id.tv_content);
            mRecyclerView = this.view.findViewById(com.melvelor.patriarch.R.id.recycler_view);
            mRecyclerViewFile = this.view.findViewById(R.id.recycler_view_file);
            mImgGood = this.view.findViewById(R.id.img_good);
            mLlGood = this.view.findViewById(R.id.ll_good);
            mTvAddGoodTeacher = this.view.findViewById(R.id.tv_add_good_teacher);
            mTvCommentNum = this.view.findViewById(R.id.tv_comment_num);
            llItem = this.view.findViewById(R.id.ll_item);
            tvTarget = this.view.findViewById(R.id.tvTarget);
            viewLine = this.view.findViewById(R.id.view_line);
            // Added once here because the bind replaces the grid adapter on every call; adding it
            // during the bind would stack decorations on recycled holders.
            mRecyclerView.addItemDecoration(new MyItemDecoration(1, 5));

            // The comment bar's visibility is decided once, when the holder is created, from the
            // adapter's flag.
            View bar = this.view.findViewById(R.id.r_comment_bar);
            bar.setVisibility(isShowCommentBar ?View.VISIBLE : View.GONE);

        }

    }
}
