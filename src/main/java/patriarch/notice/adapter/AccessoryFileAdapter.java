/*
 * Lists a notice's attachments in a RecyclerView using two row kinds: items whose file type is 3
 * become voice rows showing their length in seconds, and all others become file rows whose icon
 * comes from the link flag or the path's extension. getItemViewType picks the kind,
 * onCreateChildViewHolder inflates the matching layout, and onBindDataViewHolder fills it and
 * wires taps to the OnItemClickListener. Playback state lives on each model:
 * startAccessoryVoicePlay and stopAccessoryVoicePlay flip it and post a FLAG_VOICE_PLAY_STATUS
 * payload. The payload branch of onBindViewHolder turns that payload into starting or stopping the
 * speaker animation without a full rebind, and the dynamicId set from outside is handed back with
 * every voice tap.
 */
package patriarch.notice.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.notice.mvp.model.AccessoryFileModel;

public class AccessoryFileAdapter extends BaseAdapter<AccessoryFileModel, RecyclerView.ViewHolder> {
    /**
     * Stays null until setOnItemClickListener is called, and rows bound while it is null get no
     * row tap handler, so set it before data is shown.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Passed unchanged as the first argument of voiceItemPlayCallBack; it is separate from the id
     * argument of the start and stop methods, which is compared against each item's getId().
     */
    private String dynamicId;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateChildViewHolder, so
     * the two places must use the same values.
     */
    private final static int ITEM_TYPE_FILE = 1;
    private final static int ITEM_TYPE_MUSIC = 2;

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AccessoryFileAdapter(Context context, ArrayList<AccessoryFileModel> models) {
        super(context, models);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two codes below; getItemViewType only ever
        // returns those two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE_FILE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_accessory_item, parent, false);
            holder = new FileViewHolder(view);
        }
        if (viewType == ITEM_TYPE_MUSIC) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_accessory_voice_item, parent, false);
            holder = new MusicViewHolder(view);
        }
        return holder;
    }

    /**
     * Payload tag sent with notifyItemChanged by the start and stop methods; onBindViewHolder
     * compares payloads to it with equals, so only this string triggers the animation-only update.
     */
    private final static String FLAG_VOICE_PLAY_STATUS = "FLAG_VOICE_PLAY_STATUS";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload list means a partial update, e.g. from notifyItemChanged(i,
        // FLAG_VOICE_PLAY_STATUS): only the animation is started or stopped from the model's
        // isVoicePlay flag, and the text and listeners set by the full bind stay as they are. The
        // return below skips the full bind even when no payload is recognised.
        if (payloads.size() > 0) {
            AccessoryFileModel model = mds.get(position);

            for (Object o : payloads) {
                if (o instanceof String) {
                    String flag = (String) o;
                    // File rows carry no animation, so the flag only has effect on a
                    // MusicViewHolder.
                    if (flag.equals(FLAG_VOICE_PLAY_STATUS) && holder instanceof MusicViewHolder) {
                        if (model.isVoicePlay()) {
                            // Only a background that is an AnimationDrawable is animated; any
                            // other background on the play image is left unchanged.
                            if (((MusicViewHolder) holder).mImgStartVoice.getBackground() instanceof AnimationDrawable) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) ((MusicViewHolder) holder).mImgStartVoice.getBackground();
                                if (animationDrawable != null) {
                                    animationDrawable.start();
                                }
                            }
                        } else {
                            if (((MusicViewHolder) holder).mImgStartVoice.getBackground() instanceof AnimationDrawable) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) ((MusicViewHolder) holder).mImgStartVoice.getBackground();
                                if (animationDrawable != null) {
                                    animationDrawable.stop();
                                }
                            }
                        }
                    }
                }
            }
            return;
        }
        // Empty payloads fall through to the base class's normal bind.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position, AccessoryFileModel model) {
        if (holder instanceof FileViewHolder) {
            FileViewHolder fileViewHolder = (FileViewHolder) holder;
            fileViewHolder.mTvFileName.setText(model.getFileName());
            String filePath = model.getFilePath();
            // File type 2 marks a link and always gets the link icon, whatever the path; any other
            // type is matched on its extension. endsWith is case-sensitive, so "plan.docx" gets
            // the word icon while "Plan.DOCX" misses every branch and ends on the fallback text
            // icon.
            if (model.getFileType() == 2) {
                // 链接
                fileViewHolder.mImgFileIcon.setImageResource(R.drawable.m_icon_blue_link);
            } else {
                // 文件
                if (filePath.endsWith(".mp3") || filePath.endsWith(".wav") || filePath.endsWith(".aac")) {
                    fileViewHolder.mImgFileIcon.setImageResource(R.drawable.m_icon_blue_music);
                } else if (filePath.endsWith(".doc") || filePath.endsWith(".docx")) {
                    fileViewHolder.mImgFileIcon.setImageResource(R.drawable.m_icon_blue_word);
                } else if (filePath.endsWith(".xls") || filePath.endsWith(".xlsx")) {
                    fileViewHolder.mImgFileIcon.setImageResource(R.drawable.m_icon_blue_xls);
                } else if (filePath.endsWith(".ppt") || filePath.endsWith(".pptx")) {
                    fileViewHolder.mImgFileIcon.setImageResource(R.drawable.m_icon_blue_ppt);
                } else if (filePath.endsWith(".pdf")) {
                    fileViewHolder.mImgFileIcon.setImageResource(R.drawable.m_icon_blue_pdf);
                } else if (filePath.endsWith(".txt")) {
                    fileViewHolder.mImgFileIcon.setImageResource(R.drawable.m_icon_blue_txt);
                } else if (filePath.endsWith(".zip") || filePath.endsWith(".7z") || filePath.endsWith(".rar")) {
                    fileViewHolder.mImgFileIcon.setImageResource(R.drawable.m_icon_blue_zip);
                } else {
                    // Unknown extensions such as ".jpg" fall back to the same text icon as ".txt".
                    fileViewHolder.mImgFileIcon.setImageResource(R.drawable.m_icon_blue_txt);
                }
            }
            // The listener is read when the row is tapped, not when it is bound.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.accessoryItemClickCallBack(model);
                    }
                });
            }
        }
        if (holder instanceof MusicViewHolder) {
            MusicViewHolder musicViewHolder = (MusicViewHolder) holder;

            musicViewHolder.tvVoiceTime.setText(model.getFileSecond() + "s");
            // Deletion goes by the model's id, not by the bound position, so the right item is
            // found even after earlier removals have shifted the indexes.
            musicViewHolder.mImgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lintDelAccessory(model);
                }
            });

            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the dynamicId field at tap time, so a later setDynamicId call
                        // changes what rows already on screen report.
                        onItemClickListener.voiceItemPlayCallBack(dynamicId, model);
                    }
                });
            }

            // A full bind repeats the payload logic, so a recycled holder shows the animation
            // state of this item rather than of the item it showed before.
            if (model.isVoicePlay()) {
                if (musicViewHolder.mImgStartVoice.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) musicViewHolder.mImgStartVoice.getBackground();
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                }
            } else {
                if (musicViewHolder.mImgStartVoice.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) musicViewHolder.mImgStartVoice.getBackground();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                }
            }
        }
    }

    /**
     * 停止附屬文件語音播放狀態
     */
    public void stopAccessoryVoicePlay(String dynamicId) {
        // A null or empty id returns with nothing changed.
        if (TextUtils.isEmpty(dynamicId)) {
            return;
        }
        int size = mds.size();
        // Every item whose getId() equals the id is cleared and refreshed with the payload, so
        // duplicates are all stopped; the partial rebind then stops their animations.
        for (int i = 0; i < size; i++) {
            if (dynamicId.equals(mds.get(i).getId())) {
                mds.get(i).setVoicePlay(false);
                notifyItemChanged(i, FLAG_VOICE_PLAY_STATUS);
            }
        }
    }

    /**
     * 開始附屬文件語音播放狀態
     */
    public void startAccessoryVoicePlay(String dynamicId) {
        // A null or empty id returns with nothing changed.
        if (TextUtils.isEmpty(dynamicId)) {
            return;
        }
        int size = mds.size();
        for (int i = 0; i < size; i++) {
            // Each matching item is flagged as playing, and its payload rebind starts the
            // animation; the method does not clear other items, so stopping the previous one is
            // left to the caller.
            if (dynamicId.equals(mds.get(i).getId())) {
                mds.get(i).setVoicePlay(true);
                notifyItemChanged(i, FLAG_VOICE_PLAY_STATUS);
            }
        }
    }

    /**
     * Removes only the first item whose id equals the model's id and notifies that index, so
     * RecyclerView animates just that row; returning at once keeps the loop from reading past the
     * shortened list.
     */
    private void lintDelAccessory(AccessoryFileModel model) {
        if (model == null) {
            return;
        }
        String accessoryId = model.getId();
        if (mds == null || mds.size() <= 0) {
            return;
        }
        int size = mds.size();
        for (int i = 0; i < size; i++) {
            if (mds.get(i).getId().equals(accessoryId)) {
                mds.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, getFileType() 3 gives ITEM_TYPE_MUSIC (2), while 1, 2 or any other value
        // gives ITEM_TYPE_FILE (1).
        return mds.get(position).getFileType() == 3 ? ITEM_TYPE_MUSIC : ITEM_TYPE_FILE;
    }

    /**
     * Holds a file row's icon and name views; the delete icon is looked up and then hidden as soon
     * as the holder is created.
     */
    static class FileViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgFileIcon;
        TextView mTvFileName;
        ImageView mImgDel;
        View view;

        FileViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mImgFileIcon = (ImageView) itemView.findViewById(R.id.img_file_icon);
            mTvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            mImgDel = (ImageView) itemView.findViewById(R.id.img_del);
            mImgDel.setVisibility(View.GONE);
        }
    }

    /**
     * Holds a voice row's animated play image, its duration text and a delete icon that is hidden
     * on creation.
     */
    static class MusicViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mImgStartVoice;
        TextView tvVoiceTime;
        ImageView mImgDel;

        MusicViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mImgStartVoice = (ImageView) itemView.findViewById(R.id.img_start_voice);
            tvVoiceTime = (TextView) itemView.findViewById(R.id.tv_voice_time);
            mImgDel = (ImageView) itemView.findViewById(R.id.img_del);
            mImgDel.setVisibility(View.GONE);
        }
    }

    /**
     * Row tap callbacks: file rows report only their model, and voice rows also report the
     * adapter's dynamicId.
     */
    public interface OnItemClickListener {
        void accessoryItemClickCallBack(AccessoryFileModel fileModel);

        void voiceItemPlayCallBack(String dynamicId, AccessoryFileModel fileModel);
    }
}
