/*
 * Hosts two tabs that switch between an ObsDayFragment and an ObsCourseFragment inside the
 * id_content container, and marks the chosen tab's icon and label as selected. onCreate connects
 * the two tab views to selectTabUi and picks up any fragments the fragment manager already holds,
 * so existing instances are reused. Each selectTabUi call opens one transaction, hides whichever
 * fragments exist and clears every tab highlight. It then adds or shows the chosen fragment,
 * highlights its tab and commits.
 */
package patriarch.observation.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.eldevio.common.base.BaseActivity

import patriarch.R

class ObsChildRecordActivity : BaseActivity() {
    private var observationDayFragment: Fragment? = null
    private var observationCourseRecordFragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_obs_child_record)
        findViewById<ConstraintLayout>(R.id.c_observation_day).setOnClickListener { selectTabUi(0) }
        findViewById<ConstraintLayout>(R.id.c_observation).setOnClickListener { selectTabUi(1) }
        // Fragments that the manager restored after a recreation are found here by type. If these
        // fields stayed null, the next tab switch would add a second instance on top of the
        // restored one.
        observationDayFragment = supportFragmentManager.fragments.filterIsInstance<ObsDayFragment>().firstOrNull()
        observationCourseRecordFragment = supportFragmentManager.fragments.filterIsInstance<ObsCourseFragment>().firstOrNull()
        // The daily tab is shown first each time the activity is created.
        selectTabUi(0)

    }

    /**
     * A tabNum of 0 picks the daily tab and 1 picks the course tab. Any other value hides both
     * fragments and leaves no tab highlighted.
     */
    private fun selectTabUi(tabNum: Int) {
        val beginTransaction = supportFragmentManager.beginTransaction()
        hideFragment(beginTransaction)
        resetImg()
        if (tabNum == 0) {// 每日观察
            // The fragment is created and added only on its first selection. After that it is only
            // shown again, so its view and state survive tab switches.
            if (observationDayFragment == null) {
                observationDayFragment = ObsDayFragment()
                beginTransaction.add(R.id.id_content, observationDayFragment!!)
            } else {
                beginTransaction.show(observationDayFragment!!)
            }
            findViewById<ImageView>(R.id.img_observation_day).isSelected = true
            findViewById<TextView>(R.id.tv_observation_day).isSelected = true
        }

        if (tabNum == 1) {// 课程·活动观察记录
            if (observationCourseRecordFragment == null) {
                observationCourseRecordFragment = ObsCourseFragment()
                beginTransaction.add(R.id.id_content, observationCourseRecordFragment!!)
            } else {
                beginTransaction.show(observationCourseRecordFragment!!)
            }
            findViewById<ImageView>(R.id.img_observation).isSelected = true
            findViewById<TextView>(R.id.tv_observation).isSelected = true
        }
        // commitAllowingStateLoss lets the commit go ahead even after the activity's state has
        // been saved. The change may then be lost if that state is restored.
        beginTransaction.commitAllowingStateLoss()
    }

    private fun resetImg() {
        findViewById<ImageView>(R.id.img_observation_day).isSelected = false
        findViewById<TextView>(R.id.tv_observation_day).isSelected = false
        findViewById<ImageView>(R.id.img_observation).isSelected = false
        findViewById<TextView>(R.id.tv_observation).isSelected = false
    }

    /**
     * Hides the fragments that have been created so that the chosen one is then the only one
     * shown. The course fragment is checked only after the daily one is found.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (observationDayFragment == null) {
            return
        }
        transaction.hide(observationDayFragment!!)
        if (observationCourseRecordFragment == null) {
            return
        }
        transaction.hide(observationCourseRecordFragment!!)
    }

}
