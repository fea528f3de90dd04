/*
 * Stands in for the view accessors that the kotlin-android-extensions compiler plugin generated from
 * layout activity_child_healthy_activity (the plugin no longer runs): one property per view id, looked up with findViewById.
 */
package kotlinx.android.synthetic.main.activity_child_healthy_activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.eldevio.common.widget.NoScrollViewPager
import com.google.android.material.tabs.TabLayout
import patriarch.R

val Activity.view_pager: NoScrollViewPager get() = findViewById(R.id.view_pager)
val Activity.tab_layout: TabLayout get() = findViewById(R.id.tab_layout)
val Activity.re_return: View get() = findViewById(R.id.re_return)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
