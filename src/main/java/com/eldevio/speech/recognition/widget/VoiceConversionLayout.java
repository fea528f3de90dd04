/*
 * Provides a bottom voice-input panel, inflated from one layout, which swaps between an input row
 * and a hold-to-talk area. Pressing the circle view calls the listener's conversionStart, and
 * releasing or cancelling calls conversionStop, while the hint text, circle background and isDown
 * flag follow the press state. Clicks on the voice, keyboard and arrow icons switch panels, open
 * or close the soft keyboard, and run a slide animation on the whole layout. A listener must be
 * set before presses are handled.
 */
package com.eldevio.speech.recognition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.speech.recognition.KeyBoardUtils;
import com.eldevio.speech.recognition.R;

/**
 * @Description: 语音转换控件
 */

public class VoiceConversionLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Kept for inflation and the keyboard helpers.
     */
    private Context mContext;

    private TextView mTxtVoiceHint;
    private TextView mTxtHint;
    private RelativeLayout mReInput;
    private ImageView mImgVoiceBtn;
    private RelativeLayout mReCircleView;

    private RelativeLayout mReVoiceConversion;
    private ImageView mImgKeyBoard;
    private ImageView mImgUpDown;

    private OnVoiceConversionLister mLister;
    /**
     * True from a press on the circle view until its release or cancel, readable through isDown().
     */
    private boolean isDown;

    public boolean isDown() {
        return isDown;
    }

    public VoiceConversionLayout(Context context) {
        this(context, null);
    }

    public VoiceConversionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceConversionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initChildView();
    }

    /**
     * 获取跟布局
     */
    private void initChildView() {
        setOrientation(VERTICAL);
        // Inflated with a null parent, so the root's XML layout attributes are not applied and
        // addView gives it default LinearLayout parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_voice_conversion,null);
        if(view == null){
            throw new NullPointerException("不存在当下view"+"R.layout.activity_voice_conversion");
        }
        initView(view);
        addView(view);
    }

    public void showVoiceConversion(){
        mReInput.setVisibility(VISIBLE);
        mReVoiceConversion.setVisibility(GONE);
    }

    public void hideVoiceConversion(){
        mReInput.setVisibility(GONE);
    }

    public void hideVoiceConversionBox(){
        mReVoiceConversion.setVisibility(GONE);
    }

    /**
     * 初始化view
     * @param mainView  view布局
     */
    private void initView(View mainView) {
        setOnClickListener(this);
        mReInput = (RelativeLayout) mainView.findViewById(R.id.re_input);
        mImgVoiceBtn = (ImageView) mainView.findViewById(R.id.img_voice);
        mImgVoiceBtn.setOnClickListener(this);
        mImgKeyBoard = (ImageView) mainView.findViewById(R.id.img_keyboard);
        mImgKeyBoard.setOnClickListener(this);
        mImgUpDown = (ImageView) mainView.findViewById(R.id.img_up_down);
        mImgUpDown.setOnClickListener(this);
        mTxtVoiceHint = (TextView) mainView.findViewById(R.id.txt_voice_hint);
        mTxtHint = (TextView) mainView.findViewById(R.id.txt_hint);
        mReCircleView = (RelativeLayout) mainView.findViewById(R.id.re_circle_view);
        mReVoiceConversion = (RelativeLayout) mainView.findViewById(R.id.re_voice_conversion);

        // Touches on the circle view drive recognition, with start and stop matched to press and
        // release.
        mReCircleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               // With no listener the press is not consumed, so neither the state nor the text
               // change.
               if(mLister == null){
                   return false;
               }
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        isDown = true;
                        // The listener is called before the UI changes, so the hint switches to
                        // its recognizing text once recognition has been asked to begin.
                        mLister.conversionStart();   //开始语音转换
                        mTxtVoiceHint.setText("识别中....");
                        mTxtHint.setVisibility(View.INVISIBLE);
                        mReCircleView.setBackgroundResource(R.drawable.layer_voice_recongnition);
                        break;
                    // Cancel is handled like up, so each conversionStart still gets a
                    // conversionStop when a parent takes over the gesture.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        isDown = false;
                        mTxtVoiceHint.setText("按住说话，松开识别");
                        mTxtHint.setVisibility(View.VISIBLE);
                        mLister.conversionStop();
                        mReCircleView.setBackgroundResource(R.drawable.layer_voice_recongnition_bg);
                        break;
                    // Moves and other actions are not consumed; returning true for the down event
                    // is what keeps the later up or cancel routed here.
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.img_voice){
            // Uses the overload that also closes the keyboard, with the clicked icon as the view
            // it needs.
            showVoiceConversion(v);
        } else if(id == R.id.img_up_down){  //隐藏语音转换
            // Matches hindVoiceConversion without closing or opening the keyboard.
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.voice_from_up_todown));
            mReVoiceConversion.setVisibility(GONE);
            mReInput.setVisibility(GONE);
        }else if(id == R.id.img_keyboard){
            hindVoiceConversion();
            KeyBoardUtils.openKeybord(v, mContext);  //打开键盘
        }
    }

    /**
     * Slides the whole layout down and hides both the input row and the talk area.
     */
    public void hindVoiceConversion(){
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.voice_from_up_todown));
        mReVoiceConversion.setVisibility(GONE);
        mReInput.setVisibility(GONE);
    }

    /**
     * 显示语音转换
     */
    public void showVoiceConversion(View v){
        // The keyboard closes first, then the input row hides and the talk area slides up into
        // view.
        KeyBoardUtils.closeKeybord(v, mContext);
        mReInput.setVisibility(GONE);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.voice_from_down_toup));
        mReVoiceConversion.setVisibility(VISIBLE);
    }

    public void setLister(OnVoiceConversionLister lister){
        mLister = lister;
    }

    public interface OnVoiceConversionLister{
        void conversionStart();
        void conversionStop();
    }

}
