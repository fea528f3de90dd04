/*
 * Builds the chat input bar: a text field with a send button, plus voice, image, camera and emoji
 * buttons that switch which panel sits under the field. init inflates the layout into this
 * LinearLayout and looks up the views. It then hands the field, dot row and ViewPager to
 * FaceHelper for the emoji pages. User actions go to the InterFlowChatMenuListener set by the
 * host, and finished voice recordings come back through the recorder callback and are passed on
 * the same way. When isSingleChat is set, the text watcher also reports a typed @ and any removed
 * mention text to that listener.
 */
package patriarch.interflow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eldevio.common.widget.txt.emoji.FaceHelper;
import com.eldevio.common.widget.txt.emoji.FaceModel;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.KeyBoardUtils;
import patriarch.interflow.InterFlowChatMenuListener;
import patriarch.interflow.utils.StringTransformationBitmapUtils;

/****
 * 聊天发送栏菜单
 * 包括语音
 * 图片
 * 拍摄视频/照片
 */
public class InterFlowChatMenu extends LinearLayout implements View.OnClickListener, InterFlowVoiceRecodingLayout.RecorderCallBackListener {

    private final static String TAG = InterFlowChatMenu.class.getName();

    protected LayoutInflater layoutInflater;

    public EditText etContent;


    ImageView rlVoice, rlImage, rlCamera, rlEmoji;

    TextView btnSend;
    /**
     * 聊天底部菜单回调
     */
    InterFlowChatMenuListener chatBottomListener;
    /**
     * 表情 viewpager
     */
    private ViewPager mViewPager;
    private LinearLayout mDotsLayout;
    /**
     * 语音布局
     */
    private InterFlowVoiceRecodingLayout mLlRecodingVoice;
    /**
     * 表情辅助类帮助viewpager
     */
    FaceHelper faceHelper;
    /**
     * 表情数据
     */
    ArrayList<FaceModel> faceModels;
    /**
     * 是否是@他人 语言状态
     */
    private boolean isAiteYou = false;
    /**
     * 人物昵称
     */
    private final String messageUserName = null;

    private final int inputLength = 0;
    /**
     * 屏名集合
     */
    public ArrayList<String> hxUserNameAite = new ArrayList<String>();

    /**
     * 显示表情布局
     */
    LinearLayout llFaceEmoji;


    private Context mContext;

    /**
     * Each shorter constructor delegates down to the three-argument one, so init runs once however
     * the view is created.
     */
    public InterFlowChatMenu(Context context) {
        this(context, null);
    }

    public InterFlowChatMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterFlowChatMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * This flag switches on the @ detection and the mention-removal tracking in contentChange.
     * While it is false, the watcher only toggles the send button.
     */
    public void setSingleChat(boolean singleChat) {
        isSingleChat = singleChat;
    }



    private void init(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);

        layoutInflater.inflate(R.layout.inter_flow_chat_menu, this);

