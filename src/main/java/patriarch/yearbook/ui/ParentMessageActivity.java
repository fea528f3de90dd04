/*
 * Edits a parent's note for a yearbook page: a salutation, a lined body and a signature. Each
 * field has line and character limits that come from the ParentNoteModel passed in. initData fills
 * the fields from that model, sets focus and the keyboard, then attaches one TextWatcher per
 * field; when a limit is exceeded, the watcher uses FileLintUtils to count lines and cut text
 * before the cursor. Saving checks that all three fields are non-empty, builds a new model with
 * the current user and page id, and sends it through ParentMsgPresenter. postUpdateParentNote
 * posts the model on EventBus and closes the screen when the save succeeds.
 */
package patriarch.yearbook.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.common.mvp.MVPBaseActivity;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.EmojiFilter;
import patriarch.common.GlobalVariable;
import patriarch.common.KeyBoardUtils;
import patriarch.parent_child_diary.ui.LinedEditText;
import patriarch.yearbook.mvp.IYearBookContract;
import patriarch.yearbook.mvp.model.ParentNoteModel;
import patriarch.yearbook.mvp.persenter.ParentMsgPresenter;
import patriarch.yearbook.utils.FileLintUtils;

public class ParentMessageActivity extends MVPBaseActivity<IYearBookContract.IParentMsgView,ParentMsgPresenter> implements View.OnClickListener,IYearBookContract.IParentMsgView {
    public static final String IS_OPEN_KEYBOARD = "is_open_keyboard";
    private RelativeLayout mReReturn;
    private TextView mTvTitle;
    private TextView mTvEdit; //保存
    private RelativeLayout mReEdit;
    private EditText mEtToUser;
    private LinedEditText mEtContent;
    private EditText mEtFromUser;
    private ParentNoteModel mYearBookNoteModel;
    /**
     * Extra key. The value is read with getParcelable, so callers must put a Parcelable
     * ParentNoteModel under it.
     */
    public static final String YEAR_BOOK_NOTE_MODEL ="YEAR_BOOK_NOTE_MODEL";
    /**
     * True only when the passed model has non-empty body text. It decides whether initData opens
     * the keyboard on the body.
     */
    private boolean isOpenKeyboard;

