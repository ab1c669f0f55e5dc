/*
 * Lets the user sign over a background image given by the "url" extra, uploads the result and
 * returns its server path. The confirm button takes effect only after the pad reports a stroke. On
 * confirm, the same url is reloaded through Glide as a bitmap. A white canvas the size of the
 * signature gets the background scaled to fit, then the signature drawn over it. The result is
 * written as a JPG and handed to UploadFilesPresenter. The presenter calls back
 * onUploadFilesSuccess, which returns "filePath" with RESULT_OK, or onUploadFilesFailed; both
 * delete the uploaded local file.
 */
package com.evvatro.bapp.sign

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.github.gcacace.signaturepad.views.SignaturePad
import com.jaeger.library.StatusBarUtil
import com.evvatro.bapp.R
import com.evvatro.bapp.base.BaseActivity
import com.evvatro.bapp.upload.IUploadFilesView
import com.evvatro.bapp.upload.UploadFilesPresenter
import com.evvatro.bapp.util.BitmapUtil
import com.evvatro.bapp.util.ToastUtil
import kotlinx.android.synthetic.main.activity_sign.*
import java.io.File

class SignatureActivity : BaseActivity(), View.OnClickListener, IUploadFilesView {

    var bitmap: Bitmap? = null
    private var url = ""
    var uploadFilesPresenter: UploadFilesPresenter? = null
    /**
     * Holds the local path of the file being uploaded, not a server address; both upload callbacks
     * delete that file.
     */
    var uploadUrl: String = ""
    /**
     * Set by the pad's onStartSigning and cleared by reset; gates btn_confirm so an empty pad is
     * never uploaded.
     */
    private var isStartSigning: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign)
        uploadFilesPresenter = UploadFilesPresenter(this)

        // The extra is required; without it the !! throws and the activity fails to open.
        url = intent.getStringExtra("url")!!
        Glide.with(this)
                .load(url)
                .into(iv_bg)
        btn_reset.setOnClickListener(this)
        btn_confirm.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        signaturePad.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {
                // Swaps in the enabled look; btn_reset restores the disabled drawable.
                btn_confirm.background = resources.getDrawable(R.drawable.btn_commit)
                isStartSigning = true
            }

            override fun onSigned() {
            }

            override fun onClear() {
            }
        })
    }

    fun showLoadingFrame() {
        loading.visibility = View.VISIBLE
    }

    fun hideLoadingFrame() {
        loading.visibility = View.GONE
    }

    /**
     * 设置状态栏字体图标颜色
     */
    override fun setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }

    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.btn_reset -> {
                btn_confirm.background = resources.getDrawable(R.drawable.btn_commit_disable)
                isStartSigning = false
                signaturePad.clear()
            }
            R.id.iv_close -> {
                // Forces portrait before leaving; the same step is taken on destroy and on upload
                // success.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                }
                finish()
            }
            R.id.btn_confirm -> {
                if (!isStartSigning) {
                    return
                }
                // The loading view is hidden only by the Glide failure callback or by one of the
                // upload callbacks.
                showLoadingFrame()

                // Transparent bitmap, so only the strokes cover the background when drawn on top.
                val signatureBitmap = signaturePad.transparentSignatureBitmap
                saveBitmapToJPG(signatureBitmap)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    fun saveBitmapToJPG(bitmap: Bitmap) {
        // The output takes the signature's size; the background is scaled to it, not the other way
        // round.
        val newBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)//初始化Bitmap,大小为签名图片的大小
        var backgroundBitmap: Bitmap? = null
        val simpleTarget = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                backgroundBitmap = resource
                val canvas = Canvas(newBitmap)//初始化画布

                // JPEG stores no alpha, so the white fill gives any pixels the background leaves
                // uncovered a defined color.
                canvas.drawColor(Color.WHITE)
                /* 按照新生成的图片大小进行缩放 */
                val scaleWidth = bitmap.width.toFloat()
                val scaleHeight = bitmap.height.toFloat()
                val m = Matrix()
                // Scales the background to exactly cover the canvas, e.g. a 1080x600 signature
                // over a 540x300 image gives factors 2.0 and 2.0.
                m.setScale(scaleWidth / backgroundBitmap!!.width, scaleHeight / backgroundBitmap!!.height)
                val paint = Paint()
                canvas.drawBitmap(backgroundBitmap!!, m, paint)

                // Drawn last at 0,0 so the strokes sit on top of the background.
                canvas.drawBitmap(bitmap, 0f, 0f, null)

                val photo = File(getAlbumStorageDir("SignaturePad"), String.format("Signature_%d.jpg", System.currentTimeMillis()))
                val fileOutputStream = java.io.FileOutputStream(photo)
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream)
                fileOutputStream.close()

                // The uploaded file comes from BitmapUtil.createFile, not from the JPG just
                // written; that JPG is deleted right after.
                val file = BitmapUtil.createFile(newBitmap)
                BitmapUtil.deleteFile(photo.absolutePath)
                startUpload(file)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                hideLoadingFrame()
                ToastUtil.shortToast(this@SignatureActivity, "图片加载失败")
            }
        }
        // Nothing after this runs until Glide delivers the bitmap or fails. Until then the loading
        // view stays visible.
        Glide.with(this).asBitmap().load(url).into(simpleTarget)
    }

    fun getAlbumStorageDir(albumName: String): File {
        // Get the directory for the user's public pictures directory.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName)
        // mkdirs also returns false when the directory already exists, so this log line alone does
        // not mean the save will fail.
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created")
        }
        return file
    }

    private fun startUpload(file: File) {
        val files = ArrayList<File>()
        files.add(file)
        // Saved so either upload callback can delete the local file.
        uploadUrl = file.absolutePath
        uploadFilesPresenter?.uploadFile(files)
    }

    override fun onUploadFilesSuccess(urlList: List<String>?) {
        hideLoadingFrame()

        // Only the first returned address is sent back, under "filePath".
        val url = urlList?.first()
        val resultIntent = Intent().apply {
            putExtra("filePath", url)
        }
        setResult(RESULT_OK, resultIntent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        // finish() does not end this method, so the local file is still deleted afterwards.
        finish()

        BitmapUtil.deleteFile(uploadUrl)
    }

    override fun onUploadFilesFailed(msg: String) {
        hideLoadingFrame()
        ToastUtil.shortToast(this,"图片上传失败")

        // The local file is deleted even on failure; another confirm builds and uploads a new one.
        BitmapUtil.deleteFile(uploadUrl)
    }
}
