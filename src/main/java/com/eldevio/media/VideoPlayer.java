/*
 * Extends the library's standard video player with its own layout and an optional info mode set by
 * the is_info XML attribute. In that mode both control bars are hidden when the view is built.
 * Each UI state change calls the base behaviour first and then hides the top bar again, so it
 * stays hidden in every state.
 */
package com.eldevio.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoPlayer extends StandardGSYVideoPlayer {

    private boolean isItemInfo;

    public VideoPlayer(Context context) {
        // Passing null attributes skips the styled-attribute read, so info mode stays off.
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {

            // Read only when inflated from XML; the TypedArray is recycled once the flag is read.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoPlayer);

            isItemInfo = ta.getBoolean(R.styleable.VideoPlayer_is_info, false);

            if (isItemInfo) {

                mTopContainer.setVisibility(GONE);
                // The bottom bar is hidden here only; the state overrides below touch just the top
                // bar.
                mBottomContainer.setVisibility(GONE);

            }

            ta.recycle();

            // Marks the view as doing no drawing of its own; this happens only on the XML path.
            setWillNotDraw(true);
        }

    }

    @Override
    protected void changeUiToNormal() {
        // Every override follows the same order: base state change first, then hide the top bar in
        // info mode.
        super.changeUiToNormal();

        if (isItemInfo)
            mTopContainer.setVisibility(GONE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();

        if (isItemInfo)
            mTopContainer.setVisibility(GONE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();

        if (isItemInfo)
            mTopContainer.setVisibility(GONE);
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();

        if (isItemInfo)
            mTopContainer.setVisibility(GONE);
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();

        if (isItemInfo)
            mTopContainer.setVisibility(GONE);

    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();

        if (isItemInfo)
            mTopContainer.setVisibility(GONE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();

        if (isItemInfo)
            mTopContainer.setVisibility(GONE);
    }

    @Override
    public int getLayoutId() {
        // Supplies this module's layout in place of the library's default one.
        return R.layout.video_layout_media_standard;
    }

}
