/*
 * Wraps the GSY standard video player with its own layout and an item-preview mode read from XML
 * attributes. The init block reads the flag once, and each UI-state override runs the base
 * transition first and then hides the top bar again, so the hiding applies after the base change.
 */
package patriarch.yearbook.ui

import android.content.Context
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import patriarch.R

class VideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : StandardGSYVideoPlayer(context, attrs) {

    // When set, the player is shown as an item preview without its top and bottom bars
    private var isItemInfo = false
    init {
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.VideoPlayer)
            // Reads the first attribute of the VideoPlayer styleable by index; a missing attribute
            // gives false.
            isItemInfo = attributes.getBoolean(0, false)
            if (isItemInfo) {
                mTopContainer.visibility = GONE
                mBottomContainer.visibility = GONE
            }
            // The TypedArray is returned to the pool here, so it must not be read afterwards.
            attributes.recycle()
            // Runs only when attrs are given; a player built from code keeps the default.
            setWillNotDraw(true)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.video_layout_media_standard_two
    }

    /**
     * Only the top container is hidden again here; the bottom one is hidden just once, in init.
     */
    override fun changeUiToNormal() {
        super.changeUiToNormal()
        if (isItemInfo) {
            mTopContainer.visibility = GONE
        }
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        if (isItemInfo) {
            mTopContainer.visibility = GONE
        }
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        if (isItemInfo) {
            mTopContainer.visibility = GONE
        }
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        if (isItemInfo) {
            mTopContainer.visibility = GONE
        }
    }

    override fun changeUiToError() {
        super.changeUiToError()
        if (isItemInfo) {
            mTopContainer.visibility = GONE
        }
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        if (isItemInfo) {
            mTopContainer.visibility = GONE
        }
    }

    override fun changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow()
        if (isItemInfo) {
            mTopContainer.visibility = GONE
        }
    }
}
