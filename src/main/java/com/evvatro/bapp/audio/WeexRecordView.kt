/*
 * Records microphone audio as raw 16 kHz, 16-bit PCM into a fixed file under external storage,
 * after asking for record and storage permissions, and converts it to WAV on request. Construction
 * runs init(), which sets root and pcmFile. startRecord only handles permissions and reports the
 * outcome through the listener set by setReturnListener. start() builds a fresh AudioRecord and
 * launches an IO coroutine that keeps appending buffers to pcmFile until stop() clears
 * mWhetherRecord. stop() also releases and nulls the recorder, so each recording needs its own
 * start(). getRecordFiles turns whatever pcmFile holds into temp.wav.
 */
package com.evvatro.bapp.audio

import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Environment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.evvatro.bapp.util.Constants
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 音频文件录制
 * @param context 上下文
 */
class WeexRecordView(context: Context) {
    /**
     * getAppDetailSettingIntent casts this to Activity, so the settings path needs an Activity
     * context.
     */
    var mContext: Context = context
    var pcmFile: File? = null
    var mAudioRecord: AudioRecord? = null
    /**
     * 1024 is only a default; initAudio replaces it with the platform's minimum buffer size, which
     * also sizes every read and write.
     */
    var bufferSize = 1024
    //是否录音
    @Volatile var mWhetherRecord = true

    val MAX_COUNT_DOWN_NUM = 60

    var root: String = ""

    val TAG = "WeexRecordView"

    /**
     * Reset to 1 by each start().
     */
    var countDown = 1

    /**
     * True from start() until stop().
     */
    var mRecordClicked: Boolean = false

    /**
     * Builds the path <external storage>/digitalstore/audio, creates any missing directories, and
     * points pcmFile at audioRecord.pcm there. The file itself is created in start().
     */
    fun init() {
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        root = externalStorageDirectory.absolutePath + File.separator + "digitalstore" + File.separator + "audio"
        val rec = File(root)
        if (!rec.exists()) {
            rec.mkdirs()
        }

        pcmFile = File(root, "audioRecord.pcm")

    }
    /**
     * Receives true when both permissions are granted and false on denial. It is nullable, so
     * callers invoke it with ?. syntax.
     */
    var listener:((boolean:Boolean)->Unit)? = {}


    /**
     *  获取权限结果
     */
    fun setReturnListener(e:(boolean:Boolean)->Unit) {
        this.listener=e
    }

    /**
    申请的所有权限
     */
    val PERMISSIONS_All_NEED = arrayOf(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE)

    /**
     * Runs after the property initializers declared above it, so the values init() gives root and
     * pcmFile are not overwritten afterwards.
     */
    init {
        init()
    }

    fun startPermission() {
        AndPermission.with(mContext)
            .runtime()
            .permission(PERMISSIONS_All_NEED)
            .onGranted(Action<List<String>> {
                listener?.invoke(true)
            })
            .onDenied {
                listener?.invoke(false)
                // The settings dialog appears only when a permission was denied with "don't ask
                // again". Plain denials just report false.
                if (AndPermission.hasAlwaysDeniedPermission(
                        mContext,
                        PERMISSIONS_All_NEED.toList()
                    )
                ) {
                    // Turns the denied permission names into readable text joined by commas, for
                    // the dialog message.
                    val join = TextUtils.join(",", Permission.transformText(mContext, it))
                    showNormalDialog(join)
                }
            }
            .start()

    }

    private fun showNormalDialog(per: String) {
        val normalDialog = AlertDialog.Builder(mContext)
        normalDialog.setTitle("申请权限")
        // Not cancelable, so the user must choose yes or no.
        normalDialog.setCancelable(false)
        normalDialog.setMessage(per + "权限被您禁止了，可能会影响部分功能，是否要去重新设置？")
        normalDialog.setPositiveButton("是"
        ) { dialog, which -> getAppDetailSettingIntent() }
        normalDialog.setNegativeButton("否"
        ) { dialog, which -> Toast.makeText(mContext, "此功能需要打开录音和文件读写权限！！！", Toast.LENGTH_SHORT).show() }
        // 显示

        normalDialog.show()
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private fun getAppDetailSettingIntent() {

        // Opens this app's settings page. The result returns to the Activity under
        // Constants.REQ_CODE_PERMISSION.
        AndPermission.with(mContext as android.app.Activity)
            .runtime()
            .setting()
            .start(Constants.REQ_CODE_PERMISSION)

    }

    fun initAudio() {
        // Uses 16000 Hz, the default input channel and 16-bit PCM. The buffer is the smallest the
        // platform accepts for that format.
        bufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT)
        mAudioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
    }

