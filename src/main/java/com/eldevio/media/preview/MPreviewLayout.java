/*
 * Builds a preview tile entirely in code: a centred inner RelativeLayout holding a centre-cropped
 * cover image, a 40dp play icon centred over it, and a white 12sp time label at its lower left.
 * The constructors run init, which creates every child view once. The getters and the show, hide
 * and set methods only touch those children afterwards. The box and cover start at two fifths of
 * the screen metrics' y value, and changeHeight can resize the box later.
 */
package com.eldevio.media.preview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.media.R;

public class MPreviewLayout extends RelativeLayout {

    // 上下文
    private Context context;

    // 显示图片容器
    private ImageView imgCover;

    // 播放按钮
    private ImageView imgVideoPlay;

    // 视频时长
    private TextView txtVideoTime;

    /**
     * Inner container that holds all three child views; its height is the one changeHeight alters.
     */
    private RelativeLayout reBox;

    // 布局参数容器，用于计算布局规则
    private RelativeLayout.LayoutParams params;
    /**
     * -1 means the default m_icon_play drawable is used instead of a custom resource.
     */
    private int drawableId = -1;

    public MPreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be stored before init, which builds every child with it.
        this.context = context;
        init();
    }


    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
        // init has already run in the constructor, so the icon is updated here directly; passing
        // -1 later restores the default icon.
        if(imgVideoPlay != null) {
            imgVideoPlay.setImageResource( drawableId == -1 ? R.drawable.m_icon_play : drawableId);
        }
    }

    public ImageView getImgVideoPlay() {
        return imgVideoPlay;
    }

    public ImageView getImgCover() {
        return imgCover;
    }

    public void changeHeight(int imgHeight) {
        // Zero or negative heights are ignored. Only the box's existing params object is changed
        // in place, and the cover keeps its own height.
        if(imgHeight <= 0) {
            return;
        }
        if(reBox  != null) {
            reBox.getLayoutParams().height = imgHeight;
        }

    }


    /**
     * Both shorter constructors chain into the three-argument one, so init runs exactly once per
     * instance.
     */
    public MPreviewLayout(Context context) {
        this(context, null);
    }

    public MPreviewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    private void init() {
        reBox = new RelativeLayout(context);
        // Example: a y value of 1920 gives a box height of 1920 * 2 / 5 = 768 pixels, with integer
        // division dropping any remainder.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.getScreenMetrics(context).y * 2 / 5);

        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(reBox, params);

        // A new params object is made for each child because addView keeps the one it is given;
        // reusing it would let later rule changes alter earlier children.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.getScreenMetrics(context).y * 2 / 5);
        imgCover = new ImageView(context);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        reBox.addView(imgCover, params);


        params = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(context, 40),DisplayUtils.dp2px(context, 40));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgVideoPlay = new ImageView(context);
        imgVideoPlay.setImageResource(drawableId == -1 ? R.drawable.m_icon_play : drawableId);
        reBox.addView(imgVideoPlay, params);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Left and bottom margins of 10dp keep the label off the box's lower-left corner.
        params.setMargins(DisplayUtils.dp2px(context,10),0,
                0,DisplayUtils.dp2px(context,10));
        txtVideoTime = new TextView(context);
        txtVideoTime.setTextColor(Color.WHITE);
        txtVideoTime.setTextSize(12);
        txtVideoTime.setGravity(Gravity.CENTER);

        reBox.addView(txtVideoTime, params);

    }


    public void showVideoPlay() {
        if(imgVideoPlay != null) {
            imgVideoPlay.setVisibility(View.VISIBLE);
        }

    }

    public void hideVideoPlay() {
        if(imgVideoPlay != null) {
            imgVideoPlay.setVisibility(View.GONE);
        }
    }

    public void setVideoTime(String time) {
        if(txtVideoTime !=null) {
            txtVideoTime.setText(time);
        }
    }
}
