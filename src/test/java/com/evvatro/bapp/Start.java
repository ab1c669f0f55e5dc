/*
 * Drives the app in Robolectric from a chosen entry point to a settled screen and reports that
 * screen. The three system properties pick the first intent. launch turns each intent into a
 * resumed activity, and the loop follows whatever that activity starts, idling the main looper
 * between hops. The last activity reached is drawn into a bitmap with its own showing dialog
 * centred on top, and its visible texts are printed in tree order.
 */
package com.evvatro.bapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvatro.bapp.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: App from the manifest, the stand-in server (StandIn), then the launcher activity, or
 * -Dstart.activity=class, or
 * -Dstart.uri=link (handed to the home's onNewIntent, the way a push tap or an outside link
 * reaches the app, which routes it), signed in first with
 * -Dstart.login=phone (a user of the stand-in server's data). Runs the main looper until idle,
 * follows the activities that get started, saves the screen as target/screen.png and prints the
 * texts on screen. Run: mvn -q test -Dtest=Start [-Dstart.activity=…|-Dstart.uri=…] [-Dstart.login=…]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * JUnit runs StandIn's before and after around the test, so the server, the preferences and
     * the SDK are ready before any property is read.
     */
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "");
        String uri = System.getProperty("start.uri", "");
        String phone = System.getProperty("start.login", "");
        // Signing in happens before any activity is built, so screens find the stored user when
        // they are first created.
        if (!phone.isEmpty()) {
            standIn.login(phone);
        }
        Intent intent;
        Activity activity = null;
        if (!uri.isEmpty()) {
            // setup takes the home activity through create, start and resume before the link
            // arrives, the way a running app would receive it.
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            // Idling runs whatever the home posted while routing; the home itself stays as the
            // fallback screen if it starts nothing.
            shadowOf(Looper.getMainLooper()).idle();
            activity = home.get();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } else if (!name.isEmpty()) {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        } else {
            // This intent has no component, so launch resolves it through the package manager to a
            // launcher activity of the manifest.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        }
        // Follows at most five hops, for example launcher to a splash screen to the home. The
        // chain stops early when nothing new was started or when an intent resolves to no
        // activity.
        for (int i = 0; intent != null && i < 5; i++) {
            Activity next = launch(intent);
            if (next == null) {
                break;
            }
            activity = next;
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (activity == null) {
            throw new IllegalStateException("no activity for " + (uri.isEmpty() ? name : uri));
        }
        System.out.println("== " + activity.getClass().getName());
        View screen = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a view that was never laid out still
        // gets a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog keeps the latest dialog of the whole run, so a dialog opened on an earlier
        // screen is skipped.
        if (dialog != null && dialog.isShowing() && ownedBy(dialog, activity)) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.save();
            // Centres the dialog: a 1080 by 1920 screen and a 900 by 600 dialog give an offset of
            // 90 across and 660 down.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f,
                    (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
            System.out.println("== dialog");
            printTexts(dialogView);
        }
        // A relative path, resolved against the process working directory.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getAbsolutePath());
    }

    /** The activity that the intent resolves to, created and resumed; null when none does. */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (cls == null) {
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                return null;
            }
            // When several activities match, the first one returned is used.
            cls = found.get(0).activityInfo.name;
        }
        // Throws if the named class is missing or is not an Activity, which surfaces a wrong
        // start.activity value.
        Class<? extends Activity> type = Class.forName(cls).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Whether the dialog was opened in the activity (an earlier screen's dialog is not shown). */
    private static boolean ownedBy(Dialog dialog, Activity activity) {
        Context context = dialog.getContext();
        // A dialog's context is often a wrapper around the activity, such as a themed context.
        // Unwrapping stops at the activity itself or at a context that wraps nothing further.
        while (context instanceof ContextWrapper && context != activity) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == activity;
    }

    private static void printTexts(View view) {
        // A hidden or gone view skips its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Also matches TextView subclasses such as Button and EditText; empty texts print nothing.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
