/*
 * Shows a task's attachments in a RecyclerView as two kinds of rows: file rows with a name and a
 * type icon, and voice rows with a duration that play audio when tapped. getItemViewType picks the
 * row kind from FileModel.getFileType, onCreateChildViewHolder inflates the matching holder, and
 * onBindDataViewHolder fills it. Each model's voice-play flag is the shared state. The public
 * start, stop and clear methods change these flags and send a FLAG_VOICE_PLAY_STATUS payload, and
 * the payload path of onBindViewHolder then only starts or stops that row's frame animation
 * instead of rebinding it. Taps on voice rows go through one ItemVoicePlay player kept in
 * itemVoicePlay.
 */
package patriarch.familytasks.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.utils.ScreenUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.recyclerview.BaseAdapter;
import com.eldevio.media.ItemVoicePlay;
import com.eldevio.speech.recognition.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.familytasks.mvp.model.FileModel;

/**
 * 任务文件、音频列表展示  适配器
 */
public class TaskFileAdapter extends BaseAdapter<FileModel, RecyclerView.ViewHolder> {

    private String mDynamicId;

    /**
     * Payload passed to notifyItemChanged so that onBindViewHolder takes its partial path and
     * touches only the voice animation, leaving the row's text, icon and click listener as they
     * are.
     */
    private final static String FLAG_VOICE_PLAY_STATUS = "FLAG_VOICE_PLAY_STATUS";

    /**
     * Read at bind time: rows bound while it is null get no click listener until they are bound
     * again.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public TaskFileAdapter(Context context, ArrayList<FileModel> mds) {
        super(context, mds);
    }

    public TaskFileAdapter(Context context) {
        super(context);
    }

    public void setDynamicId(String dynamicId) {
        this.mDynamicId = dynamicId;
    }

    /**
     * 清除所有的正在播放状态
     */
    public void clearAllVoicePlay() {
        // Sets every model's play flag to false and sends the play-status payload for each index.
        // This stops every voice row's animation and rewinds it to its first frame; file rows
        // ignore the payload.
        if (mds != null && mds.size() > 0) {
            int mdsSize = mds.size();
            for (int i = 0; i < mdsSize; i++) {
                for (FileModel model : mds) {
                    model.setVoicePlay(false);
                }
                notifyItemChanged(i, FLAG_VOICE_PLAY_STATUS);
            }
        }
    }

    /**
     * 清除所有的正在播放状态
     */
    public void clearAllVoicePlay(int position) {
        // Sends the play-status payload to every index except position, so the row at position
        // keeps its running animation while every other voice row is stopped and rewound. A
        // position of -1 or past the end means every row is notified.
        if (mds != null && mds.size() > 0) {
            int mdsSize = mds.size();
            for (int i = 0; i < mdsSize; i++) {
                for (FileModel model : mds) {
                    //跳过当前音频的条目
                    if (i == position) {
                        continue;
                    }
                    model.setVoicePlay(false);
                }
                //跳过当前的条目
                if (i != position) {
                    notifyItemChanged(i, FLAG_VOICE_PLAY_STATUS);
                }
            }
        }
    }

