/*
 * Shows a full-screen transparent popup with two linked lists: semesters from the given
 * AvailableSemesterModel list, and the months of whichever semester was last picked. The month
 * list starts with the first semester's months. Picking a semester in
 * ObsEmotionsSemesterSelAdapter rebuilds availableMonthModelList and hands it to monthAdapter
 * through initMDatas, while month picks go straight to the caller's listener. The window setup
 * matches the week picker, and showNougatApp opens the popup below an anchor view, sized on API 24
 * and up to the space under it.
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
import patriarch.observation.adapter.ObsEmotionsMonthSelAdapter
import patriarch.observation.adapter.ObsEmotionsSemesterSelAdapter
import patriarch.observation.mvp.model.AvailableMonthModel
import patriarch.observation.mvp.model.AvailableSemesterModel

/**
 *
 *  描述：选择月份
 *
 */
class ObsSelMonthPopWindow(
    context: Context,
    availableMonthModelSet: ArrayList<AvailableSemesterModel>,
    onObsEmotionsMonthListener: ObsEmotionsMonthSelAdapter.OnObsEmotionsMonthListener)
    : PopupWindow(context) {
    /**
     * Months shown in the month list. Each semester pick replaces this with a fresh list, so the
     * adapter only sees the new months through initMDatas.
     */
    private var availableMonthModelList : ArrayList<AvailableMonthModel> = ArrayList() // 可用月份
    /**
     * Held as a field so the semester callback can reach the month adapter, which is built later
     * in init.
     */
    private var monthAdapter : ObsEmotionsMonthSelAdapter? = null
    init {
        try {
            val popView = LayoutInflater.from(context).inflate(R.layout.pop_window_sel_month, null, false)
            val recyclerViewSelSemester: RecyclerView = popView.findViewById(R.id.recycler_view_sel_semester)
            val recyclerViewSelHourRoster: RecyclerView = popView.findViewById(R.id.recycler_view_sel_month)

            popView.setOnClickListener { dismiss() }
            recyclerViewSelSemester.setHasFixedSize(true)
            val screenHeight = ScreenUtils.getScreenHeight(context)
            // Only the month list is capped, at a third of the screen height, and only when its
            // layout params height is above that; a 2400 px screen gives an 800 px cap.
            recyclerViewSelHourRoster.viewTreeObserver.addOnGlobalLayoutListener {
                // 列表高度不超过屏幕高度的三分之一
                val layoutParams = recyclerViewSelHourRoster.layoutParams
                val height1 = layoutParams.height
                if (height1 > screenHeight / 3) {
                    layoutParams.height = screenHeight / 3
                    recyclerViewSelHourRoster.layoutParams = layoutParams
                }
            }
            recyclerViewSelSemester.layoutManager = LinearLayoutManager(context)
            recyclerViewSelHourRoster.layoutManager = LinearLayoutManager(context)
            // Requires at least one semester: index 0 on an empty list throws
            // IndexOutOfBoundsException, which the NullPointerException handler below does not
            // catch.
            val availableMonthModelsFirst = availableMonthModelSet[0].availableMonthList
            this.availableMonthModelList.addAll(availableMonthModelsFirst)
            val adapter = ObsEmotionsSemesterSelAdapter(context, availableMonthModelSet)
            adapter.onObsSelSemesterListener = object : ObsEmotionsSemesterSelAdapter.OnObsEmotionsSemesterListener {
                override fun obsSelSemesterCallBack(availableSemesterModel: AvailableSemesterModel?) {
                    // A null semester, or one with a null month list, leaves the month list empty.
                    availableMonthModelList = ArrayList()
                    availableSemesterModel?.let {
                        val availableMonthList = it.availableMonthList
                        if (null != availableMonthList) {
                            availableMonthModelList.addAll(availableMonthList)
                        }
                    }

                    monthAdapter?.initMDatas(availableMonthModelList)
                }
            }
            recyclerViewSelSemester.adapter = adapter

            this.monthAdapter = ObsEmotionsMonthSelAdapter(context, availableMonthModelList)
            this.monthAdapter?.onObsSelMonthListener = onObsEmotionsMonthListener
            recyclerViewSelHourRoster.adapter = monthAdapter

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
            // Uses the same sizing as the week picker: e.g. a 2400 px screen with the anchor
            // bottom at 600 gives an 1800 px popup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val rect = Rect()
                view.getGlobalVisibleRect(rect)
                val h = view.resources.displayMetrics.heightPixels - rect.bottom
                height = h
                showAsDropDown(view)
            } else {
                showAsDropDown(view)
            }
        } catch (npe: NullPointerException) {
            npe.printStackTrace()
        }
    }
}
