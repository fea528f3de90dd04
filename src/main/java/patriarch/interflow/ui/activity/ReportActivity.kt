/*
 * Shows a report screen where the user picks reasons from a two-column grid built from the bundled
 * JSON catalog, then submits. Gson parses the catalog into ReportTypeModel groups, which are
 * marked expanded and handed to ReportAdapter. The adapter's listener updates the submit button's
 * selected state. The same lintItemSel check gates submission, which shows a toast and closes the
 * screen after a delay.
 */
package patriarch.interflow.ui.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.eldevio.common.base.BaseActivity
import com.eldevio.common.utils.ToastUtils

import patriarch.R
import patriarch.interflow.adapter.ReportAdapter
import patriarch.interflow.model.JSON
import patriarch.interflow.model.ReportTypeModel

class ReportActivity : BaseActivity() {

    /**
     * This is null only until initView assigns it. Callers use safe calls, so a null adapter
     * counts as nothing selected.
     */
    var adapter:ReportAdapter?=null
    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Above API M both this block and the next one run, so the next assignment replaces these
        // visibility flags and leaves only light status bar plus layout fullscreen. On exactly API
        // M, only the next block runs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.statusBarColor = Color.TRANSPARENT;
        }

        if (Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility  = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        setContentView(R.layout.activity_report)

        initView()
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.re_return).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_title).setText("举报")
        findViewById<Button>(R.id.btn_report).setText("提交举报信息")

        adapter = ReportAdapter(this)

        val gridLayoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        val gson = Gson()
        val reportTypeModels: ArrayList<ReportTypeModel> = gson.fromJson(
            JSON,
            object : TypeToken<ArrayList<ReportTypeModel>>() {}.type
        )

        // Sets isExpand on every group before the list reaches the adapter.
        for (item in reportTypeModels) {
            item.isExpand = true
        }


        adapter?.initMDatas(reportTypeModels)
        adapter?.onReportListener = object :ReportAdapter.OnReportListener{
            override fun reportSelChange() {
                findViewById<Button>(R.id.btn_report).setSelected(adapter?.lintItemSel() == true)
            }
        }


        // Rows with view type 1 fill both columns, since spanCount is 2. Every other row takes one
        // column, so those rows pair up two per line.
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter?.getItemViewType(position) == 1) gridLayoutManager.spanCount else 1
            }
        });



        findViewById<Button>(R.id.btn_report).setOnClickListener {
            if(adapter?.lintItemSel() == true){
                // With something selected, the success toast and finish run on the main looper
                // 1500 ms later. Otherwise a prompt toast shows at once and the screen stays open.
                handler.postDelayed(object :Runnable{
                    override fun run() {
                        ToastUtils.toastImgMsg(this@ReportActivity,"提交成功")
                        finish()
                    }
                },1500)
                return@setOnClickListener
            }
            ToastUtils.shortToastMessage(this@ReportActivity,"请选择举报项")
        }
    }

}
