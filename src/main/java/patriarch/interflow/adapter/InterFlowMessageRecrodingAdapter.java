/*
 * Backs a RecyclerView of chat history. Each MsgModel row is shown as a text, image or voice
 * bubble, on the sent or received side depending on whether the sender id equals the current user
 * id from GlobalVariable. RecyclerView calls getItemViewType before it binds a row, and that call
 * also writes the row's period, which the bind then reads to decide whether to show a timestamp.
 * Binding fills in the sender avatar and name, looking up other users in the local chat user
 * store. Voice rows share one map of running animations: a click stops every listed animation,
 * flips the row's play flag, starts the row's own animation and plays the file on a thread pool,
 * while partial rebinds with string payloads update only the icon or the unread mark.
 */
package patriarch.interflow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.model.ChatUserModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.txt.emoji.FaceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import patriarch.R;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.browse.PhotoView;
import patriarch.common.myview.CircleImageView;
import patriarch.interflow.ChatBinderInterface;
import patriarch.interflow.dal.ChatDAL;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.MsgModel;
import patriarch.interflow.utils.ImageUtils;
import patriarch.interflow.utils.MediaPlayerUtils;
import patriarch.interflow.utils.ThreadPool;
import patriarch.model.MyPhotoModel;

/**
 * 聊天记录的Adapter
 */

public class InterFlowMessageRecrodingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids 1 to 6 are for the six layouts. Id 0 is left to the base class default, which
     * getItemViewType returns for an empty list and for unknown content types, and which
     * onCreateViewHolder turns into an empty row.
     */
    private static final int TYPE_MESSAGE_TEXT_SEND = 1;
    private static final int TYPE_MESSAGE_TEXT_RECEIVE = 2;
    private static final int TYPE_MESSAGE_IMAGE_SEND = 3;
    private static final int TYPE_MESSAGE_IMAGE_RECEIVE = 4;
    private static final int TYPE_MESSAGE_VOICE_SEND = 5;
    private static final int TYPE_MESSAGE_VOICE_RECEIVE = 6;

    /**
     * Rows in display order. Adapter positions index straight into this list, so every change to
     * it needs a notify call for the screen to match.
     */
    private ArrayList<MsgModel> mMsgModels;
    private Context mContext;

    private HashMap<Integer, MsgModel> mDelMessageMaps;
    private SlideIndexListencer mSlideIndexListencer;
    /**
     * Read at bind time to show or hide the row checkboxes.
     */
    private boolean isShowDel;
    private ChatDAL mChatDAL;
    /**
     * Checked state per adapter position, read when text and image rows are bound; a position with
     * no entry reads as false. Keys are positions, not message ids, so after rows are inserted or
     * removed, a stored state belongs to whatever row now sits at that position.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private ChatBinderInterface mChatBinderInterface;

    // 语音如果已经开始播放那么接下来播放语音的逻辑如下：
    // 按照语音的下标为Key值，AnimationDrawable为Value，每次点击播放语音的时候将之前播放的语音全部暂停，然后播放当前点击的语音，这时候将点击下标和AnimationDrawable传递进来
    // 点击播放语音的时候，在线程池中异步播放语音
    private HashMap<Integer,AnimationDrawable> mAnimationDrawableHashMap;

    /**
     * Returns the adapter's own list, not a copy, so any change a caller makes to it shows up here
     * and needs a notify call.
     */
    public ArrayList<MsgModel> getMsgModels() {
        return mMsgModels;
    }

    /**
     * Starts with an empty list; rows come in later through initChatMsgModels or the add methods.
     */
    public InterFlowMessageRecrodingAdapter(Context context){
        mContext = context;
        mMsgModels = new ArrayList<>();
        mDelMessageMaps = new HashMap<>();
        mChatDAL = new ChatDAL(mContext);
        mCheckStates = new SparseBooleanArray();
        mAnimationDrawableHashMap = new HashMap<>();
    }

    /**
     * 是否展示删除样式
     * @param showDel
     */
    public void setShowDel(boolean showDel){
        // Only stores the flag. Rows already on screen keep their old checkbox visibility until
        // the caller triggers a rebind, for example with notifyDataSetChanged.
        isShowDel = showDel;
    }

    public void setChatBinderInterface(ChatBinderInterface chatBinderInterface) {
        this.mChatBinderInterface = chatBinderInterface;
    }

    /**
     * 根据聊天消息Id获取该聊天消息在List集合的下标位置
     * @param msgId 聊天消息Id
     * @return
     */
    public int getItemPosition(String msgId){
        // 如果等于这个值则说明没有在List集合中找到聊天消息
        int result = -1;
        try {
            if (TextUtils.isEmpty(msgId)){
                return result;
            }

            // 执行到这里说明msgId有效，进行聊天消息的查询
            for (int i=0,size=mMsgModels.size();i<size;i++){
                MsgModel model = mMsgModels.get(i);
                // Calls equals on the stored id, so a row with a null id throws here. The catch
                // below then ends the whole search with -1, even if a later row would match.
                if (model.getMsgId().equals(msgId)){
                    return i;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type inflates its own layout without attaching it to the parent. The holder class
        // returned here is what onBindViewHolder later tests with instanceof.
        switch (viewType){
            case TYPE_MESSAGE_TEXT_SEND:
                View sendTextView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_text_send,parent,false);
                return new MessageTextSendViewHolder(sendTextView);
            case TYPE_MESSAGE_TEXT_RECEIVE:
                View reciveTextView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_meassge_text_recive,parent,false);
                return new MessageTextReciveViewHolder(reciveTextView);
            case TYPE_MESSAGE_IMAGE_SEND:
                View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_image_send,parent,false);
                return new MessageImageSendViewHolder(imageView);
            case TYPE_MESSAGE_IMAGE_RECEIVE:
                View imageReciveView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_image_recivie,parent,false);
                return new MessageImageReciveViewHolder(imageReciveView);
            case TYPE_MESSAGE_VOICE_SEND:
                View voiceSendView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_voice_send,parent,false);
                return new MessageVoiceSendViewHolder(voiceSendView);
            case TYPE_MESSAGE_VOICE_RECEIVE:
                View voiceReciveView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_voice_receive,parent,false);
                return new MessageVoiceReciveViewHolder(voiceReciveView);
            default:
                // Type 0 and any unknown id get a bare empty View, wrapped in an anonymous
                // subclass because ViewHolder is abstract. No bind branch matches this holder, so
                // the row stays blank.
                return new RecyclerView.ViewHolder(new View(parent.getContext())){};
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload list means a partial refresh from notifyItemChanged(position,
        // payload): only the named pieces change and the rest of the row keeps its bound state.
        // Without payloads the call falls through to the full bind.
        if (payloads != null && payloads.size() > 0){
            try {
                MsgModel model = mMsgModels.get(position);

                for (Object o : payloads) {
                    if (o instanceof String){
                        // Puts back the static voice icon for the row's direction in place of the
                        // animated one. onClick and playerend send this payload to every position
                        // held in the animation map.
                        if (o.equals("暂停播放")){
                            if (holder instanceof MessageVoiceSendViewHolder){
                                ((MessageVoiceSendViewHolder) holder).mIvVoice.setImageResource(R.drawable.ease_chatto_voice_playing);
                            }

                            if (holder instanceof MessageVoiceReciveViewHolder){
                                ((MessageVoiceReciveViewHolder) holder).mIvVoice.setImageResource(R.drawable.ease_chatfrom_voice_playing);
                            }
                        }

                        // Sent by modifyVoicePlay after the play flag flips. Only received voice
                        // rows have an unread mark, so other holders ignore this payload.
                        if (o.equals("播放录音")){
                            // 如果该录音已经被点击播放，则隐藏未读标记
                            if (holder instanceof MessageVoiceReciveViewHolder){
                                ((MessageVoiceReciveViewHolder) holder).mIvUnreadVoice.setVisibility(model.isPlay() ? View.GONE : View.VISIBLE);
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            // The base implementation hands off to the two-argument onBindViewHolder, which is the
            // full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // Any exception in the bind, such as a position past the list end or an unparseable
            // period, is caught at the bottom and leaves the row partly bound.
            MsgModel model = mMsgModels.get(position);

            try {
                // 进行聊天消息展示的用户信息添加
                if (model.getFromUserId().equals(GlobalVariable.getGlobalVariable().getCurrentUserId())){
                    model.setFromUserLogo(GlobalVariable.getGlobalVariable().getCurrentUserPhoto());
                    model.setFromUserName(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                }else {
                    ChatUserModel model1 = ChatSqlIoUtils.getInstance(mContext).getLocalChatUserModel(model.getFromUserId());
                    if (model1 != null){
                        model.setFromUserLogo(model1.getUserPhoto());
                        model.setFromUserName(model1.getUserName());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            if (holder instanceof  MessageTextReciveViewHolder){
                ImageLoaderEngine.getInstance().displayImage(model.getFromUserLogo(), ((MessageTextReciveViewHolder) holder).mIvUserhead);

                // Only received text rows show the sender name. An empty name hides the view and
                // clears its text, so a recycled row does not keep an old name.
                if (!TextUtils.isEmpty(model.getFromUserName())){
                    ((MessageTextReciveViewHolder) holder).mTvUserid.setVisibility(View.VISIBLE);
                    ((MessageTextReciveViewHolder) holder).mTvUserid.setText(model.getFromUserName());
                }else {
                    ((MessageTextReciveViewHolder) holder).mTvUserid.setVisibility(View.GONE);
                    ((MessageTextReciveViewHolder) holder).mTvUserid.setText("");
                }

                // Content goes through FaceHelper, which returns a SpannableString that can hold
                // face images. Empty content clears the view so a recycled row shows no stale
                // text.
                if (!TextUtils.isEmpty(model.getMsgContent())){
                    SpannableString span = FaceHelper.getDynamicTextAndFace(model.getMsgContent(),mContext);
                    ((MessageTextReciveViewHolder) holder).mTvChatcontent.setText(span);
                }else {
                    ((MessageTextReciveViewHolder) holder).mTvChatcontent.setText("");
                }

                ((MessageTextReciveViewHolder) holder).mCheckboxSel.setTag(position);
                ((MessageTextReciveViewHolder) holder).mCheckboxSel.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
                ((MessageTextReciveViewHolder) holder).mCheckboxSel.setChecked(mCheckStates.get(position,false));

                // The period was set by getItemViewType: it is the message date when this row
                // opens a new five-minute block, and empty otherwise, in which case no time is
                // shown. It is parsed with the pattern yyyy-MM-dd HH:mm:ss and formatted by
                // DateUtil.getNewChatTime.
                if (!TextUtils.isEmpty(model.getPeriod())){
                    ((MessageTextReciveViewHolder) holder).mTimestamp.setText(DateUtil.getNewChatTime(DateUtil.stringtoDate(model.getPeriod(),"yyyy-MM-dd HH:mm:ss").getTime()));
                }else {
                    ((MessageTextReciveViewHolder) holder).mTimestamp.setText("");
                }
            }else if (holder instanceof MessageTextSendViewHolder){
                // Same steps as the received text row except for the sender name, which this
                // branch never sets.
                ImageLoaderEngine.getInstance().displayImage(model.getFromUserLogo(),((MessageTextSendViewHolder) holder).mIvUserhead);

                if (!TextUtils.isEmpty(model.getMsgContent())){
                    SpannableString span = FaceHelper.getDynamicTextAndFace(model.getMsgContent(),mContext);
                    ((MessageTextSendViewHolder) holder).mTvChatcontent.setText(span);
                }else {
                    ((MessageTextSendViewHolder) holder).mTvChatcontent.setText("");
                }

                ((MessageTextSendViewHolder) holder).mCheckboxSel.setTag(position);
                ((MessageTextSendViewHolder) holder).mCheckboxSel.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
                ((MessageTextSendViewHolder) holder).mCheckboxSel.setChecked(mCheckStates.get(position,false));

                if (!TextUtils.isEmpty(model.getPeriod())){
                    ((MessageTextSendViewHolder) holder).mTimestamp.setText(DateUtil.getNewChatTime(DateUtil.stringtoDate(model.getPeriod(),"yyyy-MM-dd HH:mm:ss").getTime()));
                }else {
                    ((MessageTextSendViewHolder) holder).mTimestamp.setText("");
                }
            }else if (holder instanceof MessageImageSendViewHolder){
                // Avatar, checkbox and timestamp are bound as in the text rows; the content is the
                // message thumbnail.
                ImageLoaderEngine.getInstance().displayImage(model.getFromUserLogo(),((MessageImageSendViewHolder) holder).mIvUserhead);

                // Loads the thumbnail rather than the full file, passing 300 and 300 as the size
                // arguments. Tapping the image opens the full file through ShowPhotoInformation.
                ImageUtils.getInstance(mContext.getApplicationContext()).imgCacheCompression(model.getThumbnail(),((MessageImageSendViewHolder) holder).mImage,300,300);

                ((MessageImageSendViewHolder) holder).mCheckboxSel.setTag(position);
                ((MessageImageSendViewHolder) holder).mCheckboxSel.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
                ((MessageImageSendViewHolder) holder).mCheckboxSel.setChecked(mCheckStates.get(position,false));
                ((MessageImageSendViewHolder) holder).mImage.setOnClickListener(new ShowPhotoInformation(model));

                if (!TextUtils.isEmpty(model.getPeriod())){
                    ((MessageImageSendViewHolder) holder).mTimestamp.setText(DateUtil.getNewChatTime(DateUtil.stringtoDate(model.getPeriod(),"yyyy-MM-dd HH:mm:ss").getTime()));
                }else {
                    ((MessageImageSendViewHolder) holder).mTimestamp.setText("");
                }
            }else if (holder instanceof MessageImageReciveViewHolder){
                // Bound the same way as the sent image row; the name view in this layout is not
                // filled.
                ImageLoaderEngine.getInstance().displayImage(model.getFromUserLogo(),((MessageImageReciveViewHolder) holder).mIvUserhead);

                ImageUtils.getInstance(mContext.getApplicationContext()).imgCacheCompression(model.getThumbnail(),((MessageImageReciveViewHolder) holder).mImage,300,300);

                ((MessageImageReciveViewHolder) holder).mCheckboxSel.setTag(position);
                ((MessageImageReciveViewHolder) holder).mCheckboxSel.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
                ((MessageImageReciveViewHolder) holder).mCheckboxSel.setChecked(mCheckStates.get(position,false));
                ((MessageImageReciveViewHolder) holder).mImage.setOnClickListener(new ShowPhotoInformation(model));

                if (!TextUtils.isEmpty(model.getPeriod())){
                    ((MessageImageReciveViewHolder) holder).mTimestamp.setText(DateUtil.getNewChatTime(DateUtil.stringtoDate(model.getPeriod(),"yyyy-MM-dd HH:mm:ss").getTime()));
                }else {
                    ((MessageImageReciveViewHolder) holder).mTimestamp.setText("");
                }
            }else if (holder instanceof MessageVoiceReciveViewHolder){
                ((MessageVoiceReciveViewHolder) holder).mTvLength.setText(model.getFileSecond() + " ''");
                // A full bind hides the unread mark only while the play flag is set, as the
                // "播放录音" payload does.
                ImageLoaderEngine.getInstance().displayImage(model.getFromUserLogo(),((MessageVoiceReciveViewHolder) holder).mIvUserhead);
                ((MessageVoiceReciveViewHolder) holder).mBubble.setOnClickListener(new PlayerVioceItemClickCallBack(model,holder,position));
                ((MessageVoiceReciveViewHolder) holder).mIvUnreadVoice.setVisibility(model.isPlay() ? View.GONE : View.VISIBLE);
                // Bubble width grows with the clip length in seconds: 150 up to 5 seconds, then 50
                // more for each started five-second step, up to 400 above 25. A 12 second clip
                // falls in the over-10-up-to-15 branch, so the width is 150 + 100 = 250. The
                // values are written straight into the bubble's LayoutParams object, and are
                // pixels.
                ViewGroup.LayoutParams params = ((MessageVoiceReciveViewHolder) holder).mBubble.getLayoutParams();
                params.width = 150;
                int length = model.getFileSecond();
                if (length > 5 && length <= 10){
                    params.width += 50;
                }else if (length > 10 && length <= 15){
                    params.width += 100;
                }else if(length > 15 && length <= 20){
                    params.width += 150;
                }else if (length > 20 && length <= 25){
                    params.width += 200;
                }else if (length > 25){
                    params.width += 250;
                }else {
                    // Covers lengths of 5 seconds or less, including zero and negative values.
                    params.width = 150;
                }

                if (!TextUtils.isEmpty(model.getPeriod())){
                    ((MessageVoiceReciveViewHolder) holder).mTimestamp.setText(DateUtil.getNewChatTime(DateUtil.stringtoDate(model.getPeriod(),"yyyy-MM-dd HH:mm:ss").getTime()));
                }else {
                    ((MessageVoiceReciveViewHolder) holder).mTimestamp.setText("");
                }
            }else if (holder instanceof MessageVoiceSendViewHolder){
                ((MessageVoiceSendViewHolder) holder).mTvLength.setText(model.getFileSecond() + " ''");
                // Sent voice rows have no unread mark; the click listener is the same kind as for
                // received voice rows.
                ImageLoaderEngine.getInstance().displayImage(model.getFromUserLogo(),((MessageVoiceSendViewHolder) holder).mIvUserhead);
                ((MessageVoiceSendViewHolder) holder).mBubble.setOnClickListener(new PlayerVioceItemClickCallBack(model,holder,position));
                // Same width steps as the received voice bubble. For example, a 30 second clip is
                // past 25 and gets 150 + 250 = 400.
                ViewGroup.LayoutParams params = ((MessageVoiceSendViewHolder) holder).mBubble.getLayoutParams();
                params.width = 150;
                int length = model.getFileSecond();
                if (length > 5 && length <= 10){
                    params.width += 50;
                }else if (length > 10 && length <= 15){
                    params.width += 100;
                }else if(length > 15 && length <= 20){
                    params.width += 150;
                }else if (length > 20 && length <= 25){
                    params.width += 200;
                }else if (length > 25){
                    params.width += 250;
                }else {
                    params.width = 150;
                }

                if (!TextUtils.isEmpty(model.getPeriod())){
                    ((MessageVoiceSendViewHolder) holder).mTimestamp.setText(DateUtil.getNewChatTime(DateUtil.stringtoDate(model.getPeriod(),"yyyy-MM-dd HH:mm:ss").getTime()));
                }else {
                    ((MessageVoiceSendViewHolder) holder).mTimestamp.setText("");
                }
            }
        }catch (Exception e){
            // Errors from the bind are printed to standard output, and the row keeps whatever was
            // set before the failure.
            System.out.print(e.toString());
        }
    }

    /**
     * 添加聊天消息
     * @param list
     */
    public void addInterFlowChatMsgModelsLiter(ArrayList<MsgModel> list){
        // Appends at the end without sorting, unlike addInterFlowChatMsgModels; a null list is
        // ignored.
        if (list != null){
            mMsgModels.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 全部清空聊天记录
     */
    public void delMsgModels(){
        // Only clears the data and makes no notify call, so the caller has to refresh the view
        // before RecyclerView reads positions that no longer exist.
        if (mMsgModels != null){
            mMsgModels.clear();
        }
    }

    /**
     * 切换指定语音的播放状态，并刷新该条目的未读标记
     * @param msgId
     */
    private void modifyVoicePlay(String msgId){
        try {
            // Flips the flag rather than setting it, so a second click on the same voice makes
            // isPlay false again and the unread mark on a received row comes back. Only the first
            // row with this id is changed.
            if (mMsgModels != null && !TextUtils.isEmpty(msgId)){
                int position = -1;
                // 切换这条语音的播放状态
                for (int i=0,size=mMsgModels.size();i<size;i++){
                    MsgModel model = mMsgModels.get(i);
                    if (model.getMsgId().equals(msgId)){
                        position = i;
                        model.setPlay(!model.isPlay());
                        break;
                    }
                }

                // The payload makes onBindViewHolder update only the unread mark instead of
                // rebinding the whole row.
                if (position != -1){
                    // 刷新这条语音的未读标记
                    notifyItemChanged(position,"播放录音");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 根据消息Id将列表滑动到指定位置
     * @param msgId
     */
    public void sideToItem(String msgId){
        // Stops at the first row whose id matches and hands its position to the listener; with no
        // match or no listener nothing happens. msgId must not be null, because equals is called
        // on it and nothing here catches the exception.
        for (int i=0,size=mMsgModels.size();i<size;i++){
            MsgModel model = mMsgModels.get(i);
            if (msgId.equals(model.getMsgId())){
                if (mSlideIndexListencer != null){
                    mSlideIndexListencer.slideIndex(i);
                }
                break;
            }
        }
    }

    /**
     * 删除选中的聊天记录消息
     * @param map
     */
    public void delMessage(HashMap<Integer,MsgModel> map){
        // Only the message ids of the map's values are used; the Integer keys play no part. The id
        // list is built first and then drained one id at a time.
        if (map != null && map.size() > 0){
            Iterator<Map.Entry<Integer,MsgModel>> iterator = map.entrySet().iterator();
            ArrayList<String> msgId_list = new ArrayList<>();
            while (iterator.hasNext()){
                msgId_list.add(iterator.next().getValue().getMsgId());
            }

            // The map was checked to be non-empty, so the id list has at least one entry on the
            // first pass of this do-while.
            do {
                String msgId = msgId_list.get(0);
                // Removes only the first row with this id, and the loop breaks right after the
                // remove, so the size read at the start is never used against the shrunken list.
                // An id with no row is dropped with no effect. Example: ids A and B over rows A,
                // C, B leave only C.
                for (int i=0,size=mMsgModels.size();i<size;i++){
                    MsgModel model = mMsgModels.get(i);
                    if (msgId.equals(model.getMsgId())){
                        mMsgModels.remove(i);
                        break;
                    }
                }
                msgId_list.remove(0);
            }while (msgId_list.size() > 0);
            // One full refresh after all removals, since the positions of later rows shift with
            // each remove.
            notifyDataSetChanged();
        }
    }

    /**
     * Click listener for image bubbles. It opens the PhotoView screen with a single photo for the
     * message it was made with.
     */
    class ShowPhotoInformation implements View.OnClickListener {
        private ArrayList<MyPhotoModel> mPhotoModels;
        private MsgModel mMsgModel;

        public ShowPhotoInformation(MsgModel model){
            mMsgModel = model;
            mPhotoModels = new ArrayList<>();
        }

        @Override
        public void onClick(View v) {
            // Prefers the full file URL and falls back to the thumbnail when the URL is null or
            // empty.
            String filePath = mMsgModel.getFileUrl();
            String thumbnail = mMsgModel.getThumbnail();
            MyPhotoModel photoModel = new MyPhotoModel();
            if (!TextUtils.isEmpty(filePath)){
                photoModel.photoPath = filePath;
            }else {
                photoModel.photoPath = thumbnail;
            }

            mPhotoModels.add(photoModel);
            Intent intent = new Intent(mContext, PhotoView.class);
            Bundle bundle = new Bundle();
            // The one-item list goes into the bundle under photo_list_model with IS_FROM 0, and
            // PhotoView is started single-top from the adapter's context.
            bundle.putSerializable("photo_list_model",mPhotoModels);
            bundle.putInt("IS_FROM",0);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);

            // The same list object is reused on every click, so it is emptied after the start to
            // keep the next click at exactly one photo.
            mPhotoModels.clear();
        }
    }

    /**
     * 设置滑动下标监听
     * @param index
     */
    public void setSlideIndexListencer(SlideIndexListencer index){
        mSlideIndexListencer = index;
    }

    /**
     * Implemented by whatever owns the list view; sideToItem calls it with the adapter position of
     * the message it found.
     */
    public interface SlideIndexListencer {
        /**
         * 滑动到指定位置
         * @param index
         */
        void slideIndex(int index);
    }

    /**
     * Besides choosing the layout, this writes the period that binding shows as a timestamp.
     * Binding reads the period, so this has to have run for the same data first. Position 0 always
     * gets its own message date as its period. Any later position gets its own date as its period
     * only when it is at least five minutes after the previous message.
     */
    @Override
    public int getItemViewType(int position) {
        // An empty list returns the default type 0 without touching any model.
        if (mMsgModels.size() == 0){
            return super.getItemViewType(position);
        }else {
            try {
                if (position == 0){
                    MsgModel model1 = mMsgModels.get(position);
                    model1.setPeriod(model1.getMsgDate());
                }else {
                    if (mMsgModels.size() != 0){
                        MsgModel model1 = mMsgModels.get(position - 1);
                        MsgModel model2 = mMsgModels.get(position);
                        // Both dates are parsed with the same pattern. A parse failure is caught
                        // below and leaves this row's previous period, empty or not, in place.
                        long time1 = DateUtil.stringtoDate(model2.getMsgDate(),"yyyy-MM-dd HH:mm:ss").getTime();
                        long time2 = DateUtil.stringtoDate(model1.getMsgDate(),"yyyy-MM-dd HH:mm:ss").getTime();
                        // The threshold is 1000 * 60 * 5 = 300000 ms. If the previous message is
                        // at 10:00:00 and this one at 10:05:00, the gap is exactly 300000, so
                        // this message gets its date as period. At 10:04:59 its period
                        // becomes empty and no time is shown for it.
                        if (time1 - time2 >= 1000 * 60 * 5){
                            model2.setPeriod(model2.getMsgDate());
                        }else {
                            model2.setPeriod("");
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The type is picked outside the try, after the period step, by comparing the sender
            // with the current user; anyone else gives a receive type. Content type 0 is text, 1
            // is image and 3 is voice.
            MsgModel model = mMsgModels.get(position);
            if (!model.getFromUserId().equals(GlobalVariable.getGlobalVariable().getCurrentUserId())){
                if (model.getContentType() == 0){
                    // 文本信息
                    return TYPE_MESSAGE_TEXT_RECEIVE;
                }else if (mMsgModels.get(position).getContentType() == 1){
                    // 图片消息
                    return TYPE_MESSAGE_IMAGE_RECEIVE;
                }else if (mMsgModels.get(position).getContentType() == 3){
                    // 语音消息
                    return TYPE_MESSAGE_VOICE_RECEIVE;
                }else {

                    // Content types other than 0, 1 and 3 get the base class's default view type
                    // 0, for which onCreateViewHolder makes an empty row.
                    return super.getItemViewType(position);
                }
            }else {
                if (model.getContentType() == 0){
                    // 文本消息
                    return TYPE_MESSAGE_TEXT_SEND;
                }else if (mMsgModels.get(position).getContentType() == 1){
                    // 图片消息
                    return TYPE_MESSAGE_IMAGE_SEND;
                }else if (mMsgModels.get(position).getContentType() == 3){
                    // 语音消息
                    return TYPE_MESSAGE_VOICE_SEND;
                }else {
                    return super.getItemViewType(position);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mMsgModels.size();
    }

    /**
     * Inserts the batch before the current rows, then sorts the whole list by sequence number, so
     * where the batch ends up depends on msgSeq, not on where it was inserted.
     */
    public void addInterFlowChatMsgModels(ArrayList<MsgModel> list){
        if (list != null){
            mMsgModels.addAll(0,list);
            sortMsg(mMsgModels);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all rows. The sort runs on the just-emptied list and so does nothing, which leaves
     * the new rows in the order they were passed in.
     */
    public void initChatMsgModels(ArrayList<MsgModel> list){
        if (list != null){
            mMsgModels.clear();
            sortMsg(mMsgModels);
            mMsgModels.addAll(0,list);
            notifyDataSetChanged();
        }
    }

    /**
     * 对聊天消息进行排序
     * @param list
     */
    private void sortMsg(ArrayList<MsgModel> list){
        try {
            if (list != null && list.size() != 0){
                // Sorts ascending by msgSeq read as a long. The comparator never returns 0; equal
                // sequences give 1. Example: seqs 12 and 3 compare as 12 >= 3, which returns 1, so
                // 3 comes first. A null or non-numeric seq throws, and the exception is caught and
                // printed.
                Collections.sort(list, new Comparator<MsgModel>() {
                    @Override
                    public int compare(MsgModel o1, MsgModel o2) {
                        if (Long.parseLong(o1.getMsgSeq()) >= Long.parseLong(o2.getMsgSeq())){
                            return 1;
                        }else {
                            return -1;
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Holds the views of the sent text layout, looked up once by id. The bind fills the avatar,
     * content, checkbox and timestamp from them.
     */
    class MessageTextSendViewHolder extends RecyclerView.ViewHolder{
        TextView mTimestamp;
        CircleImageView mIvUserhead;
        TextView mTvChatcontent;
        RelativeLayout mBubble;
        TextView mTvUserid;
        View view;
        CheckBox mCheckboxSel;

        public MessageTextSendViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) view.findViewById(R.id.iv_userhead);
            mTvChatcontent = (TextView) view.findViewById(R.id.tv_chatcontent);
            mBubble = (RelativeLayout) view.findViewById(R.id.bubble);
            mTvUserid = (TextView) view.findViewById(R.id.tv_userid);
            mCheckboxSel = (CheckBox) view.findViewById(R.id.checkbox_sel);
        }
    }

    /**
     * Received text layout with the same views as the sent one; here the tv_userid view gets the
     * sender name.
     */
    class MessageTextReciveViewHolder extends RecyclerView.ViewHolder{
        TextView mTimestamp;
        CircleImageView mIvUserhead;
        TextView mTvChatcontent;
        RelativeLayout mBubble;
        TextView mTvUserid;
        View view;
        CheckBox mCheckboxSel;

        public MessageTextReciveViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) view.findViewById(R.id.iv_userhead);
            mTvChatcontent = (TextView) view.findViewById(R.id.tv_chatcontent);
            mBubble = (RelativeLayout) view.findViewById(R.id.bubble);
            mTvUserid = (TextView) view.findViewById(R.id.tv_userid);
            mCheckboxSel = (CheckBox) view.findViewById(R.id.checkbox_sel);
        }
    }

    /**
     * Sent image layout. The bind uses the avatar, image, checkbox and timestamp, and sets the
     * click listener on the image.
     */
    class MessageImageSendViewHolder extends RecyclerView.ViewHolder{
        TextView mTimestamp;
        CircleImageView mIvUserhead;
        ImageView mImage;
        RelativeLayout mBubble;
        ProgressBar mProgressBar;
        TextView mPercentage;
        LinearLayout mLlLoading;
        ImageView mMsgStatus;
        TextView mTvAck;
        TextView mTvDelivered;
        View view;
        CheckBox mCheckboxSel;

        public MessageImageSendViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) view .findViewById(R.id.iv_userhead);
            mImage = (ImageView) view .findViewById(R.id.image);
            mBubble = (RelativeLayout) view .findViewById(R.id.bubble);
            mProgressBar = (ProgressBar) view .findViewById(R.id.progress_bar);
            mPercentage = (TextView) view .findViewById(R.id.percentage);
            mLlLoading = (LinearLayout) view .findViewById(R.id.ll_loading);
            mMsgStatus = (ImageView) view .findViewById(R.id.msg_status);
            mTvAck = (TextView) view .findViewById(R.id.tv_ack);
            mTvDelivered = (TextView) view .findViewById(R.id.tv_delivered);
            mCheckboxSel = (CheckBox) view .findViewById(R.id.checkbox_sel);
        }
    }

    /**
     * Received image layout, bound through the same views as the sent image row.
     */
    class MessageImageReciveViewHolder extends RecyclerView.ViewHolder{
        TextView mTimestamp;
        CircleImageView mIvUserhead;
        ImageView mImage;
        ProgressBar mProgressBar;
        TextView mPercentage;
        LinearLayout mLlLoading;
        RelativeLayout mBubble;
        TextView mTvUserid;
        View view;
        CheckBox mCheckboxSel;

        public MessageImageReciveViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) view .findViewById(R.id.iv_userhead);
            mImage = (ImageView) view.findViewById(R.id.image);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            mPercentage = (TextView) view.findViewById(R.id.percentage);
            mLlLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
            mBubble = (RelativeLayout) view.findViewById(R.id.bubble);
            mTvUserid = (TextView) view.findViewById(R.id.tv_userid);
            mCheckboxSel = (CheckBox) view.findViewById(R.id.checkbox_sel);
        }
    }

    /**
     * Sent voice layout. It has no checkbox, so the delete-mode flag does not affect voice rows;
     * mIvVoice swaps between the static icon and the animated one.
     */
    class MessageVoiceSendViewHolder extends RecyclerView.ViewHolder{
        TextView mTimestamp;
        CircleImageView mIvUserhead;
        ImageView mIvVoice;
        RelativeLayout mBubble;
        TextView mTvLength;
        ImageView mMsgStatus;
        TextView mTvAck;
        TextView mTvDelivered;
        ProgressBar mProgressBar;
        View view;

        public MessageVoiceSendViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) view.findViewById(R.id.iv_userhead);
            mIvVoice = (ImageView) view.findViewById(R.id.iv_voice);
            mBubble = (RelativeLayout) view.findViewById(R.id.bubble);
            mTvLength = (TextView) view.findViewById(R.id.tv_length);
            mMsgStatus = (ImageView) view.findViewById(R.id.msg_status);
            mTvAck = (TextView) view.findViewById(R.id.tv_ack);
            mTvDelivered = (TextView) view.findViewById(R.id.tv_delivered);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Received voice layout; it adds iv_unread_voice, the mark that the play flag hides.
     */
    class MessageVoiceReciveViewHolder extends RecyclerView.ViewHolder{
        TextView mTimestamp;
        CircleImageView mIvUserhead;
        ImageView mIvVoice;
        RelativeLayout mBubble;
        TextView mTvLength;
        ImageView mIvUnreadVoice;
        ProgressBar mProgressBar;
        View view;
        TextView mTvUserid;

        public MessageVoiceReciveViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) view.findViewById(R.id.iv_userhead);
            mIvVoice = (ImageView) view.findViewById(R.id.iv_voice);
            mBubble = (RelativeLayout) view.findViewById(R.id.bubble);
            mTvLength = (TextView) view.findViewById(R.id.tv_length);
            mIvUnreadVoice = (ImageView) view.findViewById(R.id.iv_unread_voice);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            mTvUserid = (TextView) view.findViewById(R.id.tv_userid);
        }
    }

    /**
     * Click listener for a voice bubble, made fresh on every bind with the model, holder and
     * position of that bind. It also serves as the MediaPlayerUtils player callback. playerend
     * only works on the shared animation map, so it has the same effect whichever instance
     * receives it.
     */
    class PlayerVioceItemClickCallBack implements View.OnClickListener,MediaPlayerUtils.PlayerCallBack{
        private MsgModel mMsgModel;
        private int index;
        private RecyclerView.ViewHolder mHolder;
        private AnimationDrawable mAnimationDrawable;

        public PlayerVioceItemClickCallBack(MsgModel msgModel,RecyclerView.ViewHolder holder,int position){
            mMsgModel = msgModel;
            index = position;
            mHolder = holder;
            // Registration with the player happens here, while binding, not at click time: each
            // bound voice row passes its new listener to setPlayerCallBack.
            MediaPlayerUtils.getInstance().setPlayerCallBack(this);
        }

        @Override
        public void onClick(View v) {
            // 所有正在播放的语音动画全部暂停
            if (mAnimationDrawableHashMap != null && mAnimationDrawableHashMap.size() > 0){
                // Stops every animation still listed and sends the pause payload to its stored
                // position, so that row shows the static icon again. The map is then emptied, so
                // after this click it holds only the clicked row.
                for (Map.Entry<Integer,AnimationDrawable> entry : mAnimationDrawableHashMap.entrySet()){
                    entry.getValue().stop();
                    notifyItemChanged(entry.getKey(),"暂停播放");
                }

                mAnimationDrawableHashMap.clear();
            }

            // 切换该录音的播放状态
            modifyVoicePlay(mMsgModel.getMsgId());
            // 发送语音的语音播放动画为voice_to_icon，接收的语音播放动画为voice_from_icon
            if (mHolder instanceof MessageVoiceSendViewHolder){
                ((MessageVoiceSendViewHolder) mHolder).mIvVoice.setImageResource(R.drawable.voice_to_icon);
                // The cast needs voice_to_icon, and voice_from_icon below, to be animation
                // drawables. start must come after setImageResource so it runs on the drawable
                // that is now shown.
                mAnimationDrawable = (AnimationDrawable) ((MessageVoiceSendViewHolder) mHolder).mIvVoice.getDrawable();
                mAnimationDrawable.start();
            }else if(mHolder instanceof MessageVoiceReciveViewHolder) {
                ((MessageVoiceReciveViewHolder) mHolder).mIvVoice.setImageResource(R.drawable.voice_from_icon);
                mAnimationDrawable = (AnimationDrawable) ((MessageVoiceReciveViewHolder) mHolder).mIvVoice.getDrawable();
                mAnimationDrawable.start();
            }

            // Stored under the position captured at bind time; this is the position that the next
            // click or playerend sends the pause payload to.
            mAnimationDrawableHashMap.put(index,mAnimationDrawable);

            // Playback starts off the main thread. A null file URL skips playback, while the
            // animation keeps running until a later click or playerend stops it.
            ThreadPool.getInstance().getThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String urlStr = mMsgModel.getFileUrl();
                    if (urlStr != null){
                        MediaPlayerUtils.getInstance().playUrl(urlStr);
                    }
                }
            });
        }

        @Override
        public void onError() {
        }

        @Override
        public void playerend() {
            // 语音播放结束将所有动画停止，清除掉集合对象
            if (mAnimationDrawableHashMap != null && mAnimationDrawableHashMap.size() > 0){
                // Same stop-and-pause pass as at the start of onClick, run when the player reports
                // the end; it leaves the map empty.
                for (Map.Entry<Integer,AnimationDrawable> entry : mAnimationDrawableHashMap.entrySet()){
                    entry.getValue().stop();
                    notifyItemChanged(entry.getKey(),"暂停播放");
                }

                mAnimationDrawableHashMap.clear();
            }
        }
    }
}