    /**
     * 开始播放音频
     */
    public void startAccessoryVoicePlay(String accessoryId) {
        // Null or empty ids do nothing. Every row whose model id equals accessoryId is flagged as
        // playing and gets the payload, so with ids [a, b, a] and accessoryId a, rows 0 and 2
        // start their animation.
        if (TextUtils.isEmpty(accessoryId)) {
            return;
        }
        for (int i = 0, mdsSize = mds.size(); i < mdsSize; i++) {
            if (accessoryId.equals(mds.get(i).getId())) {
                mds.get(i).setVoicePlay(true);
                notifyItemChanged(i, FLAG_VOICE_PLAY_STATUS);
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopAccessoryVoicePlay(String accessoryId) {
        // Mirror of startAccessoryVoicePlay: matching rows are unflagged, and their animation is
        // stopped and rewound to frame 0 by the payload bind.
        if (TextUtils.isEmpty(accessoryId)) {
            return;
        }
        for (int i = 0, mdsSize = mds.size(); i < mdsSize; i++) {
            if (accessoryId.equals(mds.get(i).getId())) {
                mds.get(i).setVoicePlay(false);
                notifyItemChanged(i, FLAG_VOICE_PLAY_STATUS);
            }
        }
    }


    /**
     * Row kinds returned by getItemViewType: fileType 3 maps to ITEM_TYPE_MUSIC and every other
     * fileType maps to ITEM_TYPE_FILE.
     */
    private static final int ITEM_TYPE_FILE = 1;
    private static final int ITEM_TYPE_MUSIC = 2;


    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_FILE) {
            return new FileViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_accessory_item, parent, false));
        } else if (viewType == ITEM_TYPE_MUSIC) {
            return new MusicViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_accessory_voice_item, parent, false));
        }
        // Only reached for a view type other than the two above.
        return null;
    }

    @Override
    protected void onBindDataViewHolder(final RecyclerView.ViewHolder holder, int position, final FileModel model) {
        if (holder instanceof FileViewHolder) {
            FileViewHolder fileViewHolder = (FileViewHolder) holder;
            //文件名称
            fileViewHolder.mTvFileName.setText(model.getFileName());
            // Caps the name width at the screen width minus 80dp. For example, a 1080px-wide
            // screen at 3 pixels per dp gives 1080 - 240 = 840px.
            int maxWidth = ScreenUtils.getScreenWidth(mContext) - DisplayUtils.Dp2Px(mContext, 80f);
            fileViewHolder.mTvFileName.setMaxWidth(maxWidth);
            //按文件类型和后缀显示图标
            String path = model.getFilePath();
            // fileType 2 takes the link icon regardless of path. Other rows match the path suffix
            // case-sensitively, so a path ending in .PDF matches no branch and the icon view keeps
            // whatever drawable it already had, possibly one left from a recycled row.
            if (model.getFileType() == 2) {
                fileViewHolder.mImgFileIcon.setImageResource(R.drawable.icon_item_home_task_details_child_file_link);
            } else {
                if (path.endsWith(".mp3") || path.endsWith(".wav") || path.endsWith(".aac")) {
                    fileViewHolder.mImgFileIcon.setImageResource(R.drawable.icon_item_home_task_details_child_file_mp3);
                } else if (path.endsWith(".doc") || path.endsWith(".docx")) {
                    fileViewHolder.mImgFileIcon.setImageResource(R.drawable.icon_item_home_task_details_child_file_docx);
                } else if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
                    fileViewHolder.mImgFileIcon.setImageResource(R.drawable.icon_item_home_task_details_child_file_exl);
                } else if (path.endsWith(".ppt") || path.endsWith(".pptx")) {
                    fileViewHolder.mImgFileIcon.setImageResource(R.drawable.icon_item_home_task_details_child_file_ppt);
                } else if (path.endsWith(".pdf")) {
                    fileViewHolder.mImgFileIcon.setImageResource(R.drawable.icon_item_home_task_details_child_file_pdf);
                } else if (path.endsWith(".txt")) {
                    fileViewHolder.mImgFileIcon.setImageResource(R.drawable.icon_item_home_task_details_child_file_txt);
                } else if (path.endsWith(".zip") || path.endsWith(".7z") || path.endsWith(".rar")) {
                    fileViewHolder.mImgFileIcon.setImageResource(R.drawable.icon_item_home_task_details_child_file_rar);
                }
            }
            // The click hands over the model captured for this row at bind time.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.itemFileClickCallBack(model);
                    }
                });
            }
        }
        if (holder instanceof MusicViewHolder) {
            MusicViewHolder musicViewHolder = (MusicViewHolder) holder;
            // Duration is shown as the second count followed by s, so 12 becomes 12s.
            musicViewHolder.tvVoiceTime.setText(model.getFileSecond() + "s");
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model != null) {
                            // The player comes from ItemVoicePlay.getInstance(), and its listener
                            // is registered again on every tap, so these callbacks use the
                            // holder, position and model of the row tapped last.
                            if (itemVoicePlay == null) {
                                // Fetched on the first tap and then reused by every voice row.
                                itemVoicePlay = ItemVoicePlay.getInstance();
                            }
                            if (itemVoicePlay != null) {
                                itemVoicePlay.setItemVoicePlayListener(new ItemVoicePlay.onItemVoicePlayListener() {
                                    @Override
                                    public void startVoicePlay(String voiceId) {
                                        // position is the row index captured when this row was
                                        // last bound. Other rows are stopped before this holder's
                                        // animation starts, and the animation only runs if the
                                        // icon background is an AnimationDrawable.
                                        ZLog.e("开始播放 " + voiceId);

                                        //清楚之前的语音播放
                                        TaskFileAdapter.this.clearAllVoicePlay(position);
                                        //修改状态
                                        onItemClickListener.onStartVoicePlay();

                                        if (((MusicViewHolder) holder).mImgStartVoice.getBackground() instanceof AnimationDrawable) {
                                            AnimationDrawable animationDrawable = (AnimationDrawable) ((MusicViewHolder) holder).mImgStartVoice.getBackground();
                                            if (animationDrawable != null) {
                                                animationDrawable.start();
                                            }
                                        }
                                    }

                                    @Override
                                    public void stopVoicePlay(String voiceId) {
                                        ZLog.e("停止播放 " + voiceId);
                                        // Only stops the animation when the stopped id is this
                                        // row's model id, so a stop event for another source
                                        // leaves this holder animating.
                                        if (voiceId.equals(model.getId())) {
                                            if (((MusicViewHolder) holder).mImgStartVoice.getBackground() instanceof AnimationDrawable) {
                                                AnimationDrawable animationDrawable = (AnimationDrawable) ((MusicViewHolder) holder).mImgStartVoice.getBackground();
                                                if (animationDrawable != null) {
                                                    animationDrawable.stop();
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onPlayError(String voiceId) {
                                        ZLog.e("播放错误 " + voiceId);
                                        // On error the animation is stopped but not rewound,
                                        // unlike stopVoiceAnimation, which also selects frame 0.
                                        ToastUtils.shortToastMessage(mContext, "播放错误");
                                        if (((MusicViewHolder) holder).mImgStartVoice.getBackground() instanceof AnimationDrawable) {
                                            AnimationDrawable animationDrawable = (AnimationDrawable) ((MusicViewHolder) holder).mImgStartVoice.getBackground();
                                            if (animationDrawable != null) {
                                                animationDrawable.stop();
                                            }
                                        }
                                    }

                                    @Override
                                    public void clearAllVoicePlay() {

                                    }
                                });

                                // Points the player at this row's id and file path and clears its
                                // play flag before voicePlay() is called.
                                itemVoicePlay.setSourceId(model.getId());
                                itemVoicePlay.setSourceUrl(model.getFilePath());
                                itemVoicePlay.setVoicePlay(false);
                            } else {
                                itemVoicePlay.setSourceId(model.getId());
                                itemVoicePlay.setSourceUrl(model.getFilePath());
                                itemVoicePlay.setVoicePlay(false);
                            }

                            itemVoicePlay.voicePlay();
                        }
                    }
                });
            }
        }
    }

    /**
     * Stops the frame animation and rewinds it to frame 0, so an idle voice icon shows its first
     * frame rather than the frame it stopped on. Does nothing if the background is not an
     * AnimationDrawable.
     */
    private void stopVoiceAnimation(MusicViewHolder holder) {
        if (holder.mImgStartVoice.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.mImgStartVoice.getBackground();
            if (animationDrawable != null) {
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        }
    }

    /**
     * 开始播放动画
     */
    private void startPlayVoiceAnimation(MusicViewHolder holder) {
        if (holder.mImgStartVoice.getBackground() instanceof AnimationDrawable) {
            final AnimationDrawable animationDrawable = (AnimationDrawable) holder.mImgStartVoice.getBackground();
            if (animationDrawable != null) {
                // The start is posted to the view's message queue, so it runs after the current
                // bind pass returns rather than inside it.
                holder.mImgStartVoice.post(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.start();
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload list means a partial update. Only the play-status payload is
        // handled, and only voice rows react, by starting or stopping the animation from the
        // model's flag. An empty list falls through to the full bind in the base class.
        if (payloads.size() > 0) {
            FileModel model = mds.get(position);
            for (Object payload : payloads) {
                if (payload instanceof String
                        && ((String) payload).equals(FLAG_VOICE_PLAY_STATUS)) {
                    if (holder instanceof MusicViewHolder) {
                        if (model.isVoicePlay()) {
                            startPlayVoiceAnimation((MusicViewHolder) holder);
                        } else {
                            stopVoiceAnimation((MusicViewHolder) holder);
                        }
                    }
                }
            }

        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mds.get(position).getFileType() == 3) {
            return ITEM_TYPE_MUSIC;
        } else {
            return ITEM_TYPE_FILE;
        }
    }

    /**
     * 音频播放
     */
    private ItemVoicePlay itemVoicePlay;

    static class FileViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView mImgDel;
        TextView mTvFileName;
        ImageView mImgFileIcon;

        FileViewHolder(View view) {
            super(view);
            this.view = view;
            mImgFileIcon = view.findViewById(R.id.img_file_icon);
            mTvFileName = view.findViewById(R.id.tv_file_name);
            mImgDel = view.findViewById(R.id.img_del);
            // The delete icon from the shared layout is hidden in both row kinds of this adapter.
            mImgDel.setVisibility(View.GONE);
        }
    }

    static class MusicViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView mImgStartVoice;
        TextView tvVoiceTime;
        ImageView mImgDel;

        MusicViewHolder(View view) {
            super(view);
            this.view = view;
            mImgStartVoice = view.findViewById(R.id.img_start_voice);
            tvVoiceTime = view.findViewById(R.id.tv_voice_time);
            mImgDel = view.findViewById(R.id.img_del);
            mImgDel.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks to the hosting screen: a file tap hands over the tapped model, and the start of
     * voice playback is reported without arguments.
     */
    public interface OnItemClickListener {
        /**
         * 文件点击回调
         */
        void itemFileClickCallBack(FileModel model);

        /**
         * 开始播放音频回调
         */
        void onStartVoicePlay();

    }
}
