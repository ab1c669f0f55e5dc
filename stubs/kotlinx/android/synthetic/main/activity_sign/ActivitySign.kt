// Stand-in for the kotlin-android-extensions plugin's generated accessors of layout activity_sign.xml
// (kotlinx.android.synthetic.main.activity_sign.*), which no Maven build makes: one property per view id
// that the code uses, typed as the view in the layout.
package kotlinx.android.synthetic.main.activity_sign

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evvatro.bapp.R
import com.github.gcacace.signaturepad.views.SignaturePad

val Activity.iv_bg: ImageView get() = findViewById<ImageView>(R.id.iv_bg)
val Activity.btn_reset: TextView get() = findViewById<TextView>(R.id.btn_reset)
val Activity.btn_confirm: TextView get() = findViewById<TextView>(R.id.btn_confirm)
val Activity.iv_close: ImageView get() = findViewById<ImageView>(R.id.iv_close)
val Activity.signaturePad: SignaturePad get() = findViewById<SignaturePad>(R.id.signaturePad)
val Activity.loading: FrameLayout get() = findViewById<FrameLayout>(R.id.loading)
