/*
 * Shows a task's attachments as a RecyclerView list with two kinds of row. Items whose file type
 * is 11 use a voice row with a playback animation and a duration. All other items use a file row
 * whose icon is picked from the path's extension. Playback state is a flag on each FileModel in
 * mds: the start, stop and clear methods set it and post a partial change carrying
 * FLAG_VOICE_PLAY_STATUS. The payload overload of onBindViewHolder then starts or stops that row's
 * AnimationDrawable without a full rebind. Deleting a row removes it from mds here, then reports
 * the old index and file id to the listener.
 */
package patriarch.familytasks.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.model.FileModel;
import com.eldevio.common.utils.ScreenUtils;
import com.eldevio.common.widget.recyclerview.BaseAdapter;
import com.eldevio.speech.recognition.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;

/**
 * description :任务通知的附件 adapter
 */
public class AddTaskFileAdapter extends BaseAdapter<FileModel, RecyclerView.ViewHolder> {

    /**
     * Payload handed to notifyItemChanged so that a rebind only refreshes the voice animation; the
     * payload overload of onBindViewHolder compares against this exact string.
     */
    private final String FLAG_VOICE_PLAY_STATUS="FLAG_VOICE_PLAY_STATUS";

    public AddTaskFileAdapter(Context context) {
        super(context);
    }