    private fun checkPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED
    }


    fun startRecord() {
        // When both permissions are already held, startPermission still runs, so the listener
        // receives true. Otherwise an explanation dialog comes first. Neither branch starts
        // recording.
        if (checkPermission(RECORD_AUDIO) && checkPermission(WRITE_EXTERNAL_STORAGE)) {
            startPermission()
        }else{
            val builder = AlertDialog.Builder(mContext)
            builder.setTitle("录音和存储权限申请")
            builder.setMessage("'数字门店'需要访问您的录音和存储权限，用于语音录制及识别，快捷录入单据信息")
            builder.setPositiveButton("去授权") { _, _ ->
                startPermission()
            }
            builder.setNegativeButton("取消") { _, _ ->
                Toast.makeText(mContext, "录音或存储权限被禁止,请去设置页面开启该权限", Toast.LENGTH_SHORT).show()
            }
            builder.show()
        }

    }

    fun stopRecord() {
        stop()
    }

    /**
     * Creates temp.wav in root, which is a no-op if it already exists. It converts the current PCM
     * data into it and returns a one-element list.
     */
    fun getRecordFiles(): ArrayList<File> {
        val waveFile = File(root, "temp" + ".wav")
        waveFile.createNewFile()
        val pcmCovWavUtil = PCMCovWavUtil(File(root), pcmFile, waveFile)
        pcmCovWavUtil.convertWaveFile()
        val filesArray = arrayListOf<File>()
        filesArray.add(waveFile)
        return filesArray
    }

    /**
     * 开始录音
     */
    fun start() {
        // A new recorder is needed each time because stop() releases and nulls the previous one.
        initAudio()
        /*判断文件是否存在*/
        if (pcmFile != null && pcmFile!!.exists()) {
            pcmFile!!.delete()
        }

        /*创建文件*/
        val create = pcmFile?.createNewFile()
        if (create != null) {
            Log.e("pcmFile", create.toString())
        }
        /*确定下状态*/
        mRecordClicked = true
        mWhetherRecord = true
        countDown = 1
        // Capture runs off the main thread. The loop ends only when mWhetherRecord becomes false.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                if (mAudioRecord != null) {
                    //开始音频录制
                    mAudioRecord?.startRecording()
                }
                // The stream is opened without append, so writing starts at the beginning of the
                // fresh file.
                val fileOutputStream = FileOutputStream(pcmFile!!)
                //设置缓冲区大小
                val bufferData = ByteArray(bufferSize)
                //循环录制
                while (mWhetherRecord) {
                    //把每次读取的数据放到缓冲区中
                    mAudioRecord?.read(bufferData, 0, bufferSize);

                    // Each pass writes the whole buffer. For example, with a bufferSize of 1280 it
                    // writes 640 16-bit samples, which is 40 ms of 16 kHz mono audio.
                    fileOutputStream.write(bufferData)
                    fileOutputStream.flush()
                }
                //最后再最终文件中刷新一次数据
                fileOutputStream.flush()
                //写完之后关闭
                fileOutputStream?.close()
            } catch (e: Exception) {

                // On any failure, stop() runs on the main thread to clear the flags and release
                // the recorder.
                launch(Dispatchers.Main) {
                    stop()
                }

            }
        }

    }

    /**
     *  停止录音
     */
    fun stop() {
        // Clearing this flag ends the IO loop after its current pass.
        mWhetherRecord = false
        mRecordClicked = false
        //停止录制 (not one that failed to start: stop() would throw)
        if (mAudioRecord?.state == AudioRecord.STATE_INITIALIZED) mAudioRecord?.stop()
        //释放资源
        mAudioRecord?.release();
        // Released for good: customerRecodeFinish stops again after customerRecodeStop.
        mAudioRecord = null

    }
}
