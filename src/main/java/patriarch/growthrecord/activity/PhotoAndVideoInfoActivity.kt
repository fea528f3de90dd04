/*
 * Opens a screen for one student photo or video file and reads, from its launching intent, the
 * file bean, the total count and the current index, using the keys in its companion object.
 */
package patriarch.growthrecord.activity

import com.eldevio.common.base.VBaseActivity

import patriarch.R
import patriarch.growthrecord.bean.StudentVideoBean

class PhotoAndVideoInfoActivity():VBaseActivity() {

    private var data: StudentVideoBean.DataBean.FileListBean? = null
    private var index = 0
    private var total = 0

    override fun getContentView(): Int? {
        setTitleBackground(BG_BLACK)
        return R.layout.activity_photo_and_video_info
    }

    override fun initView() {
        // data stays null when the extra is absent, and total and index fall back to 0.
        data = intent.getParcelableExtra(INFO_DATA)
        total = intent.getIntExtra(INFO_TOTAL, 0)
        index = intent.getIntExtra(INFO_INDEX, 0)
    }

    companion object {
        const val INFO_TOTAL = "total"
        const val INFO_INDEX = "index"
        const val INFO_DATA = "data"
    }
}
