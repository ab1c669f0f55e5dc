/*
 * Opens a Weex page the way SchemeJump does and calls WeexCommon on it as the page's JS would,
 * checking what reaches the server, the gallery, the media players, WeChat, WeCom, Umeng and the
 * page's views. openPage, instance, common and component are shared with the other Weex tests;
 * until runs the main looper's clock while it waits, and handBack runs the activity the page
 * started and returns its result. Photo flows go from the module call to a bottom sheet tap, then
 * to the picker fed through PictureSelectorActivity.FILES, then to the upload; answered waits both
 * for the callback and for the loading view to go. answers keeps every callback value in order, so
 * tests index it by call.
 */
package com.evvatro.bapp.weex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioTrack;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.evvatro.bapp.R;
import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.audio.WeexAudioView;
import com.evvatro.bapp.entity.User;
import com.evvatro.bapp.index.bean.ChangeAppEvent;
import com.evvatro.bapp.request.HttpRequestProxy;
import com.evvatro.bapp.util.DrawLongPictureUtil;
import com.evvatro.bapp.util.SchemeJump;
import com.evvatro.bapp.util.SharedPreferencesUtils;
import com.lordera.qccr.utils.ImageUtil;
import com.lordera.weex.WeexPageTest;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.luck.picture.lib.PictureSelectorActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.umeng.commonsdk.UMConfigure;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WeexCommon module as a page in WeexActivity calls it: picking and uploading photos, downloads, audio, preview, screenshots, shares, reports and the UI helpers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeexCommonTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** What the module answered the page, in order. */
    private final List<Object> answers = new CopyOnWriteArrayList<>();
    /**
     * Set by open, which each test that uses the page calls first.
     */
    private WeexActivity page;
    private WeexCommon common;

    /**
     * A Weex page as SchemeJump opens it from a screen, once settled: with the bundle cache on (App), an
     * uncached page renders its bundled asset, then the downloaded bundle, each in a new instance; the JS runs in the last.
     */
    public static WeexActivity openPage() {
        // A plain activity to start from, as SchemeJump jumps from a screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // With the bundle already in the files directory there is one render, otherwise two.
        int renders = new File(from.getFilesDir(), "my.js").exists() ? 1 : 2;
        // Instance ids are numbers handed out in order, so a new instance's id plus the render
        // count is the id of the page's last instance: 7 with two renders means waiting for 9.
        String last = String.valueOf(Integer.parseInt(new WXSDKInstance(from).getInstanceId()) + renders);
        SchemeJump.INSTANCE.jumpWeex(from, "memberCenter/my", new HashMap<>());
        // The start is also recorded as a plain start, so that entry is taken off too, leaving
        // later checks on from with an empty queue.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).getNextStartedActivity();
        WeexActivity page = Robolectric.buildActivity(WeexActivity.class, intent).setup().get();
        // Waiting on the render alone could stop at the bundled asset's render; the id check holds
        // out for the last instance, where the JS runs.
        until(() -> last.equals(instance(page).getInstanceId()) && WeexPageTest.rendered(page.getWindow().getDecorView()));
        return page;
    }

    public static WXSDKInstance instance(Activity page) {
        // Read by reflection from the activity's mInstance field.
        return ReflectionHelpers.getField(page, "mInstance");
    }

    /** The page's WeexCommon, as the engine binds it by its registered name. */
    public static WeexCommon common(Activity page) {
        return (WeexCommon) WXSDKEngine.bindModule("WeexCommon", instance(page));
    }

    /** The page's component of the registered type, as the renderer makes it. */
    public static WXComponent<?> component(Activity page, String type) throws Exception {
        // The renderer's constructor is looked up by its three parameter types and called with no
        // parent container.
        return WXSDKEngine.getComponentClass(type).getConstructor(WXSDKInstance.class, WXVContainer.class,
                BasicComponentData.class).newInstance(instance(page), null, new BasicComponentData(type));
    }

    /** Runs the main looper, its clock too (for delayed posts), until the condition holds. */
    public static void until(BooleanSupplier condition) {
        StandIn.await(() -> {
            // Moving the clock 10 ms each round lets delayed posts run, which idling alone would
            // leave waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }

    /** Runs the activity that the page started for a result and hands its result back. */
    public static void handBack(Activity page, Class<? extends Activity> started) {
        // Waits first, since the page may start the activity only after a permission check or
        // posted work.
        until(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(started.getName(), request.intent.getComponent().getClassName());
        // The started activity sets its result during setup and is not run further.
        Activity activity = Robolectric.buildActivity(started, request.intent).setup().get();
        shadowOf(page).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    /** A JPEG photo of one colour, taken 2024-05-01 10:20:30; with gps, at 30°16'27"N 120°9'18"E. */
    public static String photo(int color, boolean gps) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The tags are added to the saved JPEG in place; saveAttributes rewrites the file with
        // them.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2024:05:01 10:20:30");
        if (gps) {
            // Degrees, minutes and seconds as rationals, the form that EXIF GPS tags take.
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "30/1,16/1,27/1");
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "120/1,9/1,18/1");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        }
        exif.saveAttributes();
        return file.getPath();
    }

    public static byte[] fetch(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // The URL is the failure message, so a failed fetch names the address.
            assertEquals(url, 200, response.code());
            return response.body().bytes();
        }
    }

    public static Bitmap image(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** The pure colour (black, white, red, green, blue, …) nearest to c, as JPEG shifts colours a little. */
    public static int nearest(int c) {
        // Each channel is rounded to 0 or 255 at the midpoint: a JPEG red such as (254, 3, 1)
        // gives pure red.
        return Color.rgb(Color.red(c) > 127 ? 255 : 0, Color.green(c) > 127 ? 255 : 0, Color.blue(c) > 127 ? 255 : 0);
    }

    private void open() {
        page = openPage();
        common = common(page);
    }

    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Taps the item of the photo/camera sheet. */
    private void sheet(int item) {
        // The sheet is a fragment tagged BottomDialog; its view exists only once the fragment is
        // created, so both are awaited.
        until(() -> {
            Fragment sheet = page.getSupportFragmentManager().findFragmentByTag("BottomDialog");
            return sheet != null && sheet.getView() != null;
        });
        page.getSupportFragmentManager().findFragmentByTag("BottomDialog").getView().findViewById(item).performClick();
    }

    /** The picker (gallery or camera) hands back these files. */
    private void pick(String... files) {
        // Paths are joined with the path separator, the form in which the picker takes several
        // files from the property.
        System.setProperty(PictureSelectorActivity.FILES, String.join(File.pathSeparator, files));
        handBack(page, PictureSelectorActivity.class);
    }

    private void answered(int count) {
        // Both conditions are needed, as the callback can come before the loading view hides.
        until(() -> answers.size() >= count && page.findViewById(R.id.loading).getVisibility() == View.GONE);
    }

    @After
    public void clearPicker() {
        System.clearProperty(PictureSelectorActivity.FILES);
    }

    @Test
    public void chosenPhotoIsCompressedUploadedWithItsExifAndAnsweredByUrl() throws Exception {
        open();
        common.chooseImage(answers::add);
        sheet(R.id.tv_photo);
        pick(photo(Color.RED, true));
        answered(1);

        File stored = File.createTempFile("stored", ".jpg");
        // The answer is the uploaded file's URL; its bytes are saved to a file so that the EXIF
        // can be read back.
        Files.write(stored.toPath(), fetch((String) answers.get(0)));
        // Pixel (200, 150) is the centre of the 400 by 300 photo.
        assertEquals(Color.RED, nearest(BitmapFactory.decodeFile(stored.getPath()).getPixel(200, 150)));
        // The GPS latitude survives compression and upload unchanged.
        assertEquals("30/1,16/1,27/1", new ExifInterface(stored.getPath()).getAttribute(ExifInterface.TAG_GPS_LATITUDE));
    }

    @Test
    public void largeSquarePhotoIsScaledDownBeforeTheUpload() throws Exception {
        open();
        Bitmap square = Bitmap.createBitmap(2200, 2200, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        File file = File.createTempFile("square", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        common.chooseImage(answers::add);
        sheet(R.id.tv_photo);
        pick(file.getPath());
        answered(1);

        // The 2200 by 2200 photo comes back 1100 wide, half its side.
        assertEquals(1100, image(fetch((String) answers.get(0))).getWidth());
    }

    @Test
    public void severalPhotosAreUploadedEachAndAnsweredAsAList() throws Exception {
        open();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Map<String, Object> params = new HashMap<>();
        // maxNum is 2 and three files are picked, so only the first two are uploaded, in pick
        // order.
        params.put("maxNum", 2);
        common.chooseMultImage(params, answers::add);
        sheet(R.id.tv_photo);
        pick(photo(Color.RED, false), photo(Color.GREEN, false), photo(Color.BLUE, false));
        answered(1);

        List<?> urls = (List<?>) answers.get(0);
        assertEquals(2, urls.size());
        assertEquals(Color.RED, nearest(image(fetch((String) urls.get(0))).getPixel(200, 150)));
        assertEquals(Color.GREEN, nearest(image(fetch((String) urls.get(1))).getPixel(200, 150)));
    }

    @Test
    public void cameraPhotoGetsTheWatermark() throws Exception {
        open();
        Map<String, Object> params = new HashMap<>();
        // photoRequire skips the sheet, which is why no sheet tap comes before the pick.
        params.put("photoRequire", true);
        params.put("title", "京A12345 进店");
        params.put("subtitle", "2024-05-01 10:20");
        common.chooseWmImage(params, answers::add);
        pick(photo(Color.BLUE, false));
        answered(1);

        Bitmap marked = image(fetch((String) ((List<?>) answers.get(0)).get(0)));
        // The lower-left band must hold over 50 near-white pixels, which come from the drawn text,
        // as the blue photo has none.
        assertTrue("title and subtitle in white, lower left", whiteLowerLeft(marked) > 50);
        // Point (300, 60) lies upper right, away from the text, and keeps the photo's blue.
        assertEquals(Color.BLUE, nearest(marked.getPixel(300, 60)));
    }

    private static int whiteLowerLeft(Bitmap marked) {
        int white = 0;
        for (int x = 0; x < marked.getWidth() / 2; x++) {
            // Left half of the width and bottom quarter of the height: for 400 by 300 that is x 0
            // to 199 and y 225 to 299.
            for (int y = marked.getHeight() * 3 / 4; y < marked.getHeight(); y++) {
                if (nearest(marked.getPixel(x, y)) == Color.WHITE) white++;
            }
        }
        return white;
    }

    @Test
    public void watermarkPickAfterAnExifPickStillGetsTheWatermark() throws Exception {
        open();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        common.chooseImageWithExif(false, answers::add);
        // Cancelling the EXIF sheet leaves no pick pending, and the watermark pick after it must
        // still draw its text.
        sheet(R.id.tv_cancel);
        Map<String, Object> params = new HashMap<>();
        params.put("title", "京A12345 进店");
        common.chooseWmImage(params, answers::add);
        sheet(R.id.tv_photo);
        pick(photo(Color.BLUE, false));
        answered(1);
        // Only a title is set here, so fewer white pixels are asked for than with title and
        // subtitle.
        assertTrue(whiteLowerLeft(image(fetch((String) ((List<?>) answers.get(0)).get(0)))) > 20);
    }

    @Test
    public void frontCameraPhotoWithoutWatermarkIsUploaded() throws Exception {
        open();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Map<String, Object> params = new HashMap<>();
        params.put("photoRequire", true);
        params.put("cameraFront", true);
        common.chooseMultImage(params, answers::add);
        // With cameraFront the module starts the system camera itself instead of the picker.
        until(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // getSIGN_Path is where the module expects the camera to write; the photo is put there
        // before RESULT_OK comes back with no data.
        File taken = new File(common.getSIGN_Path());
        taken.getParentFile().mkdirs();
        Files.copy(new File(photo(Color.GREEN, false)).toPath(), taken.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK, null);
        answered(1);
        assertEquals(Color.GREEN, nearest(image(fetch((String) ((List<?>) answers.get(0)).get(0))).getPixel(200, 150)));
    }

    @Test
    public void exifPhotoAnswersItsPlaceAndUrlButOneWithoutGpsIsNotUploadedWhenJudged() throws Exception {
        open();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // true asks for a judged pick: a photo without GPS is answered but not uploaded.
        common.chooseImageWithExif(true, answers::add);
        sheet(R.id.tv_camera);
        pick(photo(Color.GREEN, true));
        answered(1);
        Map<?, ?> exif = (Map<?, ?>) answers.get(0);
        assertEquals("2024-05-01 10:20:30", exif.get("dateTime"));
        // 16 minutes are 0.2667 degrees and 27 seconds 0.0075, giving 30.2742; 9'18" is 0.155,
        // giving 120.155.
        assertEquals(30.2742, Double.parseDouble((String) exif.get("latitude")), 1e-4);
        assertEquals(120.155, Double.parseDouble((String) exif.get("longitude")), 1e-4);
        // Any point of the one-colour photo will do; (10, 10) is used.
        assertEquals(Color.GREEN, nearest(image(fetch((String) exif.get("src"))).getPixel(10, 10)));

        common.chooseImageWithExif(true, answers::add);
        sheet(R.id.tv_photo);
        pick(photo(Color.GREEN, false));
        answered(2);
        // Not uploaded: src is empty and the upload count stays at one.
        assertEquals("", ((Map<?, ?>) answers.get(1)).get("src"));
        assertEquals(1, StandInServer.recorded("uploads").size());

        ShadowLog.clear();
        // With no callback the result goes out as a global event, seen here only in the instance's
        // log; false means unjudged, so the photo without GPS is uploaded.
        common.chooseImageWithExif(false, null);
        sheet(R.id.tv_photo);
        pick(photo(Color.GREEN, false));
        until(() -> ShadowLog.getLogsForTag("WXSDKInstance").stream().anyMatch(log -> log.msg.startsWith("global event chooseImageWithExifSuccess")));
        assertEquals(2, StandInServer.recorded("uploads").size());
    }

    @Test
    public void uploadRefusedForTheClockHidesLoadingAndAsksToCheckTheClock() throws Exception {
        open();
        // The server's clock is set 600 000 ms, ten minutes, apart from the phone's, and it
        // refuses the upload.
        StandInServer.setClockSkew(600_000);
        common.chooseImage(answers::add);
        sheet(R.id.tv_photo);
        pick(photo(Color.RED, false));
        until(() -> "图片上传错误，请检查手机时间!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
        // The refused upload answers nothing and stores nothing.
        assertTrue(answers.isEmpty());
        assertEquals(0, StandInServer.recorded("uploads").size());
    }

    @Test
    public void filesAreDownloadedOneByOneIntoTheNamedCacheDirectoryOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The download service's binder is handed to bindService so that the downloader connects
        // to it within the test's process.
        FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        open();
        String a = standIn.url + "download/voice-1.pcm", b = standIn.url + "download/voice-2.pcm";
        Map<String, Object> params = new HashMap<>();
        // Several URLs go in one comma-separated string.
        params.put("urls", a + "," + b);
        params.put("cacheDir", "voice");
        params.put("extName", "pcm");
        common.downloadFile(params, answers::add);
        until(() -> answers.size() == 2);

        File dir = new File(Environment.getExternalStorageDirectory(), "digitalstore/voice");
        // Each file is named by HttpRequestProxy.encrypt of its URL plus the extension, under
        // digitalstore and the cacheDir, and is answered once per URL in order.
        assertEquals(Arrays.asList(new File(dir, HttpRequestProxy.encrypt(a) + ".pcm").getPath(),
                new File(dir, HttpRequestProxy.encrypt(b) + ".pcm").getPath()), answers);
        // The second file's content is compared with a fresh fetch of its URL.
        assertArrayEquals(fetch(b), Files.readAllBytes(new File((String) answers.get(1)).toPath()));

        // A cacheDir that climbs out with .. must not create a directory beside digitalstore.
        params.put("cacheDir", "../elsewhere");
        common.downloadFile(params, answers::add);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "elsewhere").exists());
    }

    @Test
    public void cachedVoiceAndStreamedAudioPlayToTheEndAndTheSpeakerIconAnimates() throws Exception {
        open();
        Map<String, Object> missing = new HashMap<>();
        missing.put("url", standIn.url + "download/voice-2.pcm");
        missing.put("cacheDir", "voice");
        missing.put("extName", "pcm");
        common.playAudio(missing, answers::add); // not downloaded yet: nothing to play
        assertNull(common.getAudioTrack());
        String url = standIn.url + "download/voice-1.pcm";
        // Playing looks for the same cached path a download would write, so the file is put there
        // by hand.
        File cached = new File(Environment.getExternalStorageDirectory(), "digitalstore/voice/" + HttpRequestProxy.encrypt(url) + ".pcm");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), fetch(url));
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Every buffer written to an AudioTrack is collected to compare with the file.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("cacheDir", "voice");
        params.put("extName", "pcm");
        common.playAudio(params, answers::add);
        until(() -> answers.size() == 1);
        assertEquals("stop", ((Map<?, ?>) answers.get(0)).get("result"));
        assertArrayEquals(Files.readAllBytes(cached.toPath()), played.toByteArray());
        // The track stays assigned after release, so its state shows that it was released.
        assertEquals("released once played", AudioTrack.STATE_UNINITIALIZED, common.getAudioTrack().getState());
        played.reset();
        common.playAudio(params, answers::add); // played to its end: one tap plays it again
        until(() -> answers.size() == 2);
        assertArrayEquals(Files.readAllBytes(cached.toPath()), played.toByteArray());

        // A 2000 ms media entry for the URL lets the shadow player prepare and play it; idling
        // 2100 ms then runs it to its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        common.playAudioRealTime(params, answers::add);
        until(() -> common.getMediaPlayer().isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("stop", ((Map<?, ?>) answers.get(2)).get("status"));
        // A second playAudioRealTime replaces the player and must release the first.
        MediaPlayer first = common.getMediaPlayer();
        common.playAudioRealTime(params, answers::add);
        until(() -> common.getMediaPlayer().isPlaying());
        assertEquals("the earlier player released", ShadowMediaPlayer.State.END, shadowOf(first).getState());
        common.stopAudio();
        assertFalse(common.getMediaPlayer().isPlaying());
        MediaPlayer last = common.getMediaPlayer();
        common.onActivityDestroy(); // the page goes
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());

        MediaPlayer clip = new MediaPlayer(); // the listeners' own set: paused stays paused while buffering goes on
        clip.setDataSource(url);
        clip.prepare();
        // Starts on prepare; a buffering update afterwards must not restart a paused player.
        StartOnPreparedListener.INSTANCE.onPrepared(clip);
        assertTrue(clip.isPlaying());
        clip.pause();
        BufferingLogListener.INSTANCE.onBufferingUpdate(clip, 60);
        assertFalse(clip.isPlaying());

        WeexAudioView speaker = (WeexAudioView) component(page, "WeexAudioView");
        // The speaker's drawable is an AnimationDrawable that start and stop run and halt.
        AnimationDrawable frames = (AnimationDrawable) speaker.getHostView().getDrawable();
        speaker.start();
        assertTrue(frames.isRunning());
        speaker.stop();
        assertFalse(frames.isRunning());
    }

    @Test
    public void previewShowsTheImagesFromTheCurrentOne() {
        open();
        Map<String, Object> params = new HashMap<>();
        params.put("urls", new ArrayList<>(Arrays.asList(standIn.url + "download/car.png", standIn.url + "upload/files/x.png")));
        // current is the index shown first: 1 opens on the second URL.
        params.put("current", 1);
        common.previewImage(params);
        Intent viewer = shadowOf(page).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(cn.yzapp.imageviewerlib.ImageViewerActivity.class, viewer).setup().get();
        // The viewer's pager is the first child of its content view.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void longScreenshotOfThePageIsSavedToTheGallery() throws Exception {
        standIn.login("13800000001");
        open();
        common.insuranceScreenshot(standIn.url + "h5/customerList", answers::add); // no ScrollView yet
        // Without a ScrollView the call answers false at once and hides loading.
        assertEquals(Arrays.asList(false), answers);
        assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
        answers.clear();
        ScrollView scroller = new ScrollView(page);
        View content = new View(page);
        // 1500 px of content, so the shot must be taller than that once the QR block is appended.
        content.setMinimumHeight(1500);
        scroller.addView(content);
        ((ViewGroup) page.findViewById(R.id.container)).addView(scroller);
        // Waits for layout, since the shot takes the scroller's width.
        until(() -> scroller.getWidth() > 0);
        common.insuranceScreenshot(standIn.url + "h5/customerList", answers::add);
        until(() -> !answers.isEmpty());

        assertEquals(true, answers.get(0));
        // The saved file is found through the media-scan broadcast that names it.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        Bitmap shot = BitmapFactory.decodeFile(scan.getData().getPath());
        assertEquals(scroller.getWidth(), shot.getWidth());
        assertTrue("page, then the QR code block", shot.getHeight() > 1500);
        assertEquals("the page, on its #f5f5f5 background", Color.WHITE, nearest(shot.getPixel(5, 5)));

        // Resized to its own width and height, the returned bitmap must still be usable.
        Bitmap same = DrawLongPictureUtil.resizeImage(shot, shot.getWidth(), shot.getHeight());
        assertFalse("resized to its own size", same.isRecycled());
    }

    @Test
    public void sharesGoToWeChatAndWeCom() throws Exception {
        open();
        ShadowLog.clear();
        Map<String, Object> web = new HashMap<>();
        web.put("url", standIn.url + "h5/customerList");
        web.put("title", "客户列表");
        web.put("desc", "本周到店客户");
        web.put("type", 1);
        common.shareWebpage(web, null);
        // The request is rebuilt straight from the started intent's extras.
        SendMessageToWX.Req req = new SendMessageToWX.Req(shadowOf(page).getNextStartedActivity().getExtras());
        assertEquals(standIn.url + "h5/customerList", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("客户列表", req.message.title);
        // type 1 becomes the timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);

        Map<String, Object> text = new HashMap<>();
        text.put("text", "您的爱车已保养完毕");
        text.put("type", 0);
        common.shareText(text, null);
        req = new SendMessageToWX.Req(shadowOf(page).getNextStartedActivity().getExtras());
        assertEquals("您的爱车已保养完毕", ((WXTextObject) req.message.mediaObject).text);

        Map<String, Object> image = new HashMap<>();
        image.put("imgUrl", standIn.url + "download/car.png");
        image.put("type", 0);
        common.shareImage(image, null);
        until(() -> shadowOf(page).peekNextStartedActivity() != null);
        req = new SendMessageToWX.Req(shadowOf(page).getNextStartedActivity().getExtras());
        // The image share fetches the URL, so the image data is the served picture.
        assertEquals(Color.BLUE, nearest(image(((WXImageObject) req.message.mediaObject).imageData).getPixel(3, 3)));

        Map<String, Object> work = new HashMap<>();
        work.put("description", "本周到店客户");
        // Each call adds one field to the same map, and the SDK log shows the media type each map
        // made: text alone, a link once webpageUrl is set, an image with imgUrl and a mini program
        // with miniProgramId.
        common.shareWxWork(work, null);
        work.put("webpageUrl", standIn.url + "h5/customerList");
        common.shareWxWork(work, null);
        work.put("imgUrl", standIn.url + "download/car.png");
        common.shareWxWork(work, null);
        work.put("miniProgramId", "gh_store");
        common.shareWxWork(work, null);
        until(() -> ShadowLog.getLogsForTag("WWAPI").size() == 4);
        List<String> sent = new ArrayList<>();
        // Only the first two words of each log message are kept.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WWAPI")) sent.add(item.msg.split(" ")[0] + " " + item.msg.split(" ")[1]);
        assertEquals(Arrays.asList("accepted WWMediaText", "accepted WWMediaLink", "accepted WWMediaImage", "accepted WWMediaMiniProgram"), sent);
    }

    /** Records what reaches Umeng's MobclickAgent (its own state keeps nothing that can be read). */
    @Implements(className = "com.umeng.analytics.MobclickAgent", isInAndroidSdk = false)
    public static class ShadowMobclickAgent {
        /**
         * Static and shared across tests; the test clears it after opening the page so that
         * start-up events do not count.
         */
        static final List<List<Object>> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String key, String label) {
            // Each call appends key and label, or key and map, in call order.
            events.add(Arrays.asList(key, label));
        }

        @Implementation
        protected static void onEventObject(Context context, String key, Map<String, Object> map) {
            events.add(Arrays.asList(key, map));
        }
    }

    @Test
    @Config(shadows = ShadowMobclickAgent.class)
    public void reportsReachUmengWithTheLoginPhone() {
        // The stored login phone is added to each report.
        SharedPreferencesUtils.INSTANCE.put("login-phone", "13800000001");
        open();
        ShadowMobclickAgent.events.clear();
        common.report("index_workorder");
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("key", "weex_page");
        attrs.put("page", "my");
        common.reportAttributes(attrs);

        Map<String, Object> sent = new HashMap<>(attrs);
        sent.put("phone", "13800000001");
        // report sends its key with the phone as label; reportAttributes sends the map with the
        // phone added under phone.
        assertEquals(Arrays.asList(Arrays.asList("index_workorder", "13800000001"), Arrays.asList("weex_page", sent)),
                ShadowMobclickAgent.events);
        assertTrue(UMConfigure.getInitStatus()); // App started Umeng, so the events are sent

    }

    /** The home screen's part: it hears the page ask for the app switch. */
    public void onEvent(ChangeAppEvent event) {
        // EventBus delivers to this method by its onEvent name while the test is registered.
        answers.add(event);
    }

    @Test
    public void uiHelpersToastAskShowLoadingAndAnswer() {
        open();
        common.printLog("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        common.showListDialog("联系客户", "", Arrays.asList("打电话", "发短信"), answers::add);
        // Item 1 is the second option; its index is the first answer.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        common.showLoading();
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading).getVisibility());
        common.hideLoading();
        assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
        common.getUrl(answers::add);
        User user = new User();
        user.setPhone("13900000009");
        common.setUserInfo(user, answers::add);
        common.getUserInfo(answers::add);
        // The index 1 from the list, then the base URL from getUrl, then true from setUserInfo.
        assertEquals(Arrays.asList(1, standIn.url, true), answers.subList(0, 3));
        assertEquals("13900000009", ((User) answers.get(3)).getPhone());
        EventBus.getDefault().register(this);
        // The event reaches this test before unregister, so registering around the call is enough
        // to catch it.
        common.changeApp();
        EventBus.getDefault().unregister(this);
        assertTrue(answers.get(4) instanceof ChangeAppEvent);
        common.postMessage("orderChanged", new HashMap<>());
        // postMessage goes out as a wx_global_action broadcast with the event name as an extra.
        assertEquals("orderChanged", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "wx_global_action".equals(i.getAction())).findFirst().get().getStringExtra("eventName"));
        common.getTextWidth("京A12345 进店", 28, answers::add); // in Weex px: as wide as at 28 px on a 750 px screen
        Paint paint = new Paint();
        paint.setTextSize(28);
        Rect bounds = new Rect();
        paint.getTextBounds("京A12345 进店", 0, 10, bounds);
        // The tolerance is 15% of the measured width, for example 30 px for a 200 px string.
        assertEquals(bounds.width(), (Integer) answers.get(5), bounds.width() * 0.15);
    }

    @Test
    public void imageLoadsAsAPlainViewsBackground() {
        Application app = RuntimeEnvironment.getApplication();
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".com.squareup.picasso").close(); // as at a start
        View view = new View(app);
        // The view shows no image of its own, so the loader sets the picture as its background.
        ImageUtil.loadImage(app, standIn.url + "download/car.png", view);
        System.gc(); // the loader keeps its target weakly
        until(() -> view.getBackground() != null);
    }
}
