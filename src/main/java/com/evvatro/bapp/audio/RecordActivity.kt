/*
 * Records microphone audio into a raw PCM file for at most 60 seconds, hands it to PCMCovWavUtil
 * to write a WAV file, uploads that file and, on success, opens a translation result page. A first
 * button press asks for the microphone and storage permissions, and start() runs only once both
 * are granted. start() builds a fresh AudioRecord and launches two background loops: one writes
 * audio to the file, the other counts seconds. Both loops run only while mWhetherRecord is true,
 * so stop() ends them by clearing that flag. A second press, or reaching the limit, calls stop()
 * and then startUpload(). The presenter's success callback renames the cached file and navigates
 * away.
 */
package com.evvatro.bapp.audio

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import com.evvatro.bapp.R
import com.evvatro.bapp.base.BaseActivity
import com.evvatro.bapp.upload.IUploadFilesView
import com.evvatro.bapp.upload.UploadFilesPresenter
import com.evvatro.bapp.util.Constants
import com.evvatro.bapp.util.SchemeJump
import com.evvatro.bapp.request.HttpRequestProxy
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import java.io.File
import java.io.FileOutputStream
import kotlinx.android.synthetic.main.activity_record.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RecordActivity : BaseActivity(), IUploadFilesView {
    /**
     * Replaced in initAudio() by the minimum buffer size; it is also the byte count of every read
     * and write.
     */
    var bufferSize = 1024
    /**
     * Written on the main thread by stop() and read by both IO loops, which is why it is volatile;
     * it is the loops' only stop signal.
     */
    @Volatile var mWhetherRecord = true
    var audioModel =
        AudioModel("AudioModel")
    var mAudioRecord: AudioRecord? = null
    /**
     * True while recording from the UI's point of view; it decides whether the button starts or
     * stops, and whether close and onDestroy must call stop().
     */
    var mRecordClicked = false
    var pcmFile: File? = null
    var uploadFilesPresenter: UploadFilesPresenter? = null
    var workOrderId: String?=null
    val MAX_COUNT_DOWN_NUM = 60
    var root: String = ""
    val TAG = "RecordActivity"

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record)
        uploadFilesPresenter = UploadFilesPresenter(this)
        workOrderId = intent.getStringExtra("workOrderId")
        root=
            Environment.getExternalStorageDirectory().absolutePath + File.separator + "digitalstore" + File.separator + "audio"
        val dir = File(root)
        if (!dir.exists()) dir.mkdirs()
        // A fixed name, so each new recording replaces the previous one.
        pcmFile=File(root,"audioRecord.pcm")
        record_btn.setOnClickListener {
            btnClick()
        }
        close.setOnClickListener {
            if(mRecordClicked){
                stop()
            }
            finish()
        }
    }
    /**
     * On denial, the settings dialog appears only when a permission is denied permanently;
     * otherwise nothing happens and the button can simply be pressed again.
     */
    fun startPermission(){
        AndPermission.with(this)
            .runtime()
            .permission(PERMISSIONS_All_NEED)
            .onGranted {
              start()
            }
            .onDenied {
                if (AndPermission.hasAlwaysDeniedPermission(this@RecordActivity, PERMISSIONS_All_NEED.toList())) {
                    // Joins the readable names of the denied permissions with commas for the
                    // dialog text.
                    var per = TextUtils.join(",", Permission.transformText(this@RecordActivity, it))
                    showNormalDialog(per)
                }
            }.start()
    }
    private fun showNormalDialog(per:String) {
        val normalDialog = AlertDialog.Builder(this)
        normalDialog.setTitle("申请权限")
        normalDialog.setCancelable(false)
        normalDialog.setMessage("$per" + "权限被您禁止了，可能会影响部分功能，是否要去重新设置？")
        normalDialog.setPositiveButton("是") { dialog, which ->
            getAppDetailSettingIntent()
        }
        normalDialog.setNegativeButton("否") { dialog, which ->
            Toast.makeText(
                this,
                "此功能需要打开录音和文件读写权限！！！", Toast.LENGTH_SHORT
            ).show()
        }
        // 显示
        normalDialog.show()
    }
    private fun getAppDetailSettingIntent() {
        AndPermission.with(this)
            .runtime()
            .setting()
            .start(Constants.REQ_CODE_PERMISSION)

    }
    val PERMISSIONS_All_NEED = arrayOf(
        "android.permission.RECORD_AUDIO",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )
    fun initAudio(){
        // 16 kHz, default channel, 16-bit PCM; the same bufferSize is passed to the recorder and
        // used as the read chunk size.
        bufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT)
        mAudioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
    }

    /**
     * Elapsed seconds, starting at 1; it is also sent as the recording duration.
     */
    var countDown = 1
    @SuppressLint("SetTextI18n")
    fun start() {
        initAudio()
        // Deleting and recreating the file gives each recording an empty file to write into.
        if (pcmFile!= null) {
            if (pcmFile!!.exists()) {
                pcmFile!!.delete()
            }
            pcmFile!!.createNewFile()
        }
        rippleView.start()
        record_btn.text = "结束讲话"
        mRecordClicked = true
        // Must be set before the loops launch, or both would exit at once after a previous stop().
        mWhetherRecord = true
        countDown = 1

        GlobalScope.launch(Dispatchers.IO) {
            try {
                mAudioRecord?.startRecording() //开始录制
                val fileOutputStream =
                    FileOutputStream(pcmFile)//创建文件输出流并制定输出路径和文件名
                val data = ByteArray(bufferSize)
                //判断是否在录制状态
                while (mWhetherRecord) {
                    // Each pass writes the full bufferSize bytes of data to the file.
                    mAudioRecord?.read(data, 0, bufferSize) //读取数据
                    fileOutputStream.write(data)//写入输出流
                    fileOutputStream.flush()//刷新输出流
                }
                fileOutputStream.flush()
                fileOutputStream.close()//关闭此输出流并释放与此流有关的所有系统资源
            } catch (e: Exception) {
                // stop() touches views, so any recording or file error stops it on the main
                // thread.
                launch(Dispatchers.Main) {
                    stop()
                }
            }
        }

        // 每秒计时，最后10秒显示剩余时间，到时自动结束并上传
        GlobalScope.launch(Dispatchers.IO) {
            // Worked example: after 49 ticks countDown is 50, so the panel shows "10s"; at 60 it
            // shows "0s", triggers stop and upload, and the loop condition then fails.
            while (countDown < MAX_COUNT_DOWN_NUM && mWhetherRecord){
                delay(1000)
                countDown+=1
                launch(Dispatchers.Main) {
                    // True from second 50 onward, which shows the last ten seconds.
                    if(countDown>=MAX_COUNT_DOWN_NUM-10){
                        countDownLayout.visibility=View.VISIBLE
                        countDownText.text=(MAX_COUNT_DOWN_NUM- countDown).toString()+"s"
                    }
                    // Reaching the 60-second limit stops recording and uploads it, just like a
                    // second button press, unless the user stopped it during the last second.
                    if(countDown==MAX_COUNT_DOWN_NUM && mWhetherRecord){
                        stop()
                        startUpload()
                    }
                }
            }
        }
    }
    @SuppressLint("SetTextI18n")
    fun stop() {
        // Hides the countdown panel so a later recording starts without it.
        countDownLayout.visibility=View.GONE
        mWhetherRecord = false
        mRecordClicked = false
        // A new AudioRecord is built by initAudio() on every start, so releasing this one here is
        // expected. One that failed to start (or is released) is not stopped: stop() would throw.
        if (mAudioRecord?.state == AudioRecord.STATE_INITIALIZED) mAudioRecord?.stop()
        mAudioRecord?.release()
        rippleView.stop()
        record_btn.text = "开始讲话"
    }

    override fun onDestroy() {
        // Leaving while recording (back) stops and releases the microphone, as the close button does.
        if (mRecordClicked) stop()
        super.onDestroy()
    }

    fun btnClick() {
        if (!mRecordClicked) {
            this.startPermission()
        } else {
            stop()
            startUpload()
        }
    }

    fun jumpToTranslation(url: String){
        val params = hashMapOf<String, Any>()
        // Falls back to "409" when no workOrderId extra was passed.
        params["workOrderId"] = workOrderId?:"409"
        params["url"] = url
        params["navigationBarHidden"] = true
        params["duration"] = countDown
        Log.e("--jumpToTranslation--","--jumpToTranslation--"+params+"-")
        // All intent extras are copied in after the fixed entries, so an extra with the same key
        // replaces the value set above.
        val arguments = intent.extras
        if (arguments != null) {
            for (key in arguments.keySet()) {
                params[key] = arguments.get(key)!!
            }
        }
        SchemeJump.jumpWeex(this@RecordActivity, "record/translateResult", params)
        // Closes the recorder screen once the translation page is opened.
        finish()
    }
    fun startUpload(){
        // Conversion runs on IO; the upload call is made back on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            // A fixed name in root, reused by every upload.
            val wavFile = File(root,"temp.wav")
            wavFile.createNewFile()
            PCMCovWavUtil(File(root),pcmFile, wavFile).convertWaveFile()
            launch(Dispatchers.Main) {
                val files = ArrayList<File>()
                files.add(wavFile)
                uploadFilesPresenter?.uploadFile(files)
            }
        }

    }
    override fun onUploadFilesSuccess(urls: List<String>?) {
        // Only the first URL is used; when urls is null nothing happens.
        var url = urls?.first()
        Log.d(TAG,"====onUploadFilesSuccess==="+url)
        if(url!=null){
            renameCache(url)
            jumpToTranslation(url)
        }
    }
    override fun onUploadFilesFailed(msg: String) {
        Log.d(TAG,"====startUpload==="+msg!!)
    }

    fun renameCache(url:String){
        // The new name is built from HttpRequestProxy.encrypt(url) plus ".wav", inside root.
        val newFile=File(root,HttpRequestProxy.encrypt(url)+".wav")
        pcmFile?.renameTo(newFile)
    }

}
