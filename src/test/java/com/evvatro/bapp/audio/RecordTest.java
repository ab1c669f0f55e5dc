/*
 * Robolectric tests that drive audio recording, both on the full-screen recording activity and
 * through the page's recording calls, and check what reaches the server. Before each test a fake
 * microphone source is installed that returns 0x11 bytes at a real-time pace, so the recorded
 * length follows the time a test waits. The tests open pages and poll conditions with the shared
 * helpers, then download the uploaded WAV to check its header and body, and check the stored
 * recording and the upload count. The page-recording test gathers its callback answers in a shared
 * list, in arrival order.
 */
package com.evvatro.bapp.audio;

import android.Manifest;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.evvatro.bapp.R;
import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.bapp.request.HttpRequestProxy;
import com.evvatro.bapp.weex.WeexActivity;
import com.evvatro.bapp.weex.WeexCommon;
import com.lordera.weex.extend.module.entity.WeexJumpArgs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandInServer;

import static com.evvatro.bapp.weex.WeexCommonTest.common;
import static com.evvatro.bapp.weex.WeexCommonTest.fetch;
import static com.evvatro.bapp.weex.WeexCommonTest.openPage;
import static com.evvatro.bapp.weex.WeexCommonTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording (full screen, and inside a page): the microphone's samples reach the server as WAV. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Answers given to the page-recording callbacks, in arrival order: first the start result,
     * then the uploaded URL. A thread-safe list lets the polling helper read it while answers are
     * added.
     */
    private final List<Object> answers = new CopyOnWriteArrayList<>();

    /** The microphone: 0x11 bytes, at about the pace of 16 kHz 16-bit mono. */
    @Before
    public void microphone() {
        // Both permissions are granted up front so that recording and writing the audio file under
        // external storage are not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // 16 kHz of 16-bit mono is 32 000 bytes a second, or 32 bytes per millisecond.
                    // A read of 3200 bytes therefore sleeps 100 ms.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so that whatever stops the recording thread
                    // still sees the interruption.
                    Thread.currentThread().interrupt();
                }
                // Every byte is the same value, so the WAV body can later be checked byte by byte
                // against it.
                Arrays.fill(data, offset, offset + size, (byte) 0x11);
                return size;
            }
        });
    }

    @Test
    public void fullScreenRecordingIsUploadedAndOpensTheTranslationPage() throws Exception {
        WeexActivity page = openPage();
        Map<String, Object> params = new HashMap<>();
        params.put("workOrderId", 1001);
        // Starting with a work order id launches the recording activity, which is then built from
        // the intent the page started.
        common(page).startRecord(params, null);
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TextView button = record.findViewById(R.id.record_btn);
        button.performClick();
        // Waits for the click to take effect before checking the button's label.
        until(record::getMRecordClicked);
        assertEquals("结束讲话", button.getText().toString());
        // 600 ms is about 19 200 bytes of sound at 32 bytes per millisecond.
        Thread.sleep(600);
        button.performClick();
        // The second click stops recording, and the activity finishes once it has moved on to the
        // next page.
        until(record::isFinishing);

        Intent next = shadowOf(record).getNextStartedActivity();
        WeexJumpArgs args = next.getParcelableExtra("data");
        assertEquals(HttpUrl.INSTANCE.getWeexUrl("record/translateResult.js"), args.getPath());
        // The next page's parameters arrive as one JSON string.
        JSONObject result = new JSONObject((String) args.getParams().get("weex_string_params"));
        assertEquals("1001", result.getString("workOrderId"));
        assertTrue("seconds counted", result.getInt("duration") >= 1);
        String url = result.getString("url");
        byte[] wav = fetch(url);
        assertEquals("RIFF", new String(wav, 0, 4));
        // The 44 header bytes plus at least 8000 bytes of samples, which is a quarter second at 32
        // 000 bytes a second.
        assertTrue(wav.length >= 44 + 8000);
        File audio = new File(Environment.getExternalStorageDirectory(), "digitalstore/audio");
        // The local copy is named by the encrypted URL plus ".wav", under digitalstore/audio in
        // external storage.
        assertTrue("the recording is kept under its URL", new File(audio, HttpRequestProxy.encrypt(url) + ".wav").isFile());
    }

    /** Stopped in the last second of the minute: the timer, reaching the limit, stops and uploads nothing more. */
    @Test
    public void stopInTheLastSecondUploadsOnce() throws Exception {
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        TextView button = record.findViewById(R.id.record_btn);
        button.performClick();
        // Waits until the timer has ticked, so its next tick is already pending.
        until(() -> record.getCountDown() == 2);
        Thread.sleep(300); // the timer is inside its one-second delay
        // With the count at 59, the pending tick brings it to 60, the one-minute limit.
        record.setCountDown(59); // a minute's recording, the timer within its last second
        button.performClick();
        until(() -> record.getCountDown() == 60 && record.isFinishing());
        // A further 1.5 s gives any second upload time to arrive before the uploads are counted.
        long settled = System.currentTimeMillis() + 1500;
        until(() -> System.currentTimeMillis() > settled);
        assertEquals(1, StandInServer.recorded("uploads").size());
    }

    /** Back while recording: the microphone is released and the file stops growing. */
    @Test
    public void leavingWhileRecordingReleasesTheMicrophone() throws Exception {
        // The controller is kept so the test can drive pause, stop and destroy after Back.
        ActivityController<RecordActivity> screen = Robolectric.buildActivity(RecordActivity.class).setup();
        RecordActivity record = screen.get();
        record.findViewById(R.id.record_btn).performClick();
        until(record::getMRecordClicked);
        Thread.sleep(300);
        record.onBackPressed();
        screen.pause().stop().destroy();
        // A released AudioRecord reports STATE_UNINITIALIZED.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, record.getMAudioRecord().getState());
        // The first pause lets pending writes land. A recorder still running would add about 9600
        // bytes in the next 300 ms.
        Thread.sleep(200);
        long size = record.getPcmFile().length();
        Thread.sleep(300);
        assertEquals(size, record.getPcmFile().length());
    }

    @Test
    public void pageRecordingIsUploadedAsWavAndAnsweredByUrl() throws Exception {
        WeexActivity page = openPage();
        WeexCommon common = common(page);
        // The start callback answers true once recording has begun.
        common.customerRecodeStart(answers::add);
        until(() -> !answers.isEmpty());
        assertEquals(true, answers.get(0));
        Thread.sleep(600);
        common.customerRecodeStop();
        Thread.sleep(600);
        // Finishing uploads the recording and answers with its URL as the second entry.
        common.customerRecodeFinish(answers::add);
        until(() -> answers.size() == 2 && page.findViewById(R.id.loading).getVisibility() == View.GONE);

        // the PCM→WAV header: 16 kHz, 16-bit, mono PCM, then the samples as recorded
        byte[] wav = fetch((String) answers.get(1));
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4));
        // The RIFF size counts everything after the "RIFF" tag and the size field itself, so it is
        // the length minus 8.
        assertEquals(wav.length - 8, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8));
        // fmt chunk size 16, format 1 (PCM), 1 channel, 16 000 Hz, byte rate 16 000 × 1 × 2 = 32
        // 000, block align 2, and 16 bits per sample.
        assertEquals(16, header.getInt(16));
        assertEquals(1, header.getShort(20));
        assertEquals(1, header.getShort(22));
        assertEquals(16000, header.getInt(24));
        assertEquals(32000, header.getInt(28));
        assertEquals(2, header.getShort(32));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(wav, 36, 4));
        // The data size is everything after the 44-byte header.
        assertEquals(wav.length - 44, header.getInt(40));
        // 16 000 bytes is half a second at 32 000 bytes a second, safely under the 0.6 s recorded.
        assertTrue("about 0.6 s of sound", wav.length >= 44 + 16000);
        // Each sample byte must still be the source's 0x11, so the conversion added or changed
        // nothing in the body.
        for (int i = 44; i < wav.length; i++) assertEquals(0x11, wav[i]);
    }
}
