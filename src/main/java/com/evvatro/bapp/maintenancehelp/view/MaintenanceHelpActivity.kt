/*
 * Hosts a single HelpFragment under a toolbar whose navigation button closes the screen. On a
 * fresh start the fragment is built from the UserCar passed as the "car" extra. After recreation
 * the same fragment instance is restored from saved state, using the key "HelpFragment" that
 * onSaveInstanceState writes.
 */
package com.evvatro.bapp.maintenancehelp.view

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.evvatro.bapp.R
import com.evvatro.bapp.base.BaseActivity
import com.evvatro.bapp.entity.UserCar

class MaintenanceHelpActivity : BaseActivity() {
    private var mHelpFragment: HelpFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintenance_help)
        initToolbar()
        // Restoring rather than rebuilding keeps the fragment's saved state; the "car" extra is
        // read only on a fresh start.
        mHelpFragment = if (savedInstanceState != null) {
            supportFragmentManager.getFragment(savedInstanceState, "HelpFragment") as HelpFragment?
        } else {
            HelpFragment.newInstance(intent.getParcelableExtra<UserCar>("car"))
        }

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.root, mHelpFragment!!)
                .commit()
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // An empty title hides the default label on the toolbar.
        toolbar.title = ""
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        finish()
                    }
                })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onCreate, or the fragment is rebuilt instead of
        // restored.
        supportFragmentManager.putFragment(outState, "HelpFragment", mHelpFragment!!)
    }

}
