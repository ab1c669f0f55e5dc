/*
 * Starts SplashActivity through the package's launcher intent, three times in one test. Cancelling
 * the consent dialog finishes the activity and starts nothing. Confirming it finishes the activity
 * and opens the Weex login page. After a login, the next launch goes straight to MainActivity and
 * shows no new consent dialog.
 */
package com.evvatro.bapp.view;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.evvatro.bapp.R;
import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.view.main.MainActivity;
import com.evvatro.bapp.weex.WeexActivity;
import com.lordera.weex.extend.module.entity.WeexJumpArgs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: the privacy consent until agreed, then the login page or home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity launch() {
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Asserting the launcher component ties the test to the manifest's launcher entry, not
        // just to a class picked by name.
        assertEquals(SplashActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, main).setup().get();
    }

    @Test
    public void consentUntilAgreedThenTheLoginPageOrHome() {
        SplashActivity splash = launch();
        // The consent dialog is the latest one shown; tv_cancel declines it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        // Declining starts no other activity, so the app just closes.
        assertNull(shadowOf(app).getNextStartedActivity());

        splash = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.tv_confirm).performClick();
        assertTrue(splash.isFinishing());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), login.getComponent().getClassName());
        // Without a login, consent leads to the password login script.
        assertEquals(standIn.url + "digitalstore/weex/loginPassword.js", ((WeexJumpArgs) login.getParcelableExtra("data")).getPath());

        standIn.login("13800000001");
        launch();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The latest dialog is still the object that was confirmed earlier, which shows that the
        // third launch opened no new one.
        assertTrue("asked once", ShadowDialog.getLatestDialog() == consent);
    }
}