    public AddTaskFileAdapter(Context context, ArrayList<FileModel> mds) {
        super(context, mds);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Clears the play flag on every item whose file id matches, without stopping at the first hit,
     * so duplicate ids are all updated; a null or empty id does nothing. Each match is refreshed
     * through the payload path, which stops and rewinds its animation.
     */
    public void stopAccessoryVoicePlay(String fileId){
        if (TextUtils.isEmpty(fileId))return;
        for(int i=0,len=mds.size();i<len;i++){
            if (fileId.equals(mds.get(i).getFileId())){
               mds.get( i ).setVoicePlay( false );
               notifyItemChanged(i,FLAG_VOICE_PLAY_STATUS);
            }
        }
    }
    /**
     * Uses the same matching as stopAccessoryVoicePlay but sets the play flag, so the payload bind
     * starts the matching rows' animations. Other rows keep whatever flag they already had.
     */
    public void startAccessoryVoicePlay(String fileId){
        if (TextUtils.isEmpty(fileId))return;
        for(int i=0,len=mds.size();i<len;i++){
            if (fileId.equals(mds.get(i).getFileId())){
                mds.get( i ).setVoicePlay( true );
                notifyItemChanged( i,FLAG_VOICE_PLAY_STATUS );
            }
        }
    }
    /**
     * Resets the play flag on every item and sends a payload change for each one, including rows
     * that were not playing; a null or empty list returns at once.
     */
    public void clearAllVoicePlay(){
        if( mds == null || mds.size()<= 0)return;
        for( int i=0,len= mds.size();i<len;i++){
            mds.get( i ).setVoicePlay( false );
            notifyItemChanged( i,FLAG_VOICE_PLAY_STATUS );
        }
    }

    /**
     * Inflates the file-row or voice-row layout according to the view type that getItemViewType
     * returned for the position.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup p, int vt) {
        if (vt == ITEM_TYPE_FILE) {
            return new FileViewHolder(LayoutInflater.from(p.getContext())
                    .inflate(R.layout.recycler_view_accessory_item, p, false));
        }else if(vt==ITEM_TYPE_MUSIC){
            return new MusicViewHolder(LayoutInflater.from(p.getContext())
                    .inflate(R.layout.recycler_view_accessory_voice_item, p, false));
        }
        return null;
    }

    /**
     * Full bind for both row kinds. The voice flag is also applied here, so a recycled or newly
     * shown voice row starts or stops its animation to match its model.
     */
    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, FileModel model) {
        if (holder instanceof FileViewHolder) {
            FileViewHolder myViewHolder = (FileViewHolder) holder;
            myViewHolder.mTvFileName.setText(model.getFileName());

            String filePath = model.getFilePath();
            // Type 12 takes precedence over the extension. Otherwise the first matching extension
            // group picks the icon, and a path that matches none of them gets no icon set here.
            if (model.getFileType() == 12) {
                myViewHolder.mImgFileIcon.setImageResource(R.drawable.m_icon_blue_link);
            } else if (filePath.endsWith(".mp3") ||
                    filePath.endsWith(".wav") ||
                    filePath.endsWith(".aac")
            ) {
                myViewHolder.mImgFileIcon.setImageResource(R.drawable.m_icon_blue_music);
            } else if (filePath.endsWith(".doc") ||
                    filePath.endsWith(".docx")) {
                myViewHolder.mImgFileIcon.setImageResource(R.drawable.m_icon_blue_word);
            } else if (filePath.endsWith(".xls") ||
                    filePath.endsWith(".xlsx")) {
                myViewHolder.mImgFileIcon.setImageResource(R.drawable.m_icon_blue_xls);
            } else if (filePath.endsWith(".ppt") ||
                    filePath.endsWith(".pptx")) {
                myViewHolder.mImgFileIcon.setImageResource(R.drawable.m_icon_blue_pdf);
            } else if (filePath.endsWith(".pdf")) {
                myViewHolder.mImgFileIcon.setImageResource(R.drawable.m_icon_blue_ppt);
            } else if (filePath.endsWith(".txt")) {
                myViewHolder.mImgFileIcon.setImageResource(R.drawable.m_icon_blue_txt);
            } else if (filePath.endsWith(".zip") ||
                    filePath.endsWith(".7z") || filePath.endsWith(".rar")) {
                myViewHolder.mImgFileIcon.setImageResource(R.drawable.m_icon_blue_zip);
            }
            //获取屏幕宽度
            int width=ScreenUtils.getScreenWidth( mContext );
            // Caps the name width at the screen width minus Dp2Px(80). For example, if that
            // conversion gives 240 on a screen 1080 pixels wide, names are limited to 840 pixels.
            int total=width-DisplayUtils.Dp2Px( mContext,80.0F );
            myViewHolder.mTvFileName.setMaxWidth( total);
            // The delete handler captures this row's model, not its position, so lintDelAccessory
            // finds the item again by file id when it is clicked.
            myViewHolder.mLlDel.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lintDelAccessory( model );
                }
            } );
            //条目的点击
            if(onItemClickListener!=null){
                // Row clicks are wired only if a listener was already set when the row was bound;
                // a listener set later takes effect on the next full bind.
                holder.itemView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.itemFileClickCallBack(model);
                    }
                } );
            }
        }
        if(holder instanceof MusicViewHolder){
            MusicViewHolder viewHolder=(MusicViewHolder) holder;
            // The duration text is the model's video time with an "s" suffix, so 12 becomes "12s".
            // Its width is capped the same way as a file name.
            viewHolder.tvVoiceTime.setText(model.getVideoTime()+"s");
            //获取屏幕宽度
            int width= ScreenUtils.getScreenWidth( mContext );
            int total=width-DisplayUtils.Dp2Px( mContext,80.0F );
            viewHolder.tvVoiceTime.setMaxWidth( total);
            viewHolder.mLlDel.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lintDelAccessory( model );
                }
            } );
            if(onItemClickListener!=null){
                holder.itemView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.voiceItemPlayCallBack(model);
                    }
                } );
            }
            if (model.isVoicePlay()) {
                startPlayVoice(viewHolder);
            }else{
                stopPlayVoice(viewHolder);
            }
        }
    }
    /**
     * Handles partial updates. When payloads are present, only the FLAG_VOICE_PLAY_STATUS string
     * on a voice row has an effect: it re-reads the model's flag to start or stop the animation.
     * Other payloads are ignored. With no payloads the call goes to the base class's bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if(payloads.size()>0){
            FileModel model = mds.get( position);
            for(Object o:payloads){
                if(o instanceof String){
                    String flag=(String) o;
                    if(flag.equals( FLAG_VOICE_PLAY_STATUS) && holder instanceof MusicViewHolder){
                        if(model.isVoicePlay()){
                            startPlayVoice( (MusicViewHolder) holder );
                        }else{
                            stopPlayVoice( (MusicViewHolder)holder );
                        }
                    }
                }
            }
        }else{
            super.onBindViewHolder( holder, position, payloads );
        }
    }

    /**
     * Callbacks for the adapter's owner: a file row click, a voice row click, and a removal. The
     * removal reports the index the item held before it was taken out of mds, together with its
     * file id.
     */
    public interface OnItemClickListener{
        void itemFileClickCallBack(FileModel model);
        void voiceItemPlayCallBack(FileModel model);
        void removeItem(int position,String fileId);
    }

    /**
     * Holds the file row's icon, name and delete area; the delete area is made visible as soon as
     * the holder is created.
     */
    static class FileViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mImgFileIcon;
        TextView mTvFileName;
        LinearLayout mLlDel;

        FileViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            this.mImgFileIcon = (ImageView) view.findViewById(R.id.img_file_icon);
            this.mTvFileName = (TextView) view.findViewById(R.id.tv_file_name);
            this.mLlDel=(LinearLayout) view.findViewById(R.id.ll_del);
            mLlDel.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Holds the voice row's animated icon, duration text and delete area; the delete area is made
     * visible when the holder is created.
     */
    static class MusicViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mImgStartVoice;
        TextView tvVoiceTime;
        LinearLayout mLlDel;
        ImageView mImgDel;

        MusicViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            this.mImgStartVoice = (ImageView) view.findViewById(R.id.img_start_voice);
            this.tvVoiceTime=(TextView) view.findViewById(R.id.tv_voice_time);
            this.mLlDel=(LinearLayout) view.findViewById(R.id.ll_del);
            this.mLlDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the frame animation only when the icon's background is an AnimationDrawable. The
     * start is posted to the view so that it runs after the current bind rather than during it.
     */
    private void startPlayVoice(final MusicViewHolder viewHolder){
        if (viewHolder.mImgStartVoice.getBackground() instanceof AnimationDrawable) {
            final AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.mImgStartVoice.getBackground();
            if (null != animationDrawable) {
                viewHolder.mImgStartVoice.post(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.start();
                    }
                });
            }
        }
    }
    /**
     * Stops the animation and selects frame 0 so the icon rests on its first frame; without the
     * reset, a stopped row could keep showing a frame from mid-animation.
     */
    private void stopPlayVoice(final MusicViewHolder viewHolder){
        if (viewHolder.mImgStartVoice.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.mImgStartVoice.getBackground();
            if (null != animationDrawable) {
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        }
    }
    /**
     * 点击删除按钮
     * @param model
     */
    private void lintDelAccessory(FileModel model){
        // Removes the first item whose file id equals the clicked model's, notifies that single
        // removal, then tells the listener the index and id. The break is required: the loop bound
        // was read before removal, so carrying on would index past the shortened list. Example:
        // deleting the item at index 2 of 5 removes it, notifies position 2 and calls
        // removeItem(2, id).
        if(model==null)return;
        String fileId = model.getFileId();
        if(mds!=null && mds.size()>0){
            for(int i=0,l=mds.size();i<l;i++){
                FileModel fileModel = mds.get(i);
                if(fileModel.getFileId().equals(fileId)){
                    mds.remove(i);
                    notifyItemRemoved(i);
                    if(onItemClickListener!=null){
                        onItemClickListener.removeItem(i,fileId);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 表示为语音类型。
     */
    private final static int ITEM_TYPE_MUSIC=2;
    /**
     * 用来表示文件为 非语音类型
     */
    private final static int ITEM_TYPE_FILE=1;

    /**
     * Chooses the row kind from the model at this position: file type 11 maps to ITEM_TYPE_MUSIC
     * (2), and anything else maps to ITEM_TYPE_FILE (1).
     */
    @Override
    public int getItemViewType(int position) {

        if (mds.get( position ).getFileType() == 11) {//语音
            return ITEM_TYPE_MUSIC;
        }
        return ITEM_TYPE_FILE;
    }
}
