/*
 * Shows a full-screen transparent popup with a single list of PlanWeekModel weeks, built by
 * ObsCourseWeekSelAdapter, and passes the caller's listener straight to that adapter as its
 * selection callback. All setup happens in the constructor: it inflates the layout, wires the
 * list, scrolls to the first week marked isSel, then sets up the window. showNougatApp then opens
 * the popup below an anchor view. On API 24 and up it first shrinks the height to the space left
 * beneath the anchor.
 */
package patriarch.observation.ui.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldevio.common.utils.ScreenUtils
import patriarch.R
import patriarch.observation.adapter.ObsCourseWeekSelAdapter
import patriarch.observation.mvp.model.PlanWeekModel

/**
 *
 *  描述：选择观察课程周次
 *
 */
class ObsCourseSelWeekPopWindow(context: Context,
                                planWeekModels: ArrayList<PlanWeekModel>,
                                obsSelWeekListener: ObsCourseWeekSelAdapter.OnObsSelWeekListener?
) : PopupWindow(context) {
    init {
        try {
            val popView = LayoutInflater.from(context).inflate(R.layout.pop_window_t_plan_sel, null, false)

            val recyclerViewSelWeek: RecyclerView = popView.findViewById(R.id.recycler_view_sel_week)
            popView.setOnClickListener { dismiss() }
            recyclerViewSelWeek.setHasFixedSize(true)
            val screenHeight = ScreenUtils.getScreenHeight(context)
            // Runs on every layout pass and caps the list at a third of the screen height, but
            // only when its layout params hold a height above that cap; e.g. a 1920 px screen and
            // a height of 800 gives 640.
            recyclerViewSelWeek.viewTreeObserver.addOnGlobalLayoutListener {
                // 列表高度不超过屏幕高度的三分之一
                val layoutParams = recyclerViewSelWeek.layoutParams
                val height1 = layoutParams.height
                if (height1 > screenHeight / 3) {
                    layoutParams.height = screenHeight / 3
                    recyclerViewSelWeek.layoutParams = layoutParams
                }
            }
            recyclerViewSelWeek.layoutManager = LinearLayoutManager(context)
            val adapter = ObsCourseWeekSelAdapter(context, planWeekModels)
            adapter.onObsSelWeekListener = obsSelWeekListener
            recyclerViewSelWeek.adapter = adapter

            // 滚动到已选择Item
            for (i in planWeekModels.indices) {
                val weekModel = planWeekModels[i]
                // Only the first week with isSel is scrolled to; if no week is marked, the list
                // stays at the top.
                if (weekModel.isSel) {
                    // 定位到指定位置
                    recyclerViewSelWeek.scrollToPosition(i)
                    break
                }
            }
            contentView = popView
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = FrameLayout.LayoutParams.MATCH_PARENT
            isFocusable = true
            isOutsideTouchable = true
            update()
            // 透明背景
            val dw = ColorDrawable(Color.TRANSPARENT)
            setBackgroundDrawable(dw)
        }catch (npe: NullPointerException) {npe.printStackTrace()}
    }

    fun showNougatApp(view: View) {
        try {
            // On N and up the height becomes the screen height minus the anchor's global bottom
            // edge, so the popup fills only the area below the anchor: a 1920 px screen with the
            // bottom at 400 gives 1520. Older versions keep the MATCH_PARENT height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val rect = Rect()
                view.getGlobalVisibleRect(rect)
                val h = view.resources.displayMetrics.heightPixels - rect.bottom
                height = h
                showAsDropDown(view)
            } else {
                showAsDropDown(view)
            }
        }catch (npe: NullPointerException) {npe.printStackTrace()}
    }
}