        // iniView has to come after the inflate and before FaceHelper is built, since FaceHelper
        // receives the field, dot row and ViewPager that iniView finds.
        iniView();
        faceModels = FaceHelper.getFaceMap(mContext);
        faceHelper = new FaceHelper(mContext, mDotsLayout, etContent, faceModels, mViewPager);
        faceHelper.InitViewPager();
        mViewPager.setOnPageChangeListener(faceHelper.new PageChange());
    }

    /**
     * 添加例如：@张三 的字符
     */
    public void changeEditAate(String selectUserId) {
        if(TextUtils.isEmpty(selectUserId)){
            return;
        }
        String nick = " @" + selectUserId;
        //将文本生成图片
        Bitmap bitmap = StringTransformationBitmapUtils.createBitmap(getContext(), nick);
        // The mention is drawn as a bitmap, and an ImageSpan covers every character of it. It
        // shows as one image while the field still holds the plain characters. If no bitmap can be
        // made, nothing is appended.
        if (bitmap != null) {
            ImageSpan imageSpan = new ImageSpan(getContext(), bitmap);
            SpannableString spannableString = new SpannableString(nick);
            spannableString.setSpan(imageSpan, 0, nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            etContent.append(spannableString);
        }
    }

    /**
     * 是否处理@选人
     */
    private boolean isSingleChat;
    /**
     * id的开始标识
     */
    private static final String AITE = "@";
    /**
     * 编辑的值
     */
    private String editContext = "";
    /**
     * 编辑监听
     */
    TextWatcher contentChange = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i(TAG, "onTextChanged: ===========" + s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.i(TAG, "beforeTextChanged: ==========" + s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-blank text enables the send button and gives it the active background;
            // whitespace-only text disables it again in the else branch.
            if (!s.toString().trim().isEmpty()) {
                btnSend.setClickable(true);
                btnSend.setBackgroundResource(R.drawable.selector_chat_bottom_send_btn);
                if (isSingleChat) {
                    String substring = s.toString();
                    if (substring != null && !substring.isEmpty()) {
                        // Looks at the final character of the whole text, so typing @ at the end
                        // hands control to the listener's onAateObj.
                        String lastValue = substring.substring(substring.length() - 1);
                        // The @ just typed is then removed from before the cursor. Changing the
                        // Editable here runs this watcher again with the shorter text. That text
                        // matches editContext, so the nested call reports no deletion.
                        if (lastValue.equals(AITE) && chatBottomListener != null) {
                            //进入会话选人列表，数据需要监听带过来
                            chatBottomListener.onAateObj();
                            //删除@符号
                            etContent.getText().delete(etContent.getSelectionStart() - 1, etContent.getSelectionStart());
                        }
                    }
                }
            } else {
                btnSend.setClickable(false);
                btnSend.setBackgroundResource(R.drawable.shape_cha_send_disabled);
            }

            // editContext holds the text as it was after the previous change; comparing it with
            // the new text finds what a deletion removed.
            if (isSingleChat) {
                if (!TextUtils.isEmpty(editContext)) {
                    String nowEditContext = s.toString();
                    // Only edits that leave the text shorter are treated as deletions; edits of
                    // equal or greater length just refresh the snapshot.
                    if (editContext.length() > nowEditContext.length()) {
                        //执行过滤删除操作
                        int start = 0;
                        // Walks the common prefix. start stops at the first differing index, or at
                        // the new length when the new text is a prefix of the old.
                        while (start < nowEditContext.length() && editContext.charAt(start) == nowEditContext.charAt(start)) {
                            start++;
                        }
                        int oldEnd = editContext.length();
                        int newEnd = nowEditContext.length();
                        // Walks the common suffix without passing start, so editContext from start
                        // to oldEnd is the slice that was removed or replaced.
                        while (newEnd > start && editContext.charAt(oldEnd - 1) == nowEditContext.charAt(newEnd - 1)) {
                            oldEnd--;
                            newEnd--;
                        }
                        // Example: old text hi @tom! and new text hi ! give start 3 and oldEnd 7.
                        // The slice is @tom, and after @ is dropped the listener gets tom.
                        editContext = editContext.substring(start, oldEnd);
                        editContext = editContext.replace(AITE, "");
                        if (chatBottomListener != null) {
                            chatBottomListener.delAateObj(editContext);
                        }
                    }
                }
                // The snapshot is refreshed on every change while the flag is set, including the
                // first change, which has nothing earlier to compare.
                editContext = (s.toString());
            }
        }
    };


    private void iniView() {

        btnSend = (TextView) findViewById(R.id.chat_info_bottom_menu_layout_send_btn);
        etContent = (EditText) findViewById(R.id.chat_info_bottom_menu_layout_content_et);
        rlVoice = (ImageView) findViewById(R.id.chat_info_bottom_menu_layout_vocie_rl);
        rlImage = (ImageView) findViewById(R.id.chat_info_bottom_menu_layout_img_rl);
        rlCamera = (ImageView) findViewById(R.id.chat_info_bottom_menu_layout_camera_rl);
        rlEmoji = (ImageView) findViewById(R.id.chat_info_bottom_menu_layout_emoji_rl);
        mViewPager = (ViewPager) findViewById(R.id.comment_face_viewpager);
        mDotsLayout = (LinearLayout) findViewById(R.id.comment_face_dots);

        llFaceEmoji = (LinearLayout) findViewById(R.id.ll_comment_face_emoji);
        // 语音录制
        mLlRecodingVoice = (InterFlowVoiceRecodingLayout) findViewById(R.id.ll_recording_voice);
        // Recording results arrive at onVoiceRecordComplete and onVoiceDismiss on this view.
        mLlRecodingVoice.setRecorderCallBackListener(this);

        btnSend.setOnClickListener(this);
        rlVoice.setOnClickListener(this);
        rlImage.setOnClickListener(this);
        rlCamera.setOnClickListener(this);
        rlEmoji.setOnClickListener(this);
        etContent.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the send button is disabled only after its
        // listener is attached. The watcher turns it back on when text appears.
        btnSend.setClickable(false);
        etContent.addTextChangedListener(contentChange);
        etContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the field hides the emoji and voice panels through the default branch
                // of showMenuType and tells the listener.
                showMenuType(3);
                // 点击编辑框，以下菜单全部隐藏
                if (chatBottomListener != null) {
                    chatBottomListener.touchEdit();
                }
                // Returning false leaves the touch to the EditText, so focus, cursor and keyboard
                // still work as usual.
                return false;
            }
        });

    }


    private void clearEditText() {
        if (etContent != null) {
            etContent.setText("");
        }
    }


    public void setChatInputMenuListener(InterFlowChatMenuListener listener) {
        chatBottomListener = listener;
    }


    @Override
    public void onClick(View v) {

        // Every button click is ignored until a listener is set, including send and the panel
        // switches.
        if (chatBottomListener != null) {
            switch (v.getId()) {
                case R.id.chat_info_bottom_menu_layout_send_btn://发送文本
                    String content = etContent.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {

                        if (chatBottomListener != null) {
                            chatBottomListener.onSendMessage(content);
                        }
                    }
                    // The field is cleared after each send tap, even when the trimmed text was
                    // empty and nothing was sent.
                    clearEditText();
                    break;

                case R.id.chat_info_bottom_menu_layout_vocie_rl://语音
                    // Each panel button closes the soft keyboard first and then picks the panel.
                    // Image and camera use type 2, which hides both panels, and then ask the
                    // listener to open its picker.
                    KeyBoardUtils.closeKeybord(etContent, mContext);
                    showMenuType(1);
                    break;
                case R.id.chat_info_bottom_menu_layout_img_rl://图片

                    KeyBoardUtils.closeKeybord(etContent, mContext);
                    showMenuType(2);
                    if (chatBottomListener != null) {
                        chatBottomListener.onClickImage();
                    }
                    break;
                case R.id.chat_info_bottom_menu_layout_camera_rl://拍摄

                    KeyBoardUtils.closeKeybord(etContent, mContext);
                    showMenuType(2);
                    if (chatBottomListener != null) {
                        chatBottomListener.onClickCamera();
                    }
                    break;
                case R.id.chat_info_bottom_menu_layout_emoji_rl://表情
                    KeyBoardUtils.closeKeybord(etContent, mContext);
                    showMenuType(0);
                    break;
                case R.id.chat_info_bottom_menu_layout_content_et://文本
                    showMenuType(3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 关闭子菜单（表情图片等布局）类型 0:emoji表情 1:语音  2：图片、视频 3:打字
     */
    private void showMenuType(int type) {
        // Chooses between the two panels. Type 0 shows emoji. Type 1 shows the recorder and asks
        // the listener for voice permission. Type 2 or any other value, such as the 3 used for
        // typing, hides both.
        switch (type) {
            case 0://表情
                llFaceEmoji.setVisibility(VISIBLE);
                mLlRecodingVoice.setVisibility(GONE);
                break;
            case 1://语音
                llFaceEmoji.setVisibility(GONE);
                mLlRecodingVoice.setVisibility(VISIBLE);
                if (chatBottomListener != null) {
                    chatBottomListener.postUseVoicePermissions();
                }
                break;
            case 2://图片视频
                llFaceEmoji.setVisibility(GONE);
                mLlRecodingVoice.setVisibility(GONE);
                break;
            default:
                llFaceEmoji.setVisibility(GONE);
                mLlRecodingVoice.setVisibility(GONE);
                break;
        }
    }

    /****
     * 关闭全部的布局并关闭键盘
     */
    public void closeChildMenu() {
        // Hides both panels and, unlike showMenuType, also closes the keyboard.
        llFaceEmoji.setVisibility(GONE);
        mLlRecodingVoice.setVisibility(GONE);
        // 关闭键盘
        KeyBoardUtils.closeKeybord(etContent, mContext);
    }

    /**
     * 语音回调
     *
     * @param filePath 语音文件路径
     */
    @Override
    public void onVoiceRecordComplete(String filePath, int lenTime) {
        // Passes the recorded file path and length on unchanged when a listener is set; otherwise
        // the result goes nowhere.
        if (chatBottomListener != null) {
            chatBottomListener.onVoice(filePath, lenTime);
        }
    }

    /**
     * 结束的时候调用
     */
    @Override
    public void onVoiceDismiss() {
        // Only hides the recorder panel; the emoji panel and keyboard are left as they are.
        mLlRecodingVoice.setVisibility(GONE);
    }
}