    private FileLintUtils fileLintUtils;
    /**
     * All nine limits stay 0 when no model is passed. A watcher skips every check while any of its
     * field's line or character limits is 0.
     */
    private int lineNum;
    private int lineWordLength;
    private int contentCount;
    private int toLineNum;
    private int toLineWordLength;
    private int toCount;
    private int fromLineNum;
    private int fromLineWordLength;
    private int fromCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_message_template_ui);
        initView();
        initData();
    }

    @Override
    protected ParentMsgPresenter createPresenter() {
        ParentMsgPresenter presenter=new ParentMsgPresenter(ParentMessageActivity.this);
        presenter.attachView(ParentMessageActivity.this);//m 和v建立关系
        return presenter;
    }

    private void initView() {
        // These four views come from a different R class than the three fields below. All of them
        // must exist in the layout set in onCreate.
        mReReturn = findViewById(com.melvelor.patriarch.R.id.re_return);
        mTvTitle = findViewById(com.melvelor.patriarch.R.id.tv_title);
        mTvEdit = findViewById(com.melvelor.patriarch.R.id.tv_edit);
        mReEdit = findViewById(com.melvelor.patriarch.R.id.re_edit);
        mEtToUser = (EditText)findViewById(R.id.et_to_user);
        // setFilters replaces any filters the layout declared, so only the emoji filter applies to
        // each field.
        mEtToUser.setFilters(new InputFilter[]{new EmojiFilter()});
        mEtContent = (LinedEditText)findViewById(R.id.et_content);
        mEtContent.setFilters(new InputFilter[]{new EmojiFilter()});
        mEtFromUser = (EditText)findViewById(R.id.et_from_user);
        mEtFromUser.setFilters(new InputFilter[]{new EmojiFilter()});

        mTvTitle.setText("家长寄语");
        TextView textView = new TextView(this);
        mTvEdit.setText("保存");
        mReEdit.setVisibility(View.VISIBLE);

        mReReturn.setOnClickListener(this);
        mReEdit.setOnClickListener(this);
        mEtContent.setFocusable(true);
        mEtContent.setFocusableInTouchMode(true);
    }

    /**
     * Must run after initView, because it writes into the EditText fields.
     */
    private void initData() {
        fileLintUtils = new FileLintUtils(this);
        Bundle extras = getIntent().getExtras();
        if (extras!=null){
            mYearBookNoteModel = extras.getParcelable(YEAR_BOOK_NOTE_MODEL);
            if (mYearBookNoteModel!=null){
                if (!TextUtils.isEmpty(mYearBookNoteModel.getToUser())){
                    mEtToUser.setText(mYearBookNoteModel.getToUser());
                }
                if (!TextUtils.isEmpty(mYearBookNoteModel.getContent())){
                    isOpenKeyboard = true;
                    mEtContent.setText(mYearBookNoteModel.getContent());
                    try {
                        // Puts the cursor at the end of the preloaded body text.
                        mEtContent.setSelection(mEtContent.getText().length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else {
                    isOpenKeyboard = false;
                }
                if (!TextUtils.isEmpty(mYearBookNoteModel.getFromUser())){
                    mEtFromUser.setText(mYearBookNoteModel.getFromUser());
                }

                //正文
                lineNum = mYearBookNoteModel.getRowNum(); //正文-最多行数
                lineWordLength = mYearBookNoteModel.getRowWordLength(); //正文-每行限制的个数
                contentCount = mYearBookNoteModel.getWordLength(); //正文-总字数
                //称呼
                toLineNum = mYearBookNoteModel.getToRowNum(); //称呼-最多行数
                toLineWordLength = mYearBookNoteModel.getToRowWordLength(); //称呼-每行限制的个数
                toCount = mYearBookNoteModel.getToWordLength(); //称呼-总字数
                //签名
                fromLineNum = mYearBookNoteModel.getFromRowNum(); //签名-最多行数
                fromLineWordLength = mYearBookNoteModel.getFromRowWordLength(); //签名-每行限制的个数
                fromCount = mYearBookNoteModel.getFromWordLength(); //签名-总字数
            }

            // Keyboard and focus handling runs only when extras exist. Without a model,
            // isOpenKeyboard stays false and the else branch hides the salutation cursor.
            if (isOpenKeyboard){
                KeyBoardUtils.openKeybord(mEtToUser,this);
                mEtContent.setFocusable(true);
                mEtContent.setFocusableInTouchMode(true);
                mEtContent.setCursorVisible(true);
                mEtContent.requestFocus();
            }else {
                // The salutation cursor stays hidden until the field gains focus; the listener
                // below shows it on focus and hides it again on blur.
                KeyBoardUtils.closeKeybord(mEtToUser, this);
                mEtToUser.setCursorVisible(false);
                mEtToUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus){
                            mEtToUser.setCursorVisible(true);
                        }else {
                            mEtToUser.setCursorVisible(false);
                        }
                    }
                });

            }

        }

        // Watchers are added after the preloaded setText calls, so text that comes from the model
        // is never checked or trimmed.
        mEtContent.addTextChangedListener(new TextWatcher(){
            // Stores the text given to beforeTextChanged, and afterTextChanged measures this
            // value. The flag below stops the watcher from reacting to its own setText call, which
            // fires it again.
            private CharSequence temp;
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
                    // The line count comes from FileLintUtils.search using the per-line width. A
                    // result of 0 is raised to 1 so non-empty text counts as at least one line,
                    // and empty text is set to 0 so all checks are skipped.
                    int line = fileLintUtils.search(temp.toString(), "\n", lineWordLength);
                    if (line == 0) {
                        line = 1;
                    }
                    if (TextUtils.isEmpty(s)){
                        line = 0;
                    }
                    if(line > 0 && lineNum > 0 && contentCount > 0) {
                        // For example, with a 200-character body limit, typing the 201st character
                        // gives a length of 201 > 200, which shows the toast and trims.
                        if(line > lineNum || temp.length() > contentCount){
                            BaseApplication.showStringMsgToast("字数和行数超出限制");
                            int selectionStart = mEtContent.getSelectionStart();
                            int selectionEnd = mEtContent.getSelectionEnd();
                            // Trimming happens only when both selection ends are past index 0.
                            // With the cursor at the very start, the overflowing text is left in
                            // place.
                            if (selectionStart > 0 && selectionEnd > 0){
                                trimming = true;
                                try {
                                    // cutBeforeCursor returns the new cursor position, and the
                                    // field is then reset to s. The flag set just before makes the
                                    // nested call return at once.
                                    selectionStart = fileLintUtils.cutBeforeCursor(s, selectionStart, selectionEnd, lineWordLength, lineNum, contentCount);
                                    mEtContent.setText(s);
                                } finally {
                                    trimming = false;
                                }
                                Editable editable = mEtContent.getText();
                                if(editable != null){
                                    String str = editable.toString();
                                    // Clamps the cursor to the text length. For example, if 205 is
                                    // returned for 200 characters, the cursor goes to 200.
                                    int selection = Math.min(selectionStart, str.length());
                                    mEtContent.setSelection(selection);
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Same logic as the body watcher, using the salutation limits.
        mEtToUser.addTextChangedListener(new TextWatcher(){
            private CharSequence temp;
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
                    int line = fileLintUtils.search(temp.toString(), "\n", toLineWordLength);
                    if (line == 0) {
                        line = 1;
                    }
                    if (TextUtils.isEmpty(s)){
                        line = 0;
                    }
                    if(line > 0 && toLineNum > 0 && toCount > 0) {
                        if(line > toLineNum || temp.length() > toCount){
                            // The toast shows the salutation's total limit. For example, with
                            // toCount 10 the message reports 10 characters.
                            BaseApplication.showStringMsgToast("字数最多"+toCount+"个字");
                            int selectionStart = mEtToUser.getSelectionStart();
                            int selectionEnd = mEtToUser.getSelectionEnd();
                            if (selectionStart > 0 && selectionEnd > 0){
                                trimming = true;
                                try {
                                    selectionStart = fileLintUtils.cutBeforeCursor(s, selectionStart, selectionEnd, toLineWordLength, toLineNum, toCount);
                                    mEtToUser.setText(s);
                                } finally {
                                    trimming = false;
                                }
                                Editable editable = mEtToUser.getText();
                                if(editable != null){
                                    String str = editable.toString();
                                    int selection = Math.min(selectionStart, str.length());
                                    mEtToUser.setSelection(selection);
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Same logic again, using the signature limits.
        mEtFromUser.addTextChangedListener(new TextWatcher(){
            private CharSequence temp;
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
                    int line = fileLintUtils.search(temp.toString(), "\n", fromLineWordLength);
                    if (line == 0) {
                        line = 1;
                    }
                    if (TextUtils.isEmpty(s)){
                        line = 0;
                    }
                    if(line > 0 && fromLineNum > 0 && fromCount > 0) {
                        if(line > fromLineNum || temp.length() > fromCount){
                            BaseApplication.showStringMsgToast("字数最多"+fromCount+"个字");
                            int selectionStart = mEtFromUser.getSelectionStart();
                            int selectionEnd = mEtFromUser.getSelectionEnd();
                            if (selectionStart > 0 && selectionEnd > 0){
                                trimming = true;
                                try {
                                    selectionStart = fileLintUtils.cutBeforeCursor(s, selectionStart, selectionEnd, fromLineWordLength, fromLineNum, fromCount);
                                    mEtFromUser.setText(s);
                                } finally {
                                    trimming = false;
                                }
                                Editable editable = mEtFromUser.getText();
                                if(editable != null){
                                    String str = editable.toString();
                                    int selection = Math.min(selectionStart, str.length());
                                    mEtFromUser.setSelection(selection);
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vID = v.getId();
        if (vID == com.melvelor.patriarch.R.id.re_edit) {
            addModel();

        } else if (vID == com.melvelor.patriarch.R.id.re_return) {
            // Closes the keyboard before finishing so it does not stay open over the previous
            // screen.
            KeyBoardUtils.closeKeybord(mEtToUser, this);
            finish();
        }
    }
    /**
     * Checks the salutation, then the body, then the signature; the first empty field shows a
     * toast and stops the save. The new model carries only the user id, the three texts and the
     * page id, not the limits.
     */
    private void addModel(){
        KeyBoardUtils.closeKeybord(mEtToUser, this);
        String toUser = mEtToUser.getText().toString();
        String content = mEtContent.getText().toString();
        String fromUser = mEtFromUser.getText().toString();
        if (TextUtils.isEmpty(toUser)){
            BaseApplication.showStringMsgToast("称呼不能为空");
            return;
        }
        if (TextUtils.isEmpty(content)){
            BaseApplication.showStringMsgToast("内容不能为空");
            return;
        }
        if (TextUtils.isEmpty(fromUser)){
            BaseApplication.showStringMsgToast("署名不能为空");
            return;
        }
        ParentNoteModel model = new ParentNoteModel();

        model.setAdderId(GlobalVariable.getGlobalVariable().getCurrentUserId());
        model.setContent(content);
        model.setFromUser(fromUser);
        model.setToUser(toUser);
        if (mYearBookNoteModel!=null){
            // Without a passed model, the page id is left unset on the model that is sent.
            model.setPageId(mYearBookNoteModel.getPageId());
        }

       // The result comes back through postUpdateParentNote.
       mPresenter.postUpdateParentNote(model);
    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void showLoadingProgressDialog(String dialog) {

    }

    @Override
    public void showLoadingProgressDialog() {

    }

    @Override
    public void hideLoadingProgressDialog() {

    }

    /**
     * On success the saved model is posted on EventBus for subscribers and the screen closes. On
     * failure the screen stays open, so the user can save again.
     */
    @Override
    public void postUpdateParentNote(boolean success,ParentNoteModel model){
        if (success){
            EventBus.getDefault().post(model);
            BaseApplication.showStringMsgToast("添加家长寄语成功");
            finish();
        }else {
            BaseApplication.showStringMsgToast("添加家长寄语失败");
        }
    }
}
