// Stand-in for the kotlin-android-extensions plugin's generated accessors of layout activity_main.xml
// (kotlinx.android.synthetic.main.activity_main.*), which no Maven build makes: one property per view id
// that the code uses, typed as the view in the layout.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.evvatro.bapp.R
import com.evvatro.bapp.widget.MainTabBottomBar

val Activity.bottom_bar: MainTabBottomBar get() = findViewById<MainTabBottomBar>(R.id.bottom_bar)
val Activity.main_tab_scan: TextView get() = findViewById<TextView>(R.id.main_tab_scan)
val Activity.mFilterRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mFilterRecyclerView)
val Activity.drawer_layout: DrawerLayout get() = findViewById<DrawerLayout>(R.id.drawer_layout)
val Activity.btn_confirm: TextView get() = findViewById<TextView>(R.id.btn_confirm)
val Activity.btn_reset: TextView get() = findViewById<TextView>(R.id.btn_reset)
