/*
 * Shows a full-screen dialog for editing one text block held in a YBTextModel. initData fills the
 * field from the model, opens the keyboard and adds a watcher that checks line and character
 * counts against the model's limits and keeps the line counter current. Speech recognition events
 * arrive in onEvent and are appended to the focused field after a per-field text snapshot, so
 * voice text passes through the same watcher. OK hands the model id and the text to
 * OnYbEditTextListener. setYbTextModel must be called before the view is created, and initView
 * must run before initData because the watcher uses the views and helper that initView sets up.
 */
package patriarch.yearbook.ui.alert;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.baidu.speech.EventListener;
import com.google.android.material.textfield.TextInputEditText;
import com.eldevio.common.utils.KeyBoardUtils;
import com.eldevio.common.utils.PermissionTips;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.speech.recognition.RecogResult;
import com.eldevio.speech.recognition.SoftKeyBoardListener;
import com.eldevio.speech.recognition.VoiceConversionUtils;
import com.eldevio.speech.recognition.widget.VoiceConversionLayout;

import java.util.HashMap;
import java.util.List;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.EmojiFilter;
import patriarch.common.myview.MyAlertDialog;
import patriarch.yearbook.mvp.model.YBTextModel;
import patriarch.yearbook.utils.FileLintUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The dialog is its own click, focus, recognizer-event and permission callback; the keyboard,
 * voice-widget and text watchers are anonymous classes built in initView and initData.
 */
public class MakeYbEditPTextDialog extends DialogFragment implements View.OnClickListener, EventListener, View.OnFocusChangeListener, EasyPermissions.PermissionCallbacks {
    private TextView mTvOk;
    private ImageView mImgClose;
    private ImageView mImgInputVoice;
    private VoiceConversionLayout mVoiceConversionWidget;
    private TextInputEditText mTvInputEStory;
    private TextView mTvReadLine;
    /**
     * Receives the result of OK; while it is null, OK does nothing.
     */
    private OnYbEditTextListener onYbEditTextListener;
    /**
     * Read once by initData during onCreateView and again by OK for its id; with no model the
     * field starts empty and no limits are enforced.
     */
    private YBTextModel ybTextModel;
    //当前光标所属的edit对象,通过光标获取到当前的edit对象
    private EditText mFocusEditText;
    //标识软键盘是否打开
    private boolean isKeyBord = false;
    /**
     * Holds, for each edit field, the text before the current utterance; recognition results are
     * appended to this value instead of to the live text, so each new partial result replaces the
     * previous one.
     */
    private HashMap<EditText, String> mHashMap = new HashMap<>();

    /**
     * Created at the end of initView; the watcher from initData calls it to count lines and to cut
     * overflowing text.
     */
    private FileLintUtils fileLintUtils;

    /**
     * Must be called before the dialog's view is created, because initData reads the model only
     * once; a later call changes only the id that OK reports.
     */
    public void setYbTextModel(YBTextModel ybTextModel) {
        this.ybTextModel = ybTextModel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Registering this dialog as the EventListener is what routes recognizer events into
        // onEvent.
        View view = inflater.inflate(R.layout.fragment_make_y_b_p_tv, container, false);
        //初始语音识别集合
        VoiceConversionUtils.getInstance(getActivity()).init(this, getActivity());
        initView(view);
        // Without a dialog window the method returns before initData, so the field is not filled,
        // no watcher is added and the counter is not set.
        if (getDialog() == null) {
            return view;
        }
        //去掉dialog默认的padding
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent background and MATCH_PARENT size let the layout's own views cover the
            // whole screen.
            window.setBackgroundDrawableResource(R.color.transparent);
            window.getDecorView().setPadding(0, 0, 0, 0);
            //设置大小
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        // Runs after initView because it uses mTvInputEStory, mTvReadLine and fileLintUtils, which
        // initView assigns.
        initData();
        return view;
    }

