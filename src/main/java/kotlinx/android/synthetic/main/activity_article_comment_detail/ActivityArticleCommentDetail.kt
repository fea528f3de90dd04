/*
 * Stands in for the view accessors that the kotlin-android-extensions compiler plugin generated from
 * layout activity_article_comment_detail (the plugin no longer runs): one property per view id, looked up with findViewById.
 */
package kotlinx.android.synthetic.main.activity_article_comment_detail

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import patriarch.R

/**
 * Each property runs findViewById on every read and caches nothing, so code that uses a view often
 * can keep the result in a local. The lookup searches the activity's current view hierarchy, so it
 * finds these ids only after the layout has been set.
 */
val Activity.c_article_widget: View get() = findViewById(R.id.c_article_widget)
/**
 * Typed as plain View, so only View members work without a cast. re_return and tv_title are also
 * declared, with the same ids, in the other layouts' packages; the import decides which one is
 * used.
 */
val Activity.re_return: View get() = findViewById(R.id.re_return)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.img_send: ImageView get() = findViewById(R.id.img_send)
val Activity.tv_article_title: TextView get() = findViewById(R.id.tv_article_title)
val Activity.img_article_cover: ImageView get() = findViewById(R.id.img_article_cover)
val Activity.img_author_head: ImageView get() = findViewById(R.id.img_author_head)
val Activity.tv_author_name: TextView get() = findViewById(R.id.tv_author_name)
val Activity.tv_show_time: TextView get() = findViewById(R.id.tv_show_time)
val Activity.tv_comment_intro: TextView get() = findViewById(R.id.tv_comment_intro)
val Activity.edit_input: EditText get() = findViewById(R.id.edit_input)
val Activity.tv_child_comment_num: TextView get() = findViewById(R.id.tv_child_comment_num)
val Activity.recycler_view_child_comment: RecyclerView get() = findViewById(R.id.recycler_view_child_comment)
val Activity.tv_good: TextView get() = findViewById(R.id.tv_good)
