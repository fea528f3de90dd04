/*
 * Stands in for the view accessors that the kotlin-android-extensions compiler plugin generated from
 * layout activity_medical_examination_report (the plugin no longer runs): one property per view id, looked up with findViewById.
 */
package kotlinx.android.synthetic.main.activity_medical_examination_report

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import patriarch.R

val Activity.re_return: View get() = findViewById(R.id.re_return)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