    private void initData() {
        // With no model, no text is loaded and no limit watcher is attached.
        if (ybTextModel == null) {
            return;
        }

        String content = ybTextModel.getContent();
        int maxLine = ybTextModel.getMaxLine();
        int maxLength = ybTextModel.getMaxLength();
        String lineTitle = "1/" + maxLine + "行";
        if (!TextUtils.isEmpty(content)) {
            // This setText runs before the watcher is added below, so the initial content is not
            // checked against the limits.
            mTvInputEStory.setText(content);

            // The layout may not exist yet this early, and getCurrentCursorLine then returns 1, so
            // the counter can show 1 even for multi-line content.
            int currentCursorLine = getCurrentCursorLine(mTvInputEStory);
            lineTitle = currentCursorLine + "/" + maxLine + "行";
        }

        if (getActivity() != null) {
            showSoftInputFromWindow(getActivity(), mTvInputEStory);
        }

        // Integer division gives the width per line used by the line counter, for example
        // maxLength 100 and maxLine 6 give 16; a maxLine of 0 yields 0 instead of dividing by
        // zero.
        int lineWordLength = maxLine > 0 ? maxLength / maxLine : 0;//每行的字符数

        mTvInputEStory.addTextChangedListener(new TextWatcher() {
            // The sequence passed to beforeTextChanged; line and length checks below are made on
            // it.
            private CharSequence temp;
            // True only while cutBeforeCursor edits the Editable, so any watcher calls triggered
            // by that edit return at once instead of checking and cutting again.
            private boolean trimming;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (trimming) {
                        return;
                    }
                    int currentCursorLine = fileLintUtils.search(temp.toString(), "\n", lineWordLength);
                    if (currentCursorLine == 0) {
                        currentCursorLine = 1;
                    }

                    // Empty text forces the count to 0, which takes the early branch below and
                    // shows 0/max.
                    if (TextUtils.isEmpty(s)) {
                        currentCursorLine = 0;
                    }


                    // With empty text or a non-positive limit, only the counter is updated and
                    // nothing is cut, for example maxLine 0 shows "3/0" and accepts any text.
                    if (currentCursorLine <= 0 || maxLine <= 0 || maxLength <= 0) {
                        String currentLineIY = currentCursorLine + "/" + maxLine + "行";
                        mTvReadLine.setText(currentLineIY);
                        return;
                    }

                    // With maxLine 5 and maxLength 100, a sixth line or a 101st character counts
                    // as overflow.
                    boolean isLineIYEd = currentCursorLine > maxLine || temp.length() > maxLength;

                    if (isLineIYEd) {
                        BaseApplication.showStringMsgToast("字数和行数超出限制");
                        // Removes characters before the cursor, plus any selection, until the text
                        // fits, and leaves the cursor where the cut ends. Nothing is removed when
                        // the cursor is at position 0. setText runs this watcher again on the
                        // shorter text, which updates the counter.
                        int start = mTvInputEStory.getSelectionStart();
                        int end = mTvInputEStory.getSelectionEnd();
                        // When the cursor is at 0, the toast is shown but the counter keeps its
                        // previous value.
                        if (start > 0 && end > 0) {
                            trimming = true;
                            try {
                                start = fileLintUtils.cutBeforeCursor(s, start, end, lineWordLength, maxLine, maxLength);
                            } finally {
                                trimming = false;
                            }
                            mTvInputEStory.setText(s);
                            // Clamping keeps setSelection within the text, since an offset past
                            // the end would throw.
                            mTvInputEStory.setSelection(Math.min(start, mTvInputEStory.getText().length()));
                        }
                    } else {
                        String currentLineIY = currentCursorLine + "/" + maxLine + "行";
                        mTvReadLine.setText(currentLineIY);
                    }
                } catch (Exception e) {
                    // Any failure is swallowed, leaving the text and counter as they were.
                    e.printStackTrace();
                }
            }
        });


        // Set after the watcher is registered, as that setText above did not run the watcher.
        mTvReadLine.setText(lineTitle);
    }

    /**
     * Focus is requested before opening the keyboard so that the keyboard opens for this field.
     */
    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyBoardUtils.openKeybord(editText, activity);
    }

    /**
     * Returns the 1-based visual line of the selection start, with wrapped lines counted, for
     * example an offset on the third laid-out line gives getLineForOffset 2 and returns 3; it
     * returns 1 with no selection or no layout yet.
     */
    private int getCurrentCursorLine(EditText editText) {
        int selectionStart = Selection.getSelectionStart(editText.getText());
        Layout layout = editText.getLayout();

        if (!(selectionStart == -1)) {
            if (layout != null) {
                return layout.getLineForOffset(selectionStart) + 1;
            }
        }
        return 1;
    }

    private void initView(View view) {
        mTvOk = view.findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(this);
        mImgClose = view.findViewById(R.id.img_close);
        mImgClose.setOnClickListener(this);
        mTvInputEStory = view.findViewById(R.id.tv_input_e_story);
        // setFilters replaces every filter set in the layout, so the only filter here is
        // EmojiFilter and length limits rest on the watcher.
        mTvInputEStory.setFilters(new InputFilter[]{new EmojiFilter()});
        //监听输入框焦点改变
        mTvInputEStory.setOnFocusChangeListener(this);
        //语音输入
        mImgInputVoice = view.findViewById(R.id.img_input_voice);
        mImgInputVoice.setOnClickListener(this);
        //当前输入行数
        mTvReadLine = view.findViewById(R.id.tv_read_line);
        //获取到语音输入组件控件
        mVoiceConversionWidget = view.findViewById(R.id.voice_conversion_widget);
        //软键盘输入法监听
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // isKeyBord is read by onFocusChange to decide whether to hide the voice box.
                isKeyBord = true;
                // The voice widget is hidden on keyboard show only while a field has focus.
                if (mFocusEditText == null) {
                    return;
                }

                mVoiceConversionWidget.hindVoiceConversion();
            }

            @Override
            public void keyBoardHide(int height) {
                isKeyBord = false;
                mVoiceConversionWidget.hideVoiceConversion();
            }
        });

        //语音输入状态监听
        mVoiceConversionWidget.setLister(new VoiceConversionLayout.OnVoiceConversionLister() {
            @Override
            public void conversionStart() {
                if (getActivity() == null) {
                    return;
                }

                // On Android 11 and later, all-files access is checked first, via the system
                // settings screen, and then the audio permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //判断是否有管理所有文件权限
                    if (Environment.isExternalStorageManager()) {
                        //判断是否有录音权限
                        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                            VoiceConversionUtils.getInstance(getActivity()).start();
                        } else {
                            //请求权限
                            PermissionTips.getInstance().showTips(getActivity(), "录音权限使用说明", "用于录音、语音转文字、录制视频等场景");
                            // Request code 0 is the one onPermissionsDenied handles.
                            EasyPermissions.requestPermissions(getActivity(), getString(R.string.please_app_setting_audio), 0, Manifest.permission.RECORD_AUDIO);
                        }
                    } else {
                        //跳转页面去让用户设置
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent, 1011);
                    }
                } else {
                    // Below Android 11, the two storage permissions are checked before the audio
                    // permission.
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                        //判断是否有录音权限
                        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                            VoiceConversionUtils.getInstance(getActivity()).start();
                        } else {
                            //请求权限
                            PermissionTips.getInstance().showTips(getActivity(), "录音权限使用说明", "用于录音、语音转文字、录制视频等场景");
                            EasyPermissions.requestPermissions(getActivity(), getString(R.string.please_app_setting_audio), 0, Manifest.permission.RECORD_AUDIO);
                        }
                    } else {
                        if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            PermissionTips.getInstance().showTips(getActivity(), "存储权限使用说明", "用于在更换用户头像、发布动态、分享、下载图片和视频等场景中读取和写入相册和文件内容");
                            EasyPermissions.requestPermissions(getActivity(), getString(R.string.storage_location_rationale), 0,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                        }
                    }
                }


            }

            @Override
            public void conversionStop() {
                VoiceConversionUtils.getInstance(getActivity()).stop();
            }
        });


        // Built last, after the views, and used only by the watcher that initData adds.
        fileLintUtils = new FileLintUtils(getActivity());
    }

    @Override
    public void onClick(View v) {
        // OK passes the model id and the text to the listener, then closes. Empty text keeps the
        // dialog open, and with no listener or no model OK does nothing.
        if (v.getId() == R.id.img_close) {
            // Closing does not call the listener, so edits are discarded.
            dismiss();
        } else if (v.getId() == R.id.img_input_voice) {
            // The tapped view is passed to the voice widget when it opens.
            mVoiceConversionWidget.showVoiceConversion(v);
        } else if (v.getId() == R.id.tv_ok) {
            if (onYbEditTextListener == null || ybTextModel == null) {
                return;
            }

            String strE = mTvInputEStory.getText().toString();
            if (!TextUtils.isEmpty(strE)) {
                onYbEditTextListener.ybEditText(ybTextModel.getId(), strE);
                dismiss();
            } else {
                ToastUtils.shortToastMessage(getContext(), "请输入文本");
                return;
            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Only three events change state: asr.begin stores a snapshot, asr.partial writes text, and
     * asr.exit restarts or pauses the recognizer. Exceptions from any branch are caught at the
     * end.
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        //语音识别回调
        try {
            if (name.equals("asr.loaded")) {

            } else if (name.equals("asr.unloaded")) {

            } else if (name.equals("asr.ready")) {// 引擎准备就绪，可以开始说话

            } else if (name.equals("asr.begin")) {// 检测到用户的已经开始说话

                //保存之前的text
                String str = mFocusEditText.getText().toString();
                // The snapshot lets later results be written as snapshot plus recognized text.
                mHashMap.put(mFocusEditText, str);
            } else if (name.equals("asr.end")) {

            } else if (name.equals("asr.partial")) {//临时识别的结果，输出字可能会随着语音输入过程积累变化
                // params ：识别结果，已json格式提供
                RecogResult recogResult = RecogResult.parseJson(params);
                if (recogResult != null) {
                    String[] results = recogResult.getResultsRecognition();
                    if (mFocusEditText == null) {
                        return;
                    }
                    // A final result is written and then stored as the new snapshot, so the next
                    // utterance appends: snapshot "Hi " plus "there" gives "Hi there", which
                    // becomes the snapshot. Each setText here also runs the limit watcher.
                    if (recogResult.isFinalResult()) {
                        // 识别结果无后续的变化
                        mFocusEditText.setText(mHashMap.get(mFocusEditText) + results[0]);
                        int textLength = mFocusEditText.getText().length();
                        mFocusEditText.setSelection(textLength);
                        //识别行结束,保存当前文本内容
                        String str = mFocusEditText.getText().toString();
                        mHashMap.put(mFocusEditText, str);
                    } else if (recogResult.isPartialResult()) {
                        //当前仍有可能会发生变化的识别结果
                        mFocusEditText.setText(mHashMap.get(mFocusEditText) + results[0]);
                        int textLength = mFocusEditText.getText().length();
                        mFocusEditText.setSelection(textLength);
                    } else if (recogResult.isNluResult()) {
                        // 语义结果，不做处理
                    }
                }
            } else if (name.equals("asr.finish")) {//识别结束，结束时的参数(识别错误相关)，意外退出等

            } else if (name.equals("asr.exit")) {
                //在这里进行下一次监听或事件
                if (!mVoiceConversionWidget.isDown()) {
                    VoiceConversionUtils.getInstance(getActivity()).onPuse();
                }

                if (mVoiceConversionWidget.isDown()) {
                    VoiceConversionUtils.getInstance(getActivity()).start();
                }
            } else if (name.equals("asr.volume")) { //音量实时波形值

            } else if (name.equals("asr.audio")) {//录音数据的回调

            } else if (name.equals("asr.long-speech.finish")) { //长语音识别结束的回调

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            // The field is also treated as focused when the keyboard is closed, and then the voice
            // box is hidden.
            if (hasFocus) {
                // Only mTvInputEStory registers this listener, so the cast holds.
                mFocusEditText = (EditText) v;
                if (!isKeyBord) {
                    mVoiceConversionWidget.hideVoiceConversionBox();
                }
            } else {
                // With no focused field, results from asr.partial are dropped.
                mFocusEditText = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnYbEditTextListener(OnYbEditTextListener onYbEditTextListener) {
        this.onYbEditTextListener = onYbEditTextListener;
    }

    /**
     * Receives the model id and the non-empty text on OK.
     */
    public interface OnYbEditTextListener {
        void ybEditText(String ypId, String content);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Granting only closes the tip; recording is not started from here.
        PermissionTips.getInstance().dismiss();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Both the audio and storage requests use code 0, so both are handled here.
        if (requestCode == 0) {
            PermissionTips.getInstance().dismiss();
            // Only a permanently denied RECORD_AUDIO leads to the settings prompt; a storage-only
            // denial just closes the tip.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                for (String item : perms) {
                    if (item.equals(Manifest.permission.RECORD_AUDIO)) {
                        MyAlertDialog.showAlertDialog(getActivity(), getResources().getString(R.string.please_app_setting_audio), "取消", "去设置", new DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {

                                    }
                                }, new DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        if (getActivity() != null) {
                                            // Opens this app's details page in system settings,
                                            // where the permission can be enabled.
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                    .setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                            startActivity(intent);
                                        }
                                    }
                                }
                        );
                        // Stops after one prompt even if several permissions were denied.
                        break;
                    }
                }

            }
        }
    }
}
