/*
 * Opens a Weex page, binds its QccrCarModule through the engine and follows each module call
 * through the activities it starts: the car category chooser, its series and model-year screens,
 * the VIN photo path and the two scanners. The static helpers are shared with the WeexCommon
 * tests: page grants the camera and storage permissions and opens the page, and module binds a
 * module to the page's instance. next and started run the activity that the previous one started,
 * and handBack returns its result. The answer field holds whatever the module passed to the JS
 * callback, so a null there after a flow means the JS got no answer.
 */
package com.evvatro.bapp.weex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvatro.bapp.R;
import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.carcategorychoose.adapter.CategoryAdapt;
import com.evvatro.bapp.carcategorychoose.entity.CarCategory;
import com.evvatro.bapp.carcategorychoose.view.CarCategoryChooseActivity;
import com.evvatro.bapp.carcategorychoose.view.CarNewCategoryActivity;
import com.evvatro.bapp.carcategorychoose.view.CarPauseActivity;
import com.evvatro.bapp.entity.CarInfo;
import com.evvatro.bapp.entity.CarNewCategory;
import com.evvatro.bapp.entity.UserCar;
import com.evvatro.bapp.entity.ScanVehicleInfo;
import com.evvatro.bapp.entity.ScanVinInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.lordera.weex.QccrWeexActivity;
import com.lordera.weex.extend.module.entity.WeexJumpArgs;
import com.luck.picture.lib.PictureSelectorActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;
import com.yzq.zxinglibrary.scann.VINScannActivity;
import com.yzq.zxinglibrary.scann.VehicleScanActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Weex JS calls QccrCarModule on a page the app opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QccrCarModuleTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The last value the module handed to the JS callback; JUnit makes a new test object for each
     * test, so it starts out null.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    @After
    public void noPhoto() {
        // Clears the photo path that recognise sets, so that a later test's picker does not return
        // the same file.
        System.clearProperty(PictureSelectorActivity.FILES);
    }

    /** A Weex page as the app opens it, with the permissions granted. */
    public static WeexActivity page() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return WeexCommonTest.openPage();
    }

    /** The engine's part of a JS module call: the page's module object registered under name. */
    @SuppressWarnings("unchecked")
    public static <T extends WXModule> T module(QccrWeexActivity page, String name) throws Exception {
        // mInstance is declared on QccrWeexActivity, so it is looked up there by reflection, which
        // also reaches it on subclasses such as WeexActivity.
        Field field = QccrWeexActivity.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        // bindModule makes the module object for that instance, as the engine does when the JS
        // calls a module by name; the cast is unchecked, so a wrong type shows up at the caller's
        // assignment.
        return (T) WXSDKEngine.bindModule(name, (WXSDKInstance) field.get(page));
    }

    /** Starts the activity that the given one started last. */
    public static <A extends Activity> A next(Activity from, Class<A> type) {
        // Takes the next started intent off the queue, so a second call sees the start after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once, naming both classes, if the started activity is not of the expected type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the activity that the given one started for a result (once the permission check is done). */
    public static Activity started(Activity from) throws Exception {
        AtomicReference<ShadowActivity.IntentForResult> started = new AtomicReference<>();
        // Robolectric records plain starts with a negative request code, so those entries are
        // skipped and only a real for-result start is kept.
        StandIn.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            if (next != null && next.requestCode >= 0) started.set(next);
            return started.get() != null;
        });
        Intent intent = started.get().intent;
        // The class is resolved from the intent's component, so the caller need not know which
        // activity was started.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Idling the main looper lets work posted during the new activity's setup run before the
        // caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Hands the result of the finished activity back to the one that started it. */
    public static void handBack(Activity from, Activity done) {
        assertTrue(done.isFinishing());
        // Passes the original request intent with the finished activity's result code and data, as
        // the system does on return to the caller.
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * Because handBack asserts that the activity is finishing, this fits only activities that
     * finish during their own setup.
     */
    public static Activity forResult(Activity from) throws Exception {
        Activity activity = started(from);
        handBack(from, activity);
        return activity;
    }

    /** The image as a PNG file. */
    public static File png(Bitmap image) throws IOException {
        // A temporary file whose path the caller passes on through a system property.
        File file = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView binds no rows until it is measured and laid out; the fixed 1080 by 4000
        // frame gives the rows room, and findViewHolderForAdapterPosition returns null for a row
        // outside it.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the first series of the chosen brand and waits for its model years. */
    private CarNewCategoryActivity firstSeriesYears(CarCategoryChooseActivity chooser) {
        RecyclerView series = chooser.findViewById(R.id.lv_series_list);
        // Series arrive after a request, so the list is awaited before its first row is clicked.
        StandIn.await(() -> series.getAdapter().getItemCount() > 0);
        row(series, 0).performClick();
        // The click starts the third-level screen, which is then run from the chooser's started
        // intent.
        CarNewCategoryActivity level3 = next(chooser, CarNewCategoryActivity.class);
        RecyclerView years = level3.findViewById(R.id.categoryView);
        StandIn.await(() -> years.getAdapter().getItemCount() > 0);
        return level3;
    }

    private CarCategoryChooseActivity chooser(WeexActivity page) throws Exception {
        QccrCarModule module = module(page, "QccrCarModule");
        // The callback stores the module's answer, which arrives only once a car has been chosen.
        module.chooseCar(answer::set);
        return next(page, CarCategoryChooseActivity.class);
    }

    @Test
    public void chosenCarGoesBackToTheJs() throws Exception {
        WeexActivity page = page();
        CarCategoryChooseActivity chooser = chooser(page);
        RecyclerView brands = chooser.findViewById(R.id.rv);
        // More than one item means that the hot-brand row and at least one listed brand have
        // loaded.
        StandIn.await(() -> brands.getAdapter().getItemCount() > 1);
        // Row 0 holds the nested list of hot brands; rows from 1 on are the brands themselves.
        RecyclerView hot = row(brands, 0).findViewById(R.id.rvCity);
        assertEquals(3, hot.getAdapter().getItemCount());
        StringBuilder names = new StringBuilder();
        for (int i = 1; i < brands.getAdapter().getItemCount(); i++) {
            names.append(((TextView) row(brands, i).findViewById(R.id.tv_car_name)).getText()).append(',');
        }
        // Each name is followed by a comma, so the four brands give a string that ends in a comma.
        assertEquals("by initial", "奥迪,宝马,大众,丰田,", names.toString());

        EditText search = chooser.findViewById(R.id.et_search);
        RecyclerView found = chooser.findViewById(R.id.lv_car_search_list);
        // Typing filters the search list: one match for a known series, then none for an unknown
        // name, which shows the empty view.
        search.setText("迈腾");
        StandIn.await(() -> found.getAdapter().getItemCount() == 1);
        search.setText("特斯拉");
        StandIn.await(() -> found.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.view_empty).getVisibility());
        search.setText("");

        // Opens the second hot brand; its first series gives the car checked at the end.
        row(hot, 1).performClick();
        CarNewCategoryActivity level3 = firstSeriesYears(chooser);
        RecyclerView years = level3.findViewById(R.id.categoryView);
        // The year is written to a Parcel and read back, which checks that the nested sale models
        // and their prices survive the trip between screens.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable((CarNewCategory) ((CategoryAdapt) years.getAdapter()).getItem(0), 0);
        // Rewinding to 0 is needed before reading, since writing leaves the position at the end of
        // the data.
        parcel.setDataPosition(0);
        CarNewCategory year = parcel.readParcelable(CarNewCategory.class.getClassLoader());
        assertEquals("a year with its sale models' prices passes to another screen", "34.39",
                year.getVehicleTypeTreeROList().get(0).getFiveLevelPropertyROS().get(0).getGuidePrice());
        ((LinearLayout) row(years, 0).findViewById(R.id.item)).getChildAt(0).performClick();
        // Choosing a model opens CarPauseActivity; by then the chooser is finishing and the module
        // has answered with the car.
        next(level3, CarPauseActivity.class);

        assertTrue(chooser.isFinishing());
        // The answer is a CarInfo whose category name joins brand and series with a space.
        CarInfo car = (CarInfo) answer.get();
        assertEquals("宝马 宝马3系", car.getCarCategoryName());
        assertEquals("2.0T", car.getVolume());
        assertEquals("2022款 325Li M运动套装", car.getSaleModel());
    }

    @Test
    public void displacementWithNoModelYearsShowsAnEmptyList() throws Exception {
        CarCategoryChooseActivity chooser = chooser(page());
        RecyclerView brands = chooser.findViewById(R.id.rv);
        StandIn.await(() -> brands.getAdapter().getItemCount() > 1);
        // The second hot brand again, then, below, the third displacement item, which has no model
        // years.
        row(row(brands, 0).findViewById(R.id.rvCity), 1).performClick();
        CarNewCategoryActivity level3 = firstSeriesYears(chooser);
        RecyclerView years = level3.findViewById(R.id.categoryView);
        TextView header = level3.findViewById(R.id.category_top);
        row(level3.findViewById(R.id.pailiangView), 2).performClick(); // 1.5T, no model years
        // An empty header shows that the model-year list was reloaded for that displacement.
        StandIn.await(() -> header.getText().length() == 0);
        assertEquals(0, years.getAdapter().getItemCount());
    }

    @Test
    public void chooserShowsAMessageWithAPercentSignAndLeavesTheEventBusWhenClosed() throws Exception {
        WeexActivity page = page();
        QccrCarModule module = module(page, "QccrCarModule");
        module.chooseCar(answer::set);
        // Built here instead of through next so that the controller is kept for destroy below.
        ActivityController<CarCategoryChooseActivity> chooser = Robolectric.buildActivity(CarCategoryChooseActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        // The message holds a percent sign and must reach the toast unchanged.
        chooser.get().toast("已优惠10%");
        assertEquals("已优惠10%", ShadowToast.getTextOfLatestToast());

        // The presenter is read by reflection; it is registered with EventBus while the screen is
        // up and must no longer be once the screen is destroyed.
        Object presenter = ReflectionHelpers.getField(chooser.get(), "mPresenter");
        assertTrue(EventBus.getDefault().isRegistered(presenter));
        chooser.destroy();
        assertFalse(EventBus.getDefault().isRegistered(presenter));
    }

    @Test
    public void carKnownByItsModelIdAloneTakesBrandAndDisplacement() {
        UserCar car = new UserCar();
        // Only the second-level id is set; with empty displacement and year categories the level
        // stays at 0.
        car.setTwoCategoryId(201);
        car.setDisplacementYear(new CarCategory(), new CarCategory());
        assertEquals(0, car.getCarLevel());
        CarCategory series = new CarCategory();
        series.setCarCategoryName("宝马3系");
        // setBrand with an empty brand and a named series; level 2 then returns that series.
        car.setBrand(new CarCategory(), series);
        assertEquals("宝马3系", car.getCarCategoryByLevel(2).getCarCategoryName());
    }

    /** The VIN page's params after the photo is picked in the chooser. */
    private String recognise(Bitmap photo) throws Exception {
        // The photo's path is set for the picker before the chooser opens, so the picker returns
        // that file.
        System.setProperty(PictureSelectorActivity.FILES, png(photo).getPath());
        CarCategoryChooseActivity chooser = chooser(page());
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.ll_car_vin).getVisibility());
        chooser.findViewById(R.id.ll_car_vin).performClick();
        // Lets the dialog opened by the VIN click appear before its photo item is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        // Runs the picker and hands the photo back; the chooser then reads the VIN, finishes and
        // opens the Weex result page.
        forResult(chooser);
        StandIn.await(chooser::isFinishing);
        WeexJumpArgs args = shadowOf(chooser).getNextStartedActivity().getParcelableExtra("data");
        assertTrue(args.getPath().endsWith("scanResult/VINScanResult.js"));
        // The result comes as a JSON string under weex_string_params, which callers search for the
        // vinCode field.
        return (String) args.getParams().get("weex_string_params");
    }

    @Test
    public void vinIsReadFromAPhoto() throws Exception {
        String vin = "LSVAU2180N2183294";
        // A Code 128 barcode of the VIN, 600 by 160, copied into the bitmap pixel by pixel as
        // black on white.
        BitMatrix bars = new Code128Writer().encode(vin, BarcodeFormat.CODE_128, 600, 160);
        Bitmap photo = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                photo.setPixel(x, y, bars.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        assertTrue(recognise(photo).contains("\"vinCode\":\"" + vin + "\""));
        // A plain white photo holds no code, so the same path answers with an empty vinCode.
        photo.eraseColor(0xffffffff);
        assertTrue("none found", recognise(photo).contains("\"vinCode\":\"\""));
    }

    private void refused(QccrWeexActivity page, Class<?> scanner) throws Exception {
        // Reset so that the latest toast can only come from this scanner.
        ShadowToast.reset();
        // The scanner finishes during setup on the licence refusal, so forResult can hand its
        // result back at once.
        assertEquals(scanner, forResult(page).getClass());
        assertEquals("授权失败！200", ShadowToast.getTextOfLatestToast());
        // The refusal ends the scan without answering the JS.
        assertNull(answer.get());
    }

    @Test
    public void vinScannerEndsOnTheLicenceRefusal() throws Exception {
        WeexActivity page = page();
        QccrCarModule module = module(page, "QccrCarModule");
        module.scanVin(answer::set);
        refused(page, VINScannActivity.class);
    }

    @Test
    public void vehicleLicenceScanEndsOnTheLicenceRefusal() throws Exception {
        WeexActivity page = page();
        QccrCarModule module = module(page, "QccrCarModule");
        module.scanVehicle(answer::set);
        refused(page, VehicleScanActivity.class);
    }

    /** The scanner ends with its success code but hands back no result. */
    private void noResult(WeexActivity page) {
        StandIn.await(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        // The data is an empty intent, so the module finds no result extra in it.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, 200, new Intent());
    }

    @Test
    public void scannersWithoutAResultAnswerTheJsEmpty() throws Exception {
        WeexActivity page = page();
        QccrCarModule module = module(page, "QccrCarModule");
        module.scanVin(answer::set);
        noResult(page);
        // With no result the VIN answer holds an empty code and the vehicle answer null info.
        assertEquals("", ((ScanVinInfo) answer.get()).getVinCode());
        module.scanVehicle(answer::set);
        noResult(page);
        assertNull(((ScanVehicleInfo) answer.get()).getInfo());
    }
}
