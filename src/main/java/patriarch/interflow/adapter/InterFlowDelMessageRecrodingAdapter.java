/*
 * Shows a list of chat messages in a RecyclerView and lets the user tick rows for deletion. Each
 * row gets one of six layouts, chosen by whether the message was received or sent and by its
 * content type. Tapping a row toggles its selection in two position-keyed stores: mCheckStates
 * drives the checkboxes and mDelMessageMaps holds the selected models. The tap then asks for a
 * partial rebind tagged REFRESH_TYPE_ON_BIND_SEL. delMessage deletes every selected model from
 * local storage through ChatDAL and from the list, posts an EventData on the default EventBus,
 * then empties both stores. Older batches are prepended through addInterFlowChatMessageModels,
 * which moves the selection keys, and sideToItem reports a message's index to SlideIndexListencer.
 */
package patriarch.interflow.adapter;

import android.content.Context;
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

import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.txt.emoji.FaceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.EventData;
import patriarch.common.myview.CircleImageView;
import patriarch.interflow.E_Chat_ContentType;
import patriarch.interflow.dal.ChatDAL;
import patriarch.interflow.model.MessageModel;
import patriarch.interflow.utils.ImageUtils;

public class InterFlowDelMessageRecrodingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for the rows; an index here equals the adapter position, and getItemCount
     * returns its size.
     */
    private ArrayList<MessageModel> mMessageModels;
    private Context mContext;
    /**
     * Selected models keyed by the adapter position the row had when tapped; its size is the count
     * handed to CheckedListencer.
     */
    private HashMap<Integer, MessageModel> mDelMessageMaps;

    /**
     * Returns the adapter's own list instance, so anything a caller changes in it is not followed
     * by any notify call from this adapter.
     */
    public ArrayList<MessageModel> getMessageModels() {
        return mMessageModels;
    }

    /**
     * Used only by delMessage, to delete the local record that matches each selected message id.
     */
    private ChatDAL mChatDAL;

    /**
     * Starts with an empty list and no selection; rows appear only after one of the add methods is
     * called.
     */
    public InterFlowDelMessageRecrodingAdapter(Context context) {
        mContext = context;
        mMessageModels = new ArrayList<>();
        mDelMessageMaps = new HashMap<>();
        mChatDAL = new ChatDAL(mContext);
        mCheckStates = new SparseBooleanArray();
    }


    /**
     * Only stores the flag and notifies nothing, so rows already on screen keep their old checkbox
     * visibility until they are bound again.
     */
    public void setShowDel(boolean showDel) {
        isShowDel = showDel;
    }

    /**
     * Read on every bind, full or partial, to show or hide the checkbox of each row type.
     */
    private boolean isShowDel;

    /**
     * Appending leaves the positions of existing rows unchanged, so the position-keyed selection
     * stays valid without shifting.
     */
    public void addInterFlowChatMessageModel(MessageModel model) {
        mMessageModels.add(model);
        notifyDataSetChanged();
    }

    /**
     * A null or empty actionType makes the whole call a no-op: nothing is deleted and the
     * selection is kept. Otherwise each selected entry is removed from local storage by its id and
     * from the list with remove(Object), which drops the first element equal to that model.
     */
    public void delMessage(String actionType) {
        if (!TextUtils.isEmpty(actionType)) {
            Set<Map.Entry<Integer, MessageModel>> entries = mDelMessageMaps.entrySet();
            for (Map.Entry<Integer, MessageModel> en : entries) {
                MessageModel messageModel = en.getValue();
                mChatDAL.delLocalChatMessageModel(messageModel.getId()); //根据messageid删除本地的对应记录
                mMessageModels.remove(messageModel);
            }


            // The event carries a reference to mDelMessageMaps itself, with actionType in T1, and
            // that same map is cleared right after the post below.
            EventData eventData = new EventData(mDelMessageMaps, "TYPE_CHAT_DEL_CHAT_RECORDING_REFRESH_UI");
            eventData.setT1(actionType);
            EventBus.getDefault().post(eventData); //通知界面消息的类型是好友还是群聊

            // Both stores are keyed by positions that no longer match the list after removal, so
            // they are emptied together and the whole list is redrawn.
            mDelMessageMaps.clear();
            mCheckStates.clear(); //清空由checbox构建的map
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads != null) {
            for (Object obj : payloads) {
                if (obj instanceof String) {
                    String obj1 = (String) obj;
                    switch (obj1) {

                        // The switch compares the payload to the constant with String.equals, so
                        // any string with the same content matches.
                        case REFRESH_TYPE_ON_BIND_SEL: {
                            if (holder instanceof MessageTextReciveViewHolder) {
                                MessageTextReciveViewHolder viewHolder = (MessageTextReciveViewHolder) holder;
                                viewHolder.view.setTag(position);
                                viewHolder.mCheckboxSel.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
                                viewHolder.mCheckboxSel.setChecked(mCheckStates.get(position, false));
                                // With the checkbox not clickable, a tap passes to the row view
                                // whose listener owns the selection, so the checkbox always
                                // mirrors mCheckStates instead of toggling itself.
                                viewHolder.mCheckboxSel.setClickable(false); //mCheckboxSel 不处理原生事件
                            } else if (holder instanceof MessageTextSendViewHolder) {
                                MessageTextSendViewHolder viewHolder = (MessageTextSendViewHolder) holder;
                                viewHolder.view.setTag(position);
                                viewHolder.mCheckboxSel.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
                                viewHolder.mCheckboxSel.setChecked(mCheckStates.get(position, false));
                                viewHolder.mCheckboxSel.setClickable(false); //mCheckboxSel 不处理原生事件
                            } else if (holder instanceof MessageImageSendViewHolder) {
                                MessageImageSendViewHolder viewHolder = (MessageImageSendViewHolder) holder;
                                viewHolder.view.setTag(position);
                                viewHolder.mCheckboxSel.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
                                viewHolder.mCheckboxSel.setChecked(mCheckStates.get(position, false));
                                viewHolder.mCheckboxSel.setClickable(false); //mCheckboxSel 不处理原生事件
                            } else if (holder instanceof MessageImageReciveViewHolder) {
                                MessageImageReciveViewHolder viewHolder = (MessageImageReciveViewHolder) holder;
                                viewHolder.view.setTag(position);
                                viewHolder.mCheckboxSel.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
                                viewHolder.mCheckboxSel.setChecked(mCheckStates.get(position, false));
                                viewHolder.mCheckboxSel.setClickable(false); //mCheckboxSel 不处理原生事件
                            } else if (holder instanceof MessageVoiceReciveViewHolder) {
                                MessageVoiceReciveViewHolder viewHolder = (MessageVoiceReciveViewHolder) holder;
                                viewHolder.view.setTag(position);
                                viewHolder.mCheckboxSel.setChecked(mCheckStates.get(position, false));
                                viewHolder.mCheckboxSel.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
                                viewHolder.mCheckboxSel.setClickable(false); //mCheckboxSel 不处理原生事件
                            } else if (holder instanceof MessageVoiceSendViewHolder) {
                                MessageVoiceSendViewHolder viewHolder = (MessageVoiceSendViewHolder) holder;
                                viewHolder.view.setTag(position);
                                viewHolder.mCheckboxSel.setChecked(mCheckStates.get(position, false));
                                viewHolder.mCheckboxSel.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
                                viewHolder.mCheckboxSel.setClickable(false); //mCheckboxSel 不处理原生事件
                            }
                            break;
                        }

                        default:
                            break;
                    }
                }
            }
        }

        // RecyclerView.Adapter's default three-argument bind calls the two-argument
        // onBindViewHolder, so after the checkbox refresh above the row is also bound in full.
        super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Any viewType outside the six constants gets an empty row.
        switch (viewType) {
            case TYPE_MESSAGE_TEXT_SEND: { //发文字消息
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_text_send, parent, false);
                holder = new MessageTextSendViewHolder(view);
                break;
            }

            case TYPE_MESSAGE_IMAGE_SEND: { //发图片消息
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_image_send, parent, false);
                holder = new MessageImageSendViewHolder(view);
                break;
            }

            case TYPE_MESSAGE_VOICE_SEND: { //发语音消息
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_voice_send, parent, false);
                holder = new MessageVoiceSendViewHolder(view);
                break;
            }

            case TYPE_MESSAGE_TEXT_RECEIVE: { //收文字消息
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_meassge_text_recive, parent, false);
                holder = new MessageTextReciveViewHolder(view);
                break;
            }

            case TYPE_MESSAGE_IMAGE_RECEIVE: { //收图片消息
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_image_recivie, parent, false);
                holder = new MessageImageReciveViewHolder(view);
                break;
            }

            case TYPE_MESSAGE_VOICE_RECEIVE: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_voice_receive, parent, false);
                holder = new MessageVoiceReciveViewHolder(view);
                break;
            }

            default:
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass around a
                // bare View.
                holder = new RecyclerView.ViewHolder(new View(parent.getContext())){};
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MessageModel item = mMessageModels.get(position);

        if (viewHolder instanceof MessageTextReciveViewHolder) { //文字消息接收
            MessageTextReciveViewHolder holder = (MessageTextReciveViewHolder) viewHolder;
            // The avatar is loaded from the sender header value for every row type.
            ImageLoaderEngine.getInstance().displayImage(item.getSenderHeader(), holder.mIvUserhead); //显示头像

            // The sender name is shown only when non-empty; otherwise it is hidden and its text
            // reset, so a recycled row never keeps a previous sender's name.
            if (!TextUtils.isEmpty(item.getSenderName())) {
                holder.mTvUserid.setVisibility(View.VISIBLE);
                holder.mTvUserid.setText(item.getSenderName());
            } else {
                holder.mTvUserid.setVisibility(View.GONE);
                holder.mTvUserid.setText("");
            }

            if (!TextUtils.isEmpty(item.getMessageContent())) {
                //spand emoji
                SpannableString examplespan = FaceHelper.getDynamicTextAndFace(item.getMessageContent(), mContext);
                holder.mTvChatcontent.setText(examplespan);
            } else {
                holder.mTvChatcontent.setText("");
            }

            // The tag is rewritten on every bind so a recycled view always carries its current
            // position, which the click listener reads as the selection key.
            holder.view.setTag(position);
            holder.mCheckboxSel.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
            holder.mCheckboxSel.setChecked(mCheckStates.get(position, false)); //通过map来设置checbox选中或未选中
            holder.mCheckboxSel.setClickable(false); //mCheckboxSel 不处理原生事件
            // A new listener is made on each bind so it holds the model now shown in this row, not
            // the one the view showed before recycling.
            holder.view.setOnClickListener(new ItemClickCheckedChangedListen(item));

        } else if (viewHolder instanceof MessageTextSendViewHolder) { //文字消息发送
            MessageTextSendViewHolder holder = (MessageTextSendViewHolder) viewHolder;
            ImageLoaderEngine.getInstance().displayImage(item.getSenderHeader(), holder.mIvUserhead); //显示头像

            if (!TextUtils.isEmpty(item.getMessageContent())) {
                //spand emoji
                SpannableString examplespan = FaceHelper.getDynamicTextAndFace(item.getMessageContent(), mContext);
                holder.mTvChatcontent.setText(examplespan);
            } else {
                holder.mTvChatcontent.setText("");
            }

            holder.view.setTag(position);
            holder.mCheckboxSel.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
            holder.mCheckboxSel.setChecked(mCheckStates.get(position, false));
            holder.mCheckboxSel.setClickable(false); //mCheckboxSel 不处理原生事件
            holder.view.setOnClickListener(new ItemClickCheckedChangedListen(item));

        } else if (viewHolder instanceof MessageImageSendViewHolder) { //发送图片

            MessageImageSendViewHolder holder = (MessageImageSendViewHolder) viewHolder;

            ImageLoaderEngine.getInstance().displayImage(item.getSenderHeader(), holder.mIvUserhead); //显示头像

            // The thumbnail is loaded through ImageUtils with 300 by 300 passed as target size,
            // using the application context.
            ImageUtils.getInstance(mContext.getApplicationContext()).imgCacheCompression(item.getThumbnail(), holder.mImage, 300, 300);

            holder.view.setTag(position);
            holder.mCheckboxSel.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
            holder.mCheckboxSel.setChecked(mCheckStates.get(position, false));
            holder.mCheckboxSel.setClickable(false); //mCheckboxSel 不处理原生事件
            holder.view.setOnClickListener(new ItemClickCheckedChangedListen(item));
        } else if (viewHolder instanceof MessageImageReciveViewHolder) { //接收图片
            MessageImageReciveViewHolder holder = (MessageImageReciveViewHolder) viewHolder;
            ImageLoaderEngine.getInstance().displayImage(item.getSenderHeader(), holder.mIvUserhead); //显示头像

            ImageUtils.getInstance(mContext.getApplicationContext()).imgCacheCompression(item.getThumbnail(), holder.mImage, 300, 300);

            holder.view.setTag(position);
            holder.mCheckboxSel.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
            holder.mCheckboxSel.setChecked(mCheckStates.get(position, false));
            holder.mCheckboxSel.setClickable(false); //mCheckboxSel 不处理原生事件
            holder.view.setOnClickListener(new ItemClickCheckedChangedListen(item));
        } else if (viewHolder instanceof MessageVoiceReciveViewHolder) {
            MessageVoiceReciveViewHolder holder = (MessageVoiceReciveViewHolder) viewHolder;
            holder.view.setTag(position);
            holder.mCheckboxSel.setChecked(mCheckStates.get(position, false));
            holder.mCheckboxSel.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
            holder.mCheckboxSel.setClickable(false); //mCheckboxSel 不处理原生事件
            ImageLoaderEngine.getInstance().displayImage(item.getSenderHeader(), holder.mIvUserhead); //显示头像
            holder.view.setOnClickListener(new ItemClickCheckedChangedListen(item));

            // The label is the voice length followed by a space and two single quotes.
            holder.mTvLength.setText(item.getVoiceLength() + " ''");
            // Bubble width grows with the voice length in 5-unit bands from a base of 150: up to 5
            // gives 150, 6–10 gives 200, 11–15 gives 250, 16–20 gives 300, 21–25 gives 350, above
            // 25 gives 400. The length is truncated to int first, so 10.9 becomes 10 and gives
            // 200, while 12 gives 150 + 100 = 250.
            ViewGroup.LayoutParams layoutParams = holder.mBubble.getLayoutParams();
            layoutParams.width = 150;
            int voiceLength = (int) item.getVoiceLength();
            if (voiceLength > 5 && voiceLength <= 10) {
                layoutParams.width = layoutParams.width + 50;
            } else if (voiceLength > 10 && voiceLength <= 15) {
                layoutParams.width = layoutParams.width + 100;
            } else if (voiceLength > 15 && voiceLength <= 20) {
                layoutParams.width = layoutParams.width + 150;
            } else if (voiceLength > 20 && voiceLength <= 25) {
                layoutParams.width = layoutParams.width + 200;
            } else if (voiceLength > 25) {
                layoutParams.width = layoutParams.width + 250;
            } else {
                layoutParams.width = 150;
            }
        } else if (viewHolder instanceof MessageVoiceSendViewHolder) {

            MessageVoiceSendViewHolder holder = (MessageVoiceSendViewHolder) viewHolder;
            holder.view.setTag(position);
            holder.mCheckboxSel.setChecked(mCheckStates.get(position, false));
            holder.mCheckboxSel.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
            holder.mCheckboxSel.setClickable(false); //mCheckboxSel 不处理原生事件
            ImageLoaderEngine.getInstance().displayImage(item.getSenderHeader(), holder.mIvUserhead); //显示头像
            holder.view.setOnClickListener(new ItemClickCheckedChangedListen(item));

            // Same width bands as the received voice row, so a sent and a received clip of the
            // same length get bubbles of the same width.
            ViewGroup.LayoutParams layoutParams = holder.mBubble.getLayoutParams();
            layoutParams.width = 150;
            int voiceLength = (int) item.getVoiceLength();
            if (voiceLength > 5 && voiceLength <= 10) {
                layoutParams.width = layoutParams.width + 50;
            } else if (voiceLength > 10 && voiceLength <= 15) {
                layoutParams.width = layoutParams.width + 100;
            } else if (voiceLength > 15 && voiceLength <= 20) {
                layoutParams.width = layoutParams.width + 150;
            } else if (voiceLength > 20 && voiceLength <= 25) {
                layoutParams.width = layoutParams.width + 200;
            } else if (voiceLength > 25) {
                layoutParams.width = layoutParams.width + 250;
            } else {
                layoutParams.width = 150;
            }
        }
    }

    /**
     * 向上或向下filing，定位到具体的消息item
     *
     * @param messageId
     */
    public void sideToItem(String messageId) {
        // Linear scan that stops at the first message whose id equals messageId; messageId must be
        // non-null because equals is called on it. With no match, or no listener set, nothing
        // happens.
        for (int i = 0, length = mMessageModels.size(); i < length; i++) {
            MessageModel messageModel = mMessageModels.get(i);
            String id = messageModel.getId();
            if (messageId.equals(id)) {
                if (mSlideIndexListencer != null) {
                    mSlideIndexListencer.slideIndex(i);
                }
                break;
            }
        }
    }

    /**
     * 接口回调，当前选中了多少条
     */
    public interface CheckedListencer {
        /**
         * Receives the number of selected rows after every tap that toggles a selection.
         */
        void isCheckedNum(int num);
    }

    public interface SlideIndexListencer {
        /**
         * Receives the list index of the message found by sideToItem.
         */
        void slideIndex(int index);
    }

    /**
     * 选中改变监听器
     */
    private CheckedListencer mCheckedListencer;
    /**
     * Optional; sideToItem does nothing visible when this is null.
     */
    private SlideIndexListencer mSlideIndexListencer;

    /**
     * Optional; when null, taps still toggle selection but no count is reported.
     */
    public void setCheckedListencer(CheckedListencer checkedListencer) {
        mCheckedListencer = checkedListencer;
    }

    public void setSlideIndexListencer(SlideIndexListencer slideIndexListencer) {
        mSlideIndexListencer = slideIndexListencer;
    }

    /**
     * 构建收到消息的holder
     */
    class MessageTextReciveViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps the root view so bind code can set its tag and click listener; child views are
         * looked up once per inflation and reused on every bind.
         */
        View view;
        CheckBox mCheckboxSel;
        TextView mTimestamp;
        CircleImageView mIvUserhead;
        TextView mTvChatcontent;
        RelativeLayout mBubble;
        TextView mTvUserid;

        public MessageTextReciveViewHolder(View view) {
            super(view);
            this.view = view;

            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) view.findViewById(R.id.iv_userhead);
            mTvChatcontent = (TextView) view.findViewById(R.id.tv_chatcontent);
            mBubble = (RelativeLayout) view.findViewById(R.id.bubble);
            mTvUserid = (TextView) view.findViewById(R.id.tv_userid);
            mCheckboxSel = (CheckBox) view.findViewById(R.id.checkbox_sel);
        }
    }

    /**
     * 构建发送消息的holder
     */
    class MessageTextSendViewHolder extends RecyclerView.ViewHolder {
        /**
         * Same child ids as the received text row, so one layout contract serves both directions.
         */
        View view;
        CheckBox mCheckboxSel;
        TextView mTimestamp;
        CircleImageView mIvUserhead;
        TextView mTvChatcontent;
        RelativeLayout mBubble;
        TextView mTvUserid;

        public MessageTextSendViewHolder(View view) {
            super(view);
            this.view = view;

            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) view.findViewById(R.id.iv_userhead);
            mTvChatcontent = (TextView) view.findViewById(R.id.tv_chatcontent);
            mBubble = (RelativeLayout) view.findViewById(R.id.bubble);
            mTvUserid = (TextView) view.findViewById(R.id.tv_userid);
            mCheckboxSel = (CheckBox) view.findViewById(R.id.checkbox_sel);
        }
    }

    /**
     * Besides the image, the layout is expected to provide loading views and a sender name, all
     * found by id once.
     */
    class MessageImageReciveViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTimestamp;
        CircleImageView mIvUserhead;
        ImageView mImage;
        ProgressBar mProgressBar;
        TextView mPercentage;
        LinearLayout mLlLoading;
        RelativeLayout mBubble;
        TextView mTvUserid;
        CheckBox mCheckboxSel;


        public MessageImageReciveViewHolder(View view) {
            super(view);
            this.view = view;

            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) view.findViewById(R.id.iv_userhead);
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
     * Also binds status, ack and delivered views; a missing id leaves the field null.
     */
    class MessageImageSendViewHolder extends RecyclerView.ViewHolder {
        View view;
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
        CheckBox mCheckboxSel;


        public MessageImageSendViewHolder(View view) {
            super(view);
            this.view = view;

            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) view.findViewById(R.id.iv_userhead);
            mImage = (ImageView) view.findViewById(R.id.image);
            mBubble = (RelativeLayout) view.findViewById(R.id.bubble);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            mPercentage = (TextView) view.findViewById(R.id.percentage);
            mLlLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
            mMsgStatus = (ImageView) view.findViewById(R.id.msg_status);
            mTvAck = (TextView) view.findViewById(R.id.tv_ack);
            mTvDelivered = (TextView) view.findViewById(R.id.tv_delivered);
            mCheckboxSel = (CheckBox) view.findViewById(R.id.checkbox_sel);
        }

    }

    /**
     * 语音消息
     */
    class MessageVoiceReciveViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the bubble whose width the bind code sets from the voice length, and the length
         * label.
         */
        View view;
        CheckBox mCheckboxSel;
        TextView mTimestamp;
        CircleImageView mIvUserhead;
        ImageView mIvVoice;
        ImageView mIvUnreadVoice;
        RelativeLayout mBubble;
        TextView mTvLength;
        TextView mTvUserid;
        ProgressBar mProgressBar;

        public MessageVoiceReciveViewHolder(View view) {
            super(view);
            this.view = view;
            // The checkbox is found on the same root view as the other children; this.view and
            // view are the same object here.
            mCheckboxSel = (CheckBox) view.findViewById(R.id.checkbox_sel);
            mTimestamp = (TextView) this.view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) this.view.findViewById(R.id.iv_userhead);

            mIvVoice = (ImageView) this.view.findViewById(R.id.iv_voice);
            mBubble = (RelativeLayout) this.view.findViewById(R.id.bubble);
            mTvLength = (TextView) this.view.findViewById(R.id.tv_length);
            mIvUnreadVoice = (ImageView) this.view.findViewById(R.id.iv_unread_voice);
            mProgressBar = (ProgressBar) this.view.findViewById(R.id.progress_bar);
            mTvUserid = (TextView) this.view.findViewById(R.id.tv_userid);

        }
    }

    /**
     * 构建发送消息的holder
     */
    class MessageVoiceSendViewHolder extends RecyclerView.ViewHolder {

        /**
         * Has no sender name field, unlike the received voice row.
         */
        View view;
        CheckBox mCheckboxSel;
        TextView mTimestamp;
        CircleImageView mIvUserhead;
        ImageView mIvVoice;
        RelativeLayout mBubble;
        TextView mTvLength;
        ImageView mMsgStatus;
        TextView mTvAck;
        TextView mTvDelivered;
        ProgressBar mProgressBar;

        public MessageVoiceSendViewHolder(View view) {
            super(view);
            this.view = view;
            mCheckboxSel = (CheckBox) view.findViewById(R.id.checkbox_sel);
            mTimestamp = (TextView) this.view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) this.view.findViewById(R.id.iv_userhead);

            mIvVoice = (ImageView) this.view.findViewById(R.id.iv_voice);
            mBubble = (RelativeLayout) this.view.findViewById(R.id.bubble);
            mTvLength = (TextView) this.view.findViewById(R.id.tv_length);
            mMsgStatus = (ImageView) this.view.findViewById(R.id.msg_status);
            mTvAck = (TextView) this.view.findViewById(R.id.tv_ack);
            mTvDelivered = (TextView) this.view.findViewById(R.id.tv_delivered);
            mProgressBar = (ProgressBar) this.view.findViewById(R.id.progress_bar);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Each model must be text, image or voice. Any other content type falls through to the
        // super value 0, for which onCreateViewHolder makes an empty row.
        if (mMessageModels.size() != 0) {
            // The first branch splits by direction, then the content type is compared with the
            // integer from each E_Chat_ContentType constant.
            MessageModel messageModel = mMessageModels.get(position);
            if (messageModel.isReceiveMessage()) {
                if (messageModel.getContentType() == E_Chat_ContentType.文字.getType()) {
                    return TYPE_MESSAGE_TEXT_RECEIVE;
                } else if (mMessageModels.get(position).getContentType() == E_Chat_ContentType.图片.getType()) {
                    return TYPE_MESSAGE_IMAGE_RECEIVE;
                } else if (mMessageModels.get(position).getContentType() == E_Chat_ContentType.语音.getType()) {
                    return TYPE_MESSAGE_VOICE_RECEIVE;
                }
            } else {
                if (messageModel.getContentType() == E_Chat_ContentType.文字.getType()) {
                    return TYPE_MESSAGE_TEXT_SEND;
                } else if (mMessageModels.get(position).getContentType() == E_Chat_ContentType.图片.getType()) {
                    return TYPE_MESSAGE_IMAGE_SEND;
                } else if (mMessageModels.get(position).getContentType() == E_Chat_ContentType.语音.getType()) {
                    return TYPE_MESSAGE_VOICE_SEND;
                }
            }
        }

        // RecyclerView.Adapter returns 0 by default, which matches none of the six constants.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size.
        return mMessageModels.size();
    }

    /**
     * Prepends the batch at index 0, keeping its internal order. A null batch is ignored. Any
     * selection made before this call is moved along with its rows to their new positions.
     */
    public void addInterFlowChatMessageModels(ArrayList<MessageModel> mMessageModels1) {
        if (mMessageModels1 != null) {
            // addAll at index 0 inserts the batch ahead of every existing row while keeping the
            // batch's own order.
            this.mMessageModels.addAll(0, mMessageModels1);
            // Every old row moves down by the batch size. For example, with rows 0 and 3 selected
            // and 5 messages prepended, the selection keys become 5 and 8.
            int offset = mMessageModels1.size();
            SparseBooleanArray shiftedStates = new SparseBooleanArray();
            // The keys are copied into a new SparseBooleanArray instead of being changed in place,
            // so a moved key can never overwrite one not yet read.
            for (int i = 0; i < mCheckStates.size(); i++) {
                shiftedStates.put(mCheckStates.keyAt(i) + offset, mCheckStates.valueAt(i));
            }
            mCheckStates = shiftedStates;
            HashMap<Integer, MessageModel> shiftedMaps = new HashMap<>();
            for (Map.Entry<Integer, MessageModel> en : mDelMessageMaps.entrySet()) {
                shiftedMaps.put(en.getKey() + offset, en.getValue());
            }
            // Clear plus putAll keeps the same map instance while replacing its keys with the
            // shifted ones.
            mDelMessageMaps.clear();
            mDelMessageMaps.putAll(shiftedMaps);
            notifyDataSetChanged();
        }
    }

    /**
     * View type ids; all are non-zero, so they differ from the default 0 that produces an empty
     * row.
     */
    private static final int TYPE_MESSAGE_TEXT_SEND = 1;
    private static final int TYPE_MESSAGE_TEXT_RECEIVE = 2;
    private static final int TYPE_MESSAGE_IMAGE_SEND = 3;
    private static final int TYPE_MESSAGE_IMAGE_RECEIVE = 4;
    private static final int TYPE_MESSAGE_VOICE_SEND = 5;
    private static final int TYPE_MESSAGE_VOICE_RECEIVE = 6;

    /**
     * Payload passed to notifyItemChanged so the three-argument bind refreshes only the checkbox
     * part of a row.
     */
    private static final String REFRESH_TYPE_ON_BIND_SEL = "设置选中状态";

    /**
     * checkbox的选中状态市由map来管理
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    /**
     * Row click handler that toggles selection for the model captured at bind time, using the
     * position stored in the row tag.
     */
    class ItemClickCheckedChangedListen implements View.OnClickListener {

        /**
         * The model whose sel flag is updated and which is stored in, or removed from,
         * mDelMessageMaps.
         */
        private MessageModel mMessageModel;

        public ItemClickCheckedChangedListen(MessageModel model) {
            mMessageModel = model;
        }

        @Override
        public void onClick(View view) {
            // Rows whose tag is missing or not an Integer ignore the tap entirely.
            Object tag = view.getTag();
            if (tag != null && tag instanceof Integer) {
                int position = (int) tag;
                // Selection is keyed by the adapter position stored in the row tag. Positions
                // shift when rows are added at the front or removed, so the keys are moved on a
                // prepend and cleared on a delete.
                if (mCheckStates.get(position)) {
                    // Deselect: the checkbox state, the model flag and the delete map are all
                    // updated, so the three stay in step.
                    mCheckStates.put(position, false);
                    mMessageModel.setSel(false);
                    mDelMessageMaps.remove(position);
                    // The payload limits the rebind request to the checkbox refresh path of the
                    // three-argument onBindViewHolder.
                    notifyItemChanged(position, REFRESH_TYPE_ON_BIND_SEL);
                } else {
                    // Select: a repeated select of the same position overwrites the map entry, so
                    // the count cannot double.
                    mCheckStates.put(position, true);
                    mMessageModel.setSel(true);
                    mDelMessageMaps.put(position, mMessageModel);
                    notifyItemChanged(position, REFRESH_TYPE_ON_BIND_SEL);
                }
                if (mCheckedListencer != null) {
                    // The reported count is the size of mDelMessageMaps after this toggle, such as
                    // 3 after selecting a third row.
                    mCheckedListencer.isCheckedNum(mDelMessageMaps.size());
                }
            }
        }
    }
}
