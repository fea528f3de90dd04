/*
 * Lets the user pick one cover image from a list passed in by the caller and returns that choice.
 * initData reads the list from the DATA extra and gives it to a three-column grid adapter, which
 * records the selection as an isCoverImage flag on the models. The done button scans the adapter's
 * items for a flagged one and sends it back as the result, or shows a toast and stays open if none
 * is flagged.
 */
package patriarch.pictorial_notes

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.base.VBaseActivity

import java.io.Serializable

import patriarch.R
import patriarch.common.BaseApplication
import patriarch.common.image.PhoneImageModel
import patriarch.pictorial_notes.adapter.PictureBookDeliveryInfoInnerAdapter

/**
 * Description: 选择封面
 */
class ChooseCoverActivity : VBaseActivity() {

    companion object {
        /**
         * Key for both the incoming image list and the single chosen image in the result intent.
         */
        const val DATA = "data"
    }

    private var adapter: PictureBookDeliveryInfoInnerAdapter? = null
    private lateinit var data: ArrayList<PhoneImageModel>

    override fun getContentView(): Int {
        setTitleBackground(BG_BLACK)
        return R.layout.activity_choose_cover
    }

    override fun initData() {

        findViewById<RelativeLayout>(R.id.re_edit).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_edit).text = "完成"
        findViewById<TextView>(R.id.tv_title).text = "更改封面"

        findViewById<RelativeLayout>(R.id.re_return).setOnClickListener {
            finish()
        }
        data = intent.getSerializableExtra(DATA) as ArrayList<PhoneImageModel>
        findViewById<RecyclerView>(R.id.choose_cover_list).layoutManager = GridLayoutManager(this,3)
        adapter = PictureBookDeliveryInfoInnerAdapter(this)
        findViewById<RecyclerView>(R.id.choose_cover_list).adapter = adapter
        adapter?.initMDatas(data)
    }

    override fun initLister() {

        findViewById<RelativeLayout>(R.id.re_edit).setOnClickListener {
            // If several items are flagged, the last one in list order is returned.
            var isChcked : PhoneImageModel ?= null
            adapter?.mds?.forEach {
                if (it.isCoverImage == 1){
                    isChcked = it
                }
            }
            if (isChcked == null){
                BaseApplication.showStringMsgToast("请至少选择一个！")
                return@setOnClickListener
            }
            // Reuses the launching intent, so the DATA list it carried is replaced by the single
            // chosen model.
            intent.putExtra(DATA,isChcked as Serializable)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }

    }

}
