// Stand-in for the kotlin-android-extensions plugin's generated accessors of layout activity_index_search.xml
// (kotlinx.android.synthetic.main.activity_index_search.*), which no Maven build makes: one property per view id
// that the code uses, typed as the view in the layout.
package kotlinx.android.synthetic.main.activity_index_search

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.evvatro.bapp.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
val Activity.refreshSearch: SmartRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.refreshSearch)
