/*
 * Centered dialog that lists the given semesters in a RecyclerView. It passes the caller's
 * listener to SelSemesterAdapter, so the caller decides what a selection does, including
 * dismissing the dialog.
 */
package patriarch.observation.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import patriarch.R
import patriarch.model.StudentSemesterModel
import patriarch.observation.adapter.SelSemesterAdapter

/**
 * 选择学期
 */
class ObsCourseSelSemesterDialog(context: Context, themeResId: Int, var semesterModels: ArrayList<StudentSemesterModel>?,var onSelSemesterListener: SelSemesterAdapter.OnSelSemesterListener) : Dialog(context, themeResId) {
    /**
     * Dialog runs onCreate when it is first shown, so the list passed to the constructor is read
     * at that point. The layout, centering and adapter are all set up only when a window is
     * present.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_obs_course_sel_semester)
        val window: Window? = window
        if (window != null) {
            val layoutParams: WindowManager.LayoutParams = window.attributes
            layoutParams.gravity = Gravity.CENTER
            window.attributes = layoutParams
            val recyclerView = (findViewById<RecyclerView>(com.melvelor.patriarch.R.id.recycler_view)!!)
            recyclerView.layoutManager = LinearLayoutManager(context)
            val adapter = SelSemesterAdapter(context)
            // The semester list is handed over as it is, nullable type included, along with the
            // isSel flags the caller set.
            adapter.initMDatas(semesterModels)
            adapter.onSelSemesterListener = onSelSemesterListener
            recyclerView.adapter = adapter
        }
    }

}
