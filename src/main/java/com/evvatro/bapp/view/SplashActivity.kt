package com.evvatro.bapp.view

import android.os.Bundle
import com.evvatro.bapp.base.BaseActivity
import com.evvatro.bapp.component.dialog.PrivacyPolicyDialog
import com.evvatro.bapp.util.SchemeJump
import com.evvatro.bapp.util.SharedPreferencesUtils

/**
 * 启动页: the privacy consent until it is agreed (stored under "privacy_agreed"; disagreeing closes
 * the app), then home when a user is stored, else the login page.
 */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SharedPreferencesUtils["privacy_agreed", false]) return open()
        val dialog = PrivacyPolicyDialog.create(supportFragmentManager, this)
        dialog.setOnClickListener(object : PrivacyPolicyDialog.OnClickListener {
            override fun onCancelClick() = finish()

            override fun onConfirmClick() {
                SharedPreferencesUtils.put("privacy_agreed", true)
                dialog.dismiss()
                open()
            }
        })
        dialog.show()
    }

    private fun open() {
        if (SharedPreferencesUtils.getUser().userId != 0) {
            SchemeJump.jump(this, "qccrmerchant://home", "")
        } else {
            SchemeJump.jumpWeex(this, "loginPassword", hashMapOf("navigationBarHidden" to true, "statusBarHidden" to true))
        }
        finish()
    }
}
