// Stand-in for the kotlin-android-extensions plugin's generated accessors of layout activity_record.xml
// (kotlinx.android.synthetic.main.activity_record.*), which no Maven build makes: one property per view id
// that the code uses, typed as the view in the layout.
package kotlinx.android.synthetic.main.activity_record

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evvatro.bapp.R
import com.evvatro.bapp.audio.RippleView

val Activity.record_btn: TextView get() = findViewById<TextView>(R.id.record_btn)
val Activity.close: ImageView get() = findViewById<ImageView>(R.id.close)
val Activity.rippleView: RippleView get() = findViewById<RippleView>(R.id.rippleView)
val Activity.countDownLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.countDownLayout)
val Activity.countDownText: TextView get() = findViewById<TextView>(R.id.countDownText)
