/*
 * Bridges a Weex JS page to native Android features: sharing to WeChat and WeCom, choosing,
 * capturing, watermarking and uploading images, code and plate scanning, downloading and playing
 * audio, recording, analytics and navigation events. Most entry methods launch an activity for
 * result and park the JS callback in mChooseCallback. onActivityResult then matches request and
 * result codes, processes pictures on Dispatchers.IO and switches to the main thread to upload
 * them. Picker settings (isExif, wmParams, maxNumImage, mJudgeExif) are set by the calling entry
 * method and read later by onClick and onActivityResult, so the most recent call decides how a
 * result is handled. Audio state sits in audioTrack/audioUrl and mediaPlayer/urlCache and is torn
 * down in onActivityDestroy.
 */
package com.evvatro.bapp.weex

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.ExifInterface
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cn.yzapp.imageviewerlib.ImageViewer

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.luck.picture.lib.config.PictureMimeType
import com.evvatro.bapp.R
import com.evvatro.bapp.audio.RecordActivity
import com.evvatro.bapp.audio.WeexRecordView
import com.evvatro.bapp.base.App
import com.evvatro.bapp.base.HttpUrl
import com.evvatro.bapp.component.dialog.BottomDialog
import com.evvatro.bapp.entity.User
import com.evvatro.bapp.entity.event.RefreshWebViewEvent
import com.evvatro.bapp.index.bean.ChangeAppEvent
import com.evvatro.bapp.index.bean.ChangeStoreEvent
import com.evvatro.bapp.index.bean.ChangeWorkOrderEvent
import com.evvatro.bapp.permission.Callback
import com.evvatro.bapp.permission.ExplainBean
import com.evvatro.bapp.permission.ExplainPermissionsUtil
import com.evvatro.bapp.request.HttpRequestProxy
import com.evvatro.bapp.sign.SignatureActivity
import com.evvatro.bapp.upload.UploadFileModel
import com.evvatro.bapp.util.BitmapUtil
import com.evvatro.bapp.util.Constants
import com.evvatro.bapp.util.ExifUtil
import com.evvatro.bapp.util.SchemeJump
import com.evvatro.bapp.util.SharedPreferencesUtils
import com.evvatro.bapp.util.Util
import com.evvatro.bapp.util.pictureselector.PictureFileUtils
import com.luck.picture.lib.PictureSelector
import com.evvatro.superapi.http.JsonCallback
import com.evvatro.superapi.log.Logger
import com.taobao.weex.WXEnvironment
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.wework.api.model.WWMediaImage
import com.tencent.wework.api.model.WWMediaLink
import com.tencent.wework.api.model.WWMediaMiniProgram
import com.tencent.wework.api.model.WWMediaText
import com.lordera.qccr.utils.JsonUtil
import com.lordera.weex.extend.module.QccrCommon
import com.umeng.analytics.MobclickAgent
import com.watermark.androidwm_light.WatermarkBuilder
import com.watermark.androidwm_light.bean.WatermarkPosition
import com.watermark.androidwm_light.bean.WatermarkText
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.FileProvider
import com.yanzhenjie.permission.runtime.Permission
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.android.MultipleCaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig
import com.yzq.zxinglibrary.scann.ScanCodeActivity

import de.greenrobot.event.EventBus

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.MediaType

/**
 * Extends QccrCommon and also serves as the click listener for the bottom dialog built in
 * chooseOriginalImage, so one instance both opens the pickers and receives their results.
 */
class WeexCommon : QccrCommon(), View.OnClickListener {
    /**
     * Player owned by playAudioRealTime: it is replaced for each new URL, only stopped by
     * stopAudio, and released in onActivityDestroy.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Recorder created anew by each customerRecodeStart; stop and finish act on whichever one was
     * created last and do nothing while it is null.
     */
    var record: WeexRecordView? = null

    /**
     * Built from App.instance, which must already exist when this module is constructed, since the
     * !! throws otherwise.
     */
    val mainHandler = Handler(App.instance!!.mainLooper)

    /**
     * 录音
     */
    @JSMethod(uiThread = true)
    fun customerRecodeStart(jsCallback: JSCallback?) {
        record = WeexRecordView(mWXSDKInstance.context)
        // The listener's boolean both decides whether recording starts and is passed to JS
        // unchanged, so JS receives false whenever recording did not begin.
        record?.setReturnListener {
            if (it)
                record?.start()
            jsCallback?.invoke(it)
        }
        // Recording itself is started only inside the listener above, never directly by this
        // method.
        record?.startPermission()
    }

    @JSMethod(uiThread = true)
    fun customerRecodeStop() {
        record?.stop()
    }

    @JSMethod(uiThread = true)
    fun customerRecodeFinish(jsCallback: JSCallback?) {
        // Stops before collecting the files, then shows loading and uploads them as
        // multipart/form-data; with no recorder the list is null and is still handed to the
        // upload. CustomerRecodeFinishCallback receives this module and the JS callback.
        record?.stop()
        val list: ArrayList<File>? = record?.getRecordFiles()
        showLoading()
        HttpRequestProxy("updateImg").uploadFiles(UploadFileModel.UPLOAD_FILE_URL, MediaType.parse("multipart/form-data"), CustomerRecodeFinishCallback(this, jsCallback), list)
    }

    /**
     * 分享功能
     */
    @JSMethod
    fun shareWebpage(params: Map<String, Any>, jsCallback: JSCallback?) {
        Log.e("shareWebpage==========", params.toString())
        // All four keys use non-null casts, so a missing key, or a value that is not a String (or
        // Int for type), throws before anything is sent.
        val webpageUrl = params["url"] as String
        val title = params["title"] as String
        val description = params["desc"] as String
        val shareType = params["type"] as Int //0:聊天界面，1：朋友圈

        val api = WXAPIFactory.createWXAPI(mWXSDKInstance.context, "WX_APP_ID_PLACEHOLDER", false)

        //初始化一个WXWebpageObject对象，填写分享的网页地址
        val webpage = WXWebpageObject()
        webpage.webpageUrl = webpageUrl

        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description
        // The thumbnail is always the bundled wx_share drawable, never an image supplied by the
        // page.
        val bmp = BitmapFactory.decodeResource(mWXSDKInstance.context.resources, R.drawable.wx_share)
        msg.thumbData = Util.bmpToByteArray(bmp, true)

        //构造一个Req
        val req = SendMessageToWX.Req()
        // Tags the request with a kind-prefixed id from buildTransaction, e.g. webpage1234 when
        // the clock reads 1234 ms.
        req.transaction = buildTransaction("webpage")
        req.message = msg
        // The caller's integer goes straight into scene, so JS alone picks the destination.
        req.scene = shareType
        //调用api接口发送数据到微信
        api.sendReq(req)
    }

    @JSMethod
    fun shareWxWork(params: Map<String, Any>, jsCallback: JSCallback?) {
        val webpageUrl = params["url"] as? String
        val title: String = params["title"] as? String ?: ""
        val description = params["description"] as? String ?: ""
        // Picks one of four message kinds by the first non-empty key in this order: miniProgramId,
        // then imgUrl, then webpageUrl, otherwise plain text from description. For example, params
        // holding both imgUrl and webpageUrl send only the image.
        if (!TextUtils.isEmpty(params["miniProgramId"] as? String ?: "")) {
            val msgImg = WWMediaMiniProgram();
            msgImg.appPkg = mWXSDKInstance.context.packageName
            msgImg.appName = "数字门店"
            msgImg.appId = "WWORK_APP_ID_PLACEHOLDER"
            msgImg.agentId = "1000003"
            msgImg.schema = "WWORK_SCHEMA_PLACEHOLDER"
            msgImg.username = params["miniProgramId"] as? String ?: ""
            msgImg.description = description
            msgImg.path = params["miniProgramPage"] as? String ?: ""
            msgImg.title = title
            // Nothing is sent synchronously here; GetBitmapTask sends the card after the download
            // succeeds or fails, so an empty imgUrl still produces a card, just without an image.
            GetBitmapTask(msgImg).execute(
                    params["imgUrl"] as? String ?: ""
            )
        } else {
            val imgUrl = params["imgUrl"] as? String
            if (!TextUtils.isEmpty(imgUrl ?: "")) {
                // Glide delivers the bitmap on the main thread; it is JPEG-encoded at quality 100
                // and sent with title as its file name. If loading fails, onResourceReady is never
                // called and nothing is sent.
                val task = object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val stream = ByteArrayOutputStream()
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                        val image = WWMediaImage()
                        image.fileName = title
                        image.fileData = stream.toByteArray()
                        image.appPkg = mWXSDKInstance.context.packageName
                        image.appName = "数字门店"
                        image.appId = "WWORK_APP_ID_PLACEHOLDER"
                        image.agentId = "1000016"
                        // App.instance and its iwwapi must be initialised before any WeCom share;
                        // either !! throws otherwise.
                        App.instance!!.iwwapi!!.sendMessage(image)
                    }

                }
                Glide.with(mWXSDKInstance.context).asBitmap().load(imgUrl ?: "").into(task)
            } else {
                val linkUrl = params["webpageUrl"] as? String
                if (!TextUtils.isEmpty(linkUrl ?: "")) {
                    // Link card: the thumbnail is passed as a URL rather than as image bytes, and
                    // the link comes from the webpageUrl key.
                    val msgLink = WWMediaLink()
                    msgLink.thumbUrl = params["thumbUrl"] as? String ?: ""
                    msgLink.webpageUrl = params["webpageUrl"] as? String ?: ""
                    msgLink.title = title
                    msgLink.description = description
                    msgLink.appPkg = mWXSDKInstance.context.packageName
                    msgLink.appName = "数字门店"
                    msgLink.appId = "WWORK_APP_ID_PLACEHOLDER"
                    msgLink.agentId = "1000016"
                    App.instance!!.iwwapi!!.sendMessage(msgLink)
                } else {
                    //单文本
                    val msgText = WWMediaText(description);
                    msgText.appPkg = mWXSDKInstance.context.packageName
                    msgText.appName = "数字门店"
                    msgText.appId = "WWORK_APP_ID_PLACEHOLDER"
                    msgText.agentId = "1000016"
                    App.instance!!.iwwapi!!.sendMessage(msgText)
                }
            }
        }
    }


    /**
     * Nested rather than inner, so it holds only the mini-program message and not the module. It
     * downloads the cover image off the main thread and sends the message from the main thread.
     */
    private class GetBitmapTask(private val msMini: WWMediaMiniProgram) : AsyncTask<String, Int, Bitmap>() {
        override fun doInBackground(vararg imgUrls: String): Bitmap? {
            var url: URL
            val result: Bitmap
            try {
                // Only imgUrls[0] is used; an empty or malformed string makes URL() throw, and the
                // catch turns that into a null result.
                url = URL(imgUrls[0])
                val conn = url.openConnection() as HttpURLConnection
                conn.connect()
                // Bounds stream reads at 15 s; no connect timeout is set here.
                conn.readTimeout = 15 * 1000
                val inputStream = conn.inputStream
                if (null != inputStream) {
                    // decodeStream yields null for data it cannot decode, and that null is
                    // returned as well.
                    result = BitmapFactory.decodeStream(inputStream)
                    inputStream.close()
                    return result
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * Runs on the main thread. A null bitmap leaves image unset and the card is still sent;
         * otherwise the picture is scaled to 150×150 before conversion.
         */
        override fun onPostExecute(bitmap: Bitmap?) {
            if (bitmap != null) {
                msMini.image = Util.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, 150, 150, true), true)
            }
            App.instance!!.iwwapi!!.sendMessage(msMini)
        }

    }

    /**
     * Lowers JPEG quality in steps of 10 until the bytes fit maxSize or quality reaches its floor.
     * Trace for an image that stays too large: 100 is encoded, then the loop encodes 100 again,
     * 90, 80 and so on down to 20, and stops when options reaches 10. The last quality tried is
     * therefore 20, and the result can still exceed maxSize.
     */
    fun compressAndGenImage(image: Bitmap, maxSize: Int): ByteArray {
        val baos = ByteArrayOutputStream()
        var options = 100
        image.compress(Bitmap.CompressFormat.JPEG, options, baos)

        while (baos.toByteArray().size > maxSize && options != 10) {
            // reset empties the stream so it holds a single encoding instead of appending to the
            // previous one.
            baos.reset()
            image.compress(Bitmap.CompressFormat.JPEG, options, baos)
            options -= 10
        }

        return baos.toByteArray()
    }

    /**
     * 以文本的方式发送给微信
     */
    @JSMethod
    fun shareText(params: Map<String, Any>, jsCallback: JSCallback?) {
        // Follows the same flow as shareWebpage with a text object; text also becomes the
        // description, and both keys use non-null casts that throw when absent.
        Log.e("shareText==========", params.toString())
        val text = params["text"] as String
        val shareType = params["type"] as Int //0:聊天界面，1：朋友圈

        val api = WXAPIFactory.createWXAPI(mWXSDKInstance.context, "WX_APP_ID_PLACEHOLDER", false)

        //初始化一个WXTextObject对象，填写分享的文本内容
        val textObj = WXTextObject()
        textObj.text = text

        //用WXTextObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        msg.description = text

        //构造一个Req
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("text")
        req.message = msg
        req.scene = shareType
        //调用api接口发送数据到微信
        api.sendReq(req)
    }

    /**
     * 图片分享
     */
    @JSMethod
    fun shareImage(params: Map<String, Any>, jsCallback: JSCallback?) {
        Log.e("shareText==========", params.toString())
        // type is required and throws when missing; imgUrl alone is optional.
        val shareType = params["type"] as Int //0:聊天界面，1：朋友圈2:收藏

        val api = WXAPIFactory.createWXAPI(mWXSDKInstance.context, "WX_APP_ID_PLACEHOLDER", false)

        // 加载网络资源
        Glide.with(mWXSDKInstance.context).asBitmap().load(params["imgUrl"] as? String
                ?: "").into(object : SimpleTarget<Bitmap>() {
            // The full bitmap goes into WXImageObject and a 150×150 copy into thumbData. If Glide
            // cannot load the URL, including an empty one, this never runs and no request is sent.
            override fun onResourceReady(bmp: Bitmap, transition: Transition<in Bitmap>?) {
                val imageObj = WXImageObject(bmp)
                val msg = WXMediaMessage()
                msg.mediaObject = imageObj
                msg.thumbData = Util.bmpToByteArray(Bitmap.createScaledBitmap(bmp, 150, 150, true), true)

                // 构造一个Req
                val req = SendMessageToWX.Req()
                req.transaction = buildTransaction("img")
                req.message = msg
                req.scene = shareType
                api.sendReq(req)
            }

        })
    }

    /**
     * Appends System.currentTimeMillis to type: img with a clock of 1234 gives img1234, and an
     * empty type gives just the milliseconds. Two calls with the same type in the same millisecond
     * get the same id.
     */
    private fun buildTransaction(type: String): String {
        return if (TextUtils.isEmpty(type)) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * 获取用户信息
     */
    @JSMethod
    override fun getUserInfo(jsCallback: JSCallback?) {
        // Answers with whatever SharedPreferencesUtils.getUser returns.
        jsCallback?.invoke(SharedPreferencesUtils.getUser())
    }

    @JSMethod
    fun setUserInfo(user: User, jsCallback: JSCallback?) {
        // Writes the Gson JSON of the User under the key USER; JS always receives true after the
        // put.
        SharedPreferencesUtils.put("USER", Gson().toJson(user))
        jsCallback?.invoke(true)
    }

    @JSMethod
    fun isProductEnv(jsCallback: JSCallback?) {
        // Always answers true; no environment is checked.
        jsCallback?.invoke(true)
    }

    @JSMethod
    fun getUrl(jsCallback: JSCallback?) {
        jsCallback?.invoke(HttpUrl.getDatabaseUrl())
    }

    /**
     * Request codes matched in onActivityResult: CHOOSE_CAMERA_REQUEST tags PictureSelector camera
     * shots, and CHOOSE_CAMERA_REQUEST_FONT tags the system-camera capture started by
     * openFontCamera.
     */
    val CHOOSE_CAMERA_REQUEST = 534
    val CHOOSE_CAMERA_REQUEST_FONT = 566

    @Deprecated("兼容多图上传，请使用chooseImage(params,jsCallback)")
    @JSMethod(uiThread = true)
    override fun chooseImage(jsCallback: JSCallback?) {
        // Resets every picker field to a single plain image, since these fields otherwise keep
        // values from earlier calls. The empty map makes chooseOriginalImage show the bottom
        // dialog.
        isExif = false
        wmParams = null
        maxNumImage = 1
        isMultImages = false
        chooseOriginalImage(HashMap(), jsCallback)
    }

    @JSMethod(uiThread = true)
    fun chooseWmImage(params: Map<String, Any>, jsCallback: JSCallback?) {
        isExif = false
        // The same map supplies watermark title and subtitle for createWaterMarkerImg and also
        // reaches chooseOriginalImage, so photoRequire and cameraFront apply. Unlike
        // chooseMultImage, no storage permission is requested first.
        wmParams = params
        // as? Int falls back to 1 when maxNum is absent or arrives as any other type, such as a
        // Double.
        maxNumImage = params["maxNum"] as? Int ?: 1
        isMultImages = true

        chooseOriginalImage(params, jsCallback)
    }

    @JSMethod(uiThread = true)
    fun chooseMultImage(params: Map<String, Any>, jsCallback: JSCallback?) {
        isExif = false
        isMultImages = true
        wmParams = null
        maxNumImage = params["maxNum"] as? Int ?: 1

        // Outside an Activity context nothing happens. The cast assumes that Activity is a
        // FragmentActivity. The picker opens only on a grant, and on denial jsCallback is not
        // invoked.
        if (mWXSDKInstance.context is Activity) {
            ExplainPermissionsUtil.requestPermission(mWXSDKInstance.context as FragmentActivity,
                    ExplainPermissionsUtil.Intercept.MEDIUM,
                    ExplainBean("照片读写权限", "应用中的扫一扫功能是基于拍照后获取的照片去服务器调用接口识别，个人头像及其他涉及图片上传需要访问您的存储和相册权限，您如果拒绝开启将无法使用上述功能",
                            Permission.WRITE_EXTERNAL_STORAGE), object : Callback<Boolean> {
                override fun onCallback(granted: Boolean) {
                    if (granted) {
                        chooseOriginalImage(params, jsCallback)
                    }
                }
            })
        }
    }

    /**
     * 选择原始图片  相机  相册
     */
    fun chooseOriginalImage(params: Map<String, Any>, jsCallback: JSCallback?) {
        // photoRequire skips the dialog and goes straight to a camera: cameraFront uses
        // openFontCamera with the system camera, otherwise PictureSelector's camera is used.
        // Missing or non-Boolean flags count as false.
        if (params["photoRequire"] as? Boolean ?: false) {
            if (params["cameraFront"] as? Boolean ?: false) {
                openFontCamera()
            } else {
                PictureSelector.create(mWXSDKInstance.context as Activity)
                        .openCamera(PictureMimeType.ofImage())
                        .maxSelectNum(maxNumImage)
                        .forResult(CHOOSE_CAMERA_REQUEST)
            }
            // Stored after the camera is launched; this works because the result arrives later
            // through onActivityResult, which reads mChooseCallback. Any later call that sets the
            // slot replaces this callback.
            mChooseCallback = jsCallback
        } else {
            // Bottom sheet whose three buttons all route to onClick on this module; the dialog
            // reference is kept so that onClick can dismiss it.
            dialog = BottomDialog.create((mWXSDKInstance.context as FragmentActivity).supportFragmentManager)
                    .setViewListener { view ->
                        view.findViewById<TextView>(R.id.tv_photo).setOnClickListener(this)
                        view.findViewById<TextView>(R.id.tv_camera).setOnClickListener(this)
                        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
                    }
                    .setLayoutRes(R.layout.dialog_layout)
                    .setDimAmount(0.6f)
                    .setCancelOutside(true).setTag("BottomDialog")
            dialog?.show()
            mChooseCallback = jsCallback
        }
    }

    /**
     * When true, both gallery and camera results use CHOOSE_REQUEST_WITH_EXIF. Only
     * chooseImageWithExif sets it; the other choose methods reset it.
     */
    var isExif = false
    /**
     * When true, a CHOOSE_REQUEST_WITH_EXIF result whose EXIF lacks latitude or longitude is
     * returned to JS with an empty src instead of being uploaded.
     */
    var mJudgeExif = false
    /**
     * Single shared slot for the JS callback of the last picker, scanner or signature call.
     * onActivityResult answers through it, so when two calls overlap, only the second one is
     * answered.
     */
    var mChooseCallback: JSCallback? = null


    //是否多图
    var isMultImages = false

    @JSMethod(uiThread = true)
    fun chooseImageWithExif(judgeExif: Boolean, jsCallback: JSCallback?) {
        // Only isExif is set here; wmParams and maxNumImage keep whatever the previous choose call
        // left.
        isExif = true
        if (mWXSDKInstance.context is Activity) {
            AndPermission.with(mWXSDKInstance.context as Activity)
                    .runtime()
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted {
                        // Updated only once permission is granted, so on denial mJudgeExif keeps
                        // its old value.
                        mJudgeExif = judgeExif
                        chooseOriginalImage(HashMap(), jsCallback)
                    }
                    .onDenied { Toast.makeText(mWXSDKInstance.context, "存储权限被禁止,请去设置页面开启该权限", Toast.LENGTH_SHORT).show() }
                    .start()
        }
    }

    var dialog: BottomDialog? = null
    override fun onClick(v: View?) {
        // Cancel has no case of its own and falls through to the dismiss below. With isExif,
        // gallery and camera both use CHOOSE_REQUEST_WITH_EXIF. Otherwise the gallery uses 188 and
        // the camera CHOOSE_CAMERA_REQUEST, and onActivityResult processes these two differently.
        v ?: return
        when (v.id) {
            //相册
            R.id.tv_photo -> {
                if (isExif) {
                    PictureSelector.create(mWXSDKInstance.context as Activity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)
                            .maxSelectNum(maxNumImage)
                            .forResult(Constants.CHOOSE_REQUEST_WITH_EXIF)
                } else {
                    PictureSelector.create(mWXSDKInstance.context as Activity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)
                            .maxSelectNum(maxNumImage)
                            .forResult(188)
                }
            }
            //相机
            R.id.tv_camera -> {
                if (isExif) {
                    PictureSelector.create(mWXSDKInstance.context as Activity)
                            .openCamera(PictureMimeType.ofImage())
                            .maxSelectNum(maxNumImage)
                            .forResult(Constants.CHOOSE_REQUEST_WITH_EXIF)
                } else {
                    PictureSelector.create(mWXSDKInstance.context as Activity)
                            .openCamera(PictureMimeType.ofImage())
                            .maxSelectNum(maxNumImage)
                            .forResult(CHOOSE_CAMERA_REQUEST)
                }
            }
            else -> {
            }
        }
        // Runs after every click, so the sheet closes whichever button was tapped.
        dialog?.dismiss()
    }

    @JSMethod(uiThread = true)
    fun openCamera(jsCallback: JSCallback?) {
        //openCamera
        if (mWXSDKInstance.context is Activity) {
            // Asks only for camera permission. The shot returns under 188, the same code as the
            // plain gallery, so it passes through that branch of onActivityResult, including the
            // watermark path if wmParams is still set.
            AndPermission.with(mWXSDKInstance.context as Activity)
                    .runtime()
                    .permission(Permission.CAMERA)
                    .onGranted { permissions ->
                        PictureSelector.create(mWXSDKInstance.context as Activity)
                                .openCamera(PictureMimeType.ofImage())
                                .theme(R.style.picture_default_style)
                                .maxSelectNum(1)
                                .forResult(188)
                        mChooseCallback = jsCallback
                    }
                    .onDenied { permissions -> Toast.makeText(mWXSDKInstance.context, "相机权限被禁止,请去设置页面开启该权限", Toast.LENGTH_SHORT).show() }
                    .start()
        }
    }

    @JSMethod(uiThread = true)
    override fun previewImage(param: Map<String, Any>) {
        try {
            val urls = param.getValue("urls") as? MutableList<String>
            // getValue throws when urls or current is absent, and urls!! throws when urls is not a
            // list. These failures, and a non-Int current, are all caught and only logged. The
            // list is copied before it goes to ImageViewer.
            val cloneItem = arrayListOf<String>().apply { addAll(urls!!) }
            val imageViewer = ImageViewer()
            imageViewer.openWithChoose(mWXSDKInstance.context, arrayListOf(), cloneItem, param.getValue("current") as Int)
        } catch (e: Exception) {
            Logger.e("HTTP", e)
        }
    }

    @JSMethod(uiThread = true)
    fun setStore(params: Map<String, Any>) {
        val activity = mWXSDKInstance.context
        if (activity is AppCompatActivity) {
            // A missing storeId counts as 0, so with a stored 0 nothing happens; as Int? throws
            // when storeId arrives as another number type. When the id differs, both events are
            // posted before the new id is saved.
            var storeId = params["storeId"] as Int? ?: 0
            if (storeId != SharedPreferencesUtils.get("storeId", 0)) {
                // storeName defaults to empty for the ChangeStoreEvent.
                val storeName = params["storeName"] as String? ?: ""
                EventBus.getDefault().post(RefreshWebViewEvent("customerList"))
                EventBus.getDefault().post(ChangeStoreEvent(storeName, storeId))
                SharedPreferencesUtils.put("storeId", storeId)
            }
        }
    }

    @JSMethod(uiThread = true)
    fun setStoreName(name: String) {
        val activity = mWXSDKInstance.context
        if (activity is AppCompatActivity) {
            val fragmentManager = activity.supportFragmentManager
            // Every WeexFragment directly in the activity's fragment manager receives the name;
            // child fragments nested inside them are not visited.
            for (f in fragmentManager.fragments) {
                if (f is WeexFragment) {
                    f.setStoreName(name)
                }
            }
        }
    }

    @JSMethod
    fun toHome() {
        SchemeJump.jump(mWXSDKInstance.context, "qccrmerchant://home", "")
    }

    @JSMethod(uiThread = true)
    fun insuranceScreenshot(url: String, jsCallback: JSCallback?) {
        var activity = mWXSDKInstance.context
        // Only a WeexActivity handles the screenshot; in any other context the callback is never
        // invoked.
        if (activity is Activity) {
            if (activity is WeexActivity) {
                activity.insuranceScreenshot(url, jsCallback)
            }
        }
    }

    @JSMethod
    fun scanQRCode(callback: JSCallback) {
        // Stored before the permission prompt. The scanned text returns under CODE_REQUEST from
        // the codedContent extra, or null for SCAN_QCODE_RESULT.
        mChooseCallback = callback
        //openCamera
        if (mWXSDKInstance.context is Activity) {
            AndPermission.with(mWXSDKInstance.context as Activity)
                    .runtime()
                    .permission(Permission.CAMERA)
                    .onGranted { permissions ->
                        val intent = Intent(mWXSDKInstance.context, CaptureActivity::class.java)
                        (mWXSDKInstance.context as Activity).startActivityForResult(intent, Constants.CODE_REQUEST)
                    }
                    .onDenied { permissions -> Toast.makeText(mWXSDKInstance.context, "相机权限被禁止,请去设置页面开启该权限", Toast.LENGTH_SHORT).show() }
                    .start()
        }

    }

    override fun onActivityDestroy() {
        super.onActivityDestroy()
        // Drops pending handler callbacks, stops the AudioTrack (its worker then ends and releases
        // it) and stops and releases the MediaPlayer.
        mainHandler.removeCallbacksAndMessages(null)
        if (audioTrack?.playState == AudioTrack.PLAYSTATE_PLAYING) audioTrack?.stop()
        stopAudio()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    @JSMethod
    fun openUrl(url: String) {
        // Hands the URI to whatever app handles ACTION_VIEW; if no app handles it, startActivity
        // throws ActivityNotFoundException.
        val web = Uri.parse(url)
        val it = Intent(Intent.ACTION_VIEW, web)
        mWXSDKInstance.context.startActivity(it)
    }

    @JSMethod
    fun scanTicketAutoPop(load: Boolean, callback: JSCallback) {
        // Uses true for allowInput.
        scanTicketAutoPop(load, true, callback)
    }

    @JSMethod
    fun scanTicketAutoPop(load: Boolean, allowInput: Boolean, callback: JSCallback) {
        // ExplainPermissionsUtil shows the explanation with MEDIUM interception. Only a grant
        // opens the scanner; on denial the callback stored above gets no answer.
        mChooseCallback = callback
        if (mWXSDKInstance.context is Activity) {
            //权限说明
            ExplainPermissionsUtil.requestPermission(mWXSDKInstance.context as FragmentActivity,
                    ExplainPermissionsUtil.Intercept.MEDIUM,
                    ExplainBean("相机授权", "应用中的扫一扫包含不限于(车牌、VIN码、库位码、商品条码、数字权益码)扫描、设置个人头像、施工过程中的单据上传、反馈页面添加图片及其他图片上传均支持摄像头拍照，所以需要访问您的摄像头权限，您如果拒绝开启将无法使用上述功能", Permission.CAMERA), object : Callback<Boolean> {
                override fun onCallback(granted: Boolean) {
                    if (granted) {
                        doScanTicket(allowInput)
                    }
                }
            })
        }
    }

    fun doScanTicket(allowInput: Boolean) {
        val intent = Intent(mWXSDKInstance.context, ScanCodeActivity::class.java)
        // allowInput travels as an intent extra. The result returns under CODE_REQUEST, exactly as
        // for scanQRCode.
        intent.putExtra("allowInput", allowInput)
        (mWXSDKInstance.context as Activity).startActivityForResult(intent, Constants.CODE_REQUEST)
    }

    @JSMethod
    fun scanTicket() {
        // Only sets the result code on the hosting activity; it neither finishes the activity nor
        // answers JS.
        if (mWXSDKInstance.context is Activity)
            (mWXSDKInstance.context as Activity).setResult(Constants.SCAN_RESULT)
    }

    @JSMethod
    fun scanPlateNum(verifyLogPer: Boolean?, callback: JSCallback) {
        if (mWXSDKInstance.context is Activity) {
            //权限说明
            ExplainPermissionsUtil.requestPermission(mWXSDKInstance.context as FragmentActivity,
                    ExplainPermissionsUtil.Intercept.MEDIUM,
                    ExplainBean("相机授权", "应用中的扫一扫包含不限于(车牌、VIN码、库位码、商品条码、数字权益码)扫描、设置个人头像、施工过程中的单据上传、反馈页面添加图片及其他图片上传均支持摄像头拍照，所以需要访问您的摄像头权限，您如果拒绝开启将无法使用上述功能", Permission.CAMERA), object : Callback<Boolean> {
                override fun onCallback(granted: Boolean) {
                    if (granted) {
                        // The callback is stored only inside doScan, that is, after permission has
                        // been granted.
                        doScan(verifyLogPer, callback)
                    }
                }
            })
        }
    }

    fun doScan(verifyLogPer: Boolean?, callback: JSCallback) {
        // A null verifyLogPer counts as false.
        val verifyLogPerBool = verifyLogPer ?: false
        mChooseCallback = callback
        val intent = Intent(mWXSDKInstance.context, MultipleCaptureActivity::class.java)
        val config = ZxingConfig().apply {
            setFullScreenScan(true)
            setShowVerification(verifyLogPerBool)
            // onActivityResult compares INTENT_ZXING_TYPE against this same default type to decide
            // whether to return an image and plate number.
            setDefaultScanType(291)
        }
        intent.putExtra("zxingConfig", config)
        (mWXSDKInstance.context as Activity).startActivityForResult(intent, Constants.REQUEST_CAR_CODE_SCAN_WEEX)
    }

    @JSMethod
    fun postMessage(event: String, params: Map<String, Any>) {
        // Broadcasts the action wx_global_action with the event name and the params serialized to
        // JSON, so receivers must filter on that exact action. When the instance has no context,
        // the application context sends it.
        val intent = Intent()
        intent.action = "wx_global_action"
        intent.putExtra("eventName", event)
        intent.putExtra("eventParams", JsonUtil.objectToJson(params))
        if (mWXSDKInstance.context != null) {
            mWXSDKInstance.context.sendBroadcast(intent)
        } else {
            WXEnvironment.getApplication().sendBroadcast(intent)
        }

    }

    @JSMethod
    fun refreshWeb(url: String) {
        EventBus.getDefault().post(RefreshWebViewEvent(url))
    }

    /**
     * Fixed file shared by openFontCamera and the CHOOSE_CAMERA_REQUEST_FONT result; each
     * front-camera capture overwrites the previous one.
     */
    val SIGN_Path = Environment.getExternalStorageDirectory().absolutePath + "/digitalstore/sign.jpg"

    val PERMISSIONS_All_NEED = arrayOf(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)

    fun openFontCamera() {
        // Needs camera and storage together; on denial only a toast is shown and the stored
        // callback gets no answer.
        AndPermission.with(mWXSDKInstance.context as Activity)
                .runtime()
                .permission(PERMISSIONS_All_NEED)
                .onGranted {
                    val intent = Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE)
                    val file = File(SIGN_Path)
                    val uri: Uri
                    if (Build.VERSION.SDK_INT >= 24) {
                        val canonicalPackageName = mWXSDKInstance.context.applicationContext.packageName + ".provider"
                        uri = FileProvider.getUriForFile(mWXSDKInstance.context, canonicalPackageName, file)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    } else {
                        uri = Uri.fromFile(file)
                    }

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);

                    (mWXSDKInstance.context as Activity).startActivityForResult(intent, CHOOSE_CAMERA_REQUEST_FONT)
                }
                .onDenied {
                    Toast.makeText(mWXSDKInstance.context, "权限被禁止,请去设置页面开启该权限", Toast.LENGTH_SHORT).show()
                }
                .start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first so that QccrCommon sees every result. The front-camera check below
        // stands apart from the else-if chain that follows, and that chain takes at most one
        // branch by request and result code.
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("===WeexCommon==", "===WeexCommon==" + requestCode + "   " + resultCode + "   " + data)
        // The front-camera capture is written to SIGN_Path and uploaded, watermarked when wmParams
        // are set, else compressed with its EXIF.
        if (requestCode == CHOOSE_CAMERA_REQUEST_FONT && resultCode == Activity.RESULT_OK) {
            val pictures = ArrayList<File>()
            // Decoding, watermarking and compression run on Dispatchers.IO; the upload is moved
            // back to Dispatchers.Main because updateImg shows the loading view.
            GlobalScope.launch(Dispatchers.IO) {
                val file = File(SIGN_Path)
                if (wmParams != null) {
                    val bitmap = BitmapFactory.decodeFile(SIGN_Path)
                    val newWaterBitmap = createWaterMarkerImg(bitmap)
                    val newWaterImage = BitmapUtil.createFile(newWaterBitmap)
                    pictures.add(newWaterImage)
                    GlobalScope.launch(Dispatchers.Main) {
                        updateImg(pictures)
                    }
                } else {
                    // The labelled loop wraps only the SIGN_Path file and breaks after its first
                    // pass.
                    files@ for (r in arrayListOf(file)) {
                        if (null != r) {
                            val he: Bitmap = BitmapUtil.bitmapCompress_BIG(r.path.replace("file://", ""))
                            val compressFile = BitmapUtil.createFile(he)

                            val foucsPath = r.path.replace("file://", "")
                            val itExif = ExifInterface(foucsPath)

                            // The source EXIF is read before anything else is written. A positive
                            // rotation degree rotates the compressed file and passes itExif along;
                            // otherwise saveExif copies tags from the source path to the new file.
                            val orientation = PictureFileUtils.readPictureDegree(r.path.replace("file://", ""))
                            if (orientation > 0) { //有旋转角度
                                // 最后一个参数用于保存方向
                                PictureFileUtils.rotateImageWithExif(orientation, compressFile, itExif)
                            } else {
                                BitmapUtil.saveExif(r.path.replace("file://", ""), compressFile.absolutePath)
                            }

                            pictures.add(compressFile)

                            break@files
                        }
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        updateImg(pictures)
                    }
                }
            }
        }

        if (requestCode == CHOOSE_CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            // A null or empty selection ends here without answering JS.
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (!selectList.isNullOrEmpty() && selectList.size > 0) {
                val pictures = ArrayList<File>()
                GlobalScope.launch(Dispatchers.IO) {
                    for (r in selectList) {
                        r?.let {
                            if (wmParams != null) {
                                // In this branch the watermark is drawn on the compressed bitmap
                                // and no EXIF is carried over, unlike the 188 branch.
                                val bitmap = BitmapUtil.bitmapCompress_BIG(r.path.replace("file://", ""))
                                val newWaterBitmap = createWaterMarkerImg(bitmap)
                                val newWaterImage = BitmapUtil.createFile(newWaterBitmap)

                                pictures.add(newWaterImage)
                            } else {
                                val he: Bitmap = BitmapUtil.bitmapCompress_BIG(r.path.replace("file://", ""))
                                val compressFile = BitmapUtil.createFile(he)

                                val foucsPath = r.path.replace("file://", "")
                                val itExif = ExifInterface(foucsPath)

                                val orientation = PictureFileUtils.readPictureDegree(r.path.replace("file://", ""))
                                if (orientation > 0) { //有旋转角度
                                    // 最后一个参数用于保存方向
                                    PictureFileUtils.rotateImageWithExif(orientation, compressFile, itExif)
                                } else {
                                    BitmapUtil.saveExif(r.path.replace("file://", ""), compressFile.absolutePath)
                                }

                                pictures.add(compressFile)
                            }
                        }
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        // EXIF info comes from the first selected picture only, even when several
                        // are uploaded.
                        if (isExif) {
                            updateImgWithExif(pictures, ExifUtil.getExifInfo(selectList[0].path))
                        } else {
                            updateImg(pictures)
                        }
                    }
                }
            }
        } else if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (!selectList.isNullOrEmpty() && selectList.size > 0) {
                // Loading is shown before processing here, whereas the camera branch shows it only
                // once updateImg runs.
                showLoading()

                val pictures = ArrayList<File>()
                GlobalScope.launch(Dispatchers.IO) {
                    for (r in selectList) {
                        if (wmParams != null) {
                            // The watermark path decodes the full-size original, draws on it, and
                            // then applies rotation or EXIF copying to the watermarked file.
                            val bitmap = BitmapFactory.decodeFile(r.path.replace("file://", ""))
                            val newWaterBitmap = createWaterMarkerImg(bitmap)
                            val newWaterImage = BitmapUtil.createFile(newWaterBitmap)
                            val foucsPath = r.path.replace("file://", "")
                            val itExif = ExifInterface(foucsPath)
                            val orientation = PictureFileUtils.readPictureDegree(r.path.replace("file://", ""))
                            if (orientation > 0) { //有旋转角度
                                // 最后一个参数用于保存方向
                                PictureFileUtils.rotateImageWithExif(orientation, newWaterImage, itExif);
                            } else {
                                BitmapUtil.saveExif(r.path.replace("file://", ""), newWaterImage.absolutePath)
                            }
                            pictures.add(newWaterImage)
                        } else {
                            val he: Bitmap = BitmapUtil.bitmapCompress_BIG(r.path.replace("file://", ""))
                            val compressFile = BitmapUtil.createFile(he)

                            val foucsPath = r.path.replace("file://", "")
                            val itExif = ExifInterface(foucsPath)

                            val orientation = PictureFileUtils.readPictureDegree(r.path.replace("file://", ""))
                            if (orientation > 0) { //有旋转角度
                                // 最后一个参数用于保存方向
                                PictureFileUtils.rotateImageWithExif(orientation, compressFile, itExif);
                            } else {
                                BitmapUtil.saveExif(r.path.replace("file://", ""), compressFile.absolutePath)
                            }
                            pictures.add(compressFile)
                        }
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        if (isExif) {
                            updateImgWithExif(pictures, ExifUtil.getExifInfo(selectList[0].path))
                        } else {
                            updateImg(pictures)
                        }
                    }
                }
            }
        } else if (requestCode == Constants.CHOOSE_REQUEST_WITH_EXIF && resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (!selectList.isNullOrEmpty() && selectList.size > 0) {
                // This branch runs entirely on the main thread, unlike the two above.
                showLoading()
                val exifInfo: HashMap<String, String> = ExifUtil.getExifInfo(selectList[0].path)
                // Example: with mJudgeExif true and a photo whose EXIF map has no latitude, JS
                // receives that map with src set to empty, and nothing is compressed or uploaded.
                if (mJudgeExif && (TextUtils.isEmpty(exifInfo["latitude"]) || TextUtils.isEmpty(exifInfo["longitude"]))) {
                    exifInfo["src"] = ""
                    hideLoading()
                    mChooseCallback?.invoke(exifInfo)
                } else {
                    val pictures = ArrayList<File>()
                    for (r in selectList) {
                        val he: Bitmap = BitmapUtil.bitmapCompress_BIG(r.path.replace("file://", ""))
                        val compressFile = BitmapUtil.createFile(he)

                        val foucsPath = r.path.replace("file://", "")
                        val itExif = ExifInterface(foucsPath)

                        val orientation = PictureFileUtils.readPictureDegree(r.path.replace("file://", ""))
                        if (orientation > 0) { //有旋转角度
                            // 最后一个参数用于保存方向
                            PictureFileUtils.rotateImageWithExif(orientation, compressFile, itExif);
                        } else {
                            BitmapUtil.saveExif(r.path.replace("file://", ""), compressFile.absolutePath)
                        }

                        pictures.add(compressFile)

                    }
                    // The EXIF map of the first picture is sent along with every picture.
                    updateImgWithExif(pictures, exifInfo)
                }
            }
        } else if (requestCode == Constants.CODE_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // codedContent can be null and is passed to JS as it is.
                val scanResult = data.getStringExtra("codedContent")
                mChooseCallback?.invoke(scanResult)
            }
        } else if (requestCode == Constants.CODE_REQUEST && resultCode == Constants.SCAN_QCODE_RESULT) {
            // This result answers the stored callback with null rather than leaving it pending.
            mChooseCallback?.invoke(null)

        } else if (requestCode == Constants.REQUEST_CAR_CODE_SCAN_WEEX && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Both the extras and INTENT_ZXING_TYPE use !!, so a result without them throws.
                // Type 547 opens the ticket-verify Weex page, passing code only when it is
                // non-empty, and never answers JS. Type 291 returns image and plateNumber to the
                // stored callback.
                val type = data.extras!!["INTENT_ZXING_TYPE"]!!

                if (type is Int && 547 == type) {
                    val scanResult = data.getStringExtra("codedContent")!!
                    val weexMap = HashMap<String, Any>()
                    weexMap["fromService"] = false
                    if (!TextUtils.isEmpty(scanResult)) {
                        weexMap["code"] = scanResult
                    }
                    SchemeJump.jumpWeex(mWXSDKInstance.context, "ticket/ticket-verify", weexMap)
                } else if (type is Int && 291 == type) {
                    val imageUrl = data.extras!!["KEY_YITU_PIC_URL"]!!
                    val plateNumber = data.extras!!["KEY_PLATENO"]!!
                    // This local data shadows the method's Intent parameter of the same name.
                    val data: MutableMap<String, Any> = HashMap()
                    data["image"] = imageUrl
                    data["plateNumber"] = plateNumber
                    mChooseCallback?.invoke(data)
                }
            }
        } else if (resultCode == -999 && requestCode == Constants.REQUEST_CAR_CODE_SCAN_WEEX) {
            if (data != null) {
                val type = data.extras!!["INTENT_ZXING_TYPE"]!!
                if (type is Int && 547 == type) {
                    val weexMap = HashMap<String, Any>()
                    weexMap["fromService"] = false
                    SchemeJump.jumpWeex(mWXSDKInstance.context, "ticket/ticket-verify", weexMap)
                } else if (type is Int && 291 == type) {
                    mChooseCallback?.invoke(null)
                }
            }
        } else if (requestCode == Constants.SIGN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The filePath extra from SignatureActivity goes straight to the callback stored
                // by sign.
                val filePath = data.getStringExtra("filePath")
                mChooseCallback?.invoke(filePath)
            }
        }
    }

    /**
     * Watermark settings from chooseWmImage; null means no watermark is drawn.
     */
    var wmParams: Map<String, Any>? = null
    /**
     * Limit passed to maxSelectNum by the picker launches that read it; openCamera always passes
     * 1.
     */
    var maxNumImage = 1

    /**
     * Draws title and subtitle in white at alpha 250 and size 15. Both start at x 0.05, with the
     * title at y 0.85 above the subtitle at 0.92 in WatermarkPosition coordinates. It reads
     * wmParams and then sets it to null, so the settings serve a single call. A later call without
     * a new chooseWmImage draws empty strings, and callers that test wmParams first take their
     * non-watermark branch.
     */
    fun createWaterMarkerImg(bitmap: Bitmap): Bitmap {
        val subtitle = wmParams?.get("subtitle") as? String ?: ""
        val title = wmParams?.get("title") as? String ?: ""
        wmParams = null
        Log.e("===WeexCommon==", "===WeexCommon==$subtitle   $title")

        val lwp = WatermarkPosition(0.05, 0.85)
        val swp = WatermarkPosition(0.05, 0.92)
        val list = ArrayList<WatermarkText>()
        val st = WatermarkText(subtitle).setPosition(swp).setTextColor(Color.WHITE).setTextAlpha(250).setTextSize(15.0)
        val lt = WatermarkText(title).setPosition(lwp).setTextColor(Color.WHITE).setTextAlpha(250).setTextSize(15.0)

        list.add(lt)
        list.add(st)

        val watermark = WatermarkBuilder.create(mWXSDKInstance.context, bitmap).loadWatermarkTexts(list).watermark

        return watermark.outputImage
    }

    /**
     * Shows loading and uploads every file as multipart/form-data to
     * UploadFileModel.UPLOAD_FILE_URL. The callback receives this module, the files and the EXIF
     * map.
     */
    fun updateImgWithExif(pictures: ArrayList<File>, exifInfo: HashMap<String, String>) {
        showLoading()
        HttpRequestProxy("updateImg").updateFile(UploadFileModel.UPLOAD_FILE_URL, MediaType.parse("multipart/form-data"), ExifImageUploadCallback(this, pictures, exifInfo), pictures)
    }

    /**
     * Same upload without EXIF; ImageUploadCallback receives this module and the files.
     */
    fun updateImg(pictures: ArrayList<File>) {
        showLoading()
        HttpRequestProxy("updateImg").updateFile(UploadFileModel.UPLOAD_FILE_URL, MediaType.parse("multipart/form-data"), ImageUploadCallback(this, pictures), pictures)
    }

    /**
     * 语音文件播放
     */
    var audioTrack: AudioTrack? = null
    /**
     * URL of the track last started by playAudio; a repeat call with the same URL while it plays
     * stops playback instead of restarting it.
     */
    var audioUrl = ""

    /**
     * 下载
     */
    @JSMethod
    fun downloadFile(params: Map<String, Any>, jsCallback: JSCallback?) {
        // urls is a comma-separated list, and each entry becomes one task whose file is named
        // HttpRequestProxy.encrypt of the URL plus extName. playAudio therefore finds a file only
        // when called with the same URL, cacheDir and extName. A null cacheDir or extName appears
        // in the path as the text null, because string concatenation renders null that way.
        val urls = params["urls"] as String?
        val cacheDir = params["cacheDir"] as String?
        val extName = params["extName"] as String?

        val baseDir = File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "digitalstore")
        val filePath = baseDir.absolutePath + File.separator + cacheDir
        val fileParent = File(filePath)
        // Keeps the folder under digitalstore: a cacheDir such as ../x resolves outside it, and
        // the method returns without calling JS.
        if (!isInsideDir(baseDir, fileParent)) {
            return
        }
        if (!fileParent.exists()) {
            fileParent.mkdirs()
        }

        val queueSet = FileDownloadQueueSet(DownloadQueueListener(jsCallback))
        // Entries are not trimmed, so a space after a comma stays part of the next URL; a null
        // urls yields no tasks.
        val urlList = urls?.split(",") ?: listOf()
        val tasks = ArrayList<BaseDownloadTask>()
        for (i in urlList.indices) {
            val fileImgIdName = HttpRequestProxy.encrypt(urlList[i])
            val file = File(filePath, "$fileImgIdName.$extName")
            // A file name that resolves outside the folder is skipped and not reported.
            if (!isInsideDir(fileParent, file)) {
                continue
            }
            // Tags are 1-based positions in urlList; the third URL, for example, gets tag 3.
            tasks.add(FileDownloader.getImpl().create(urlList[i]).setPath(file.path).setTag(i + 1))
        }
        queueSet.disableCallbackProgressTimes() // 队列任务只关心每个任务是否完成, 不回调progress, 可以减少ANR的可能
        queueSet.setAutoRetryTimes(1) // 所有任务在下载失败的时候都自动重试一次
        // Tasks run one after another, and each completion reaches JS through
        // DownloadQueueListener.
        queueSet.downloadSequentially(tasks)
        queueSet.start()
    }

    /**
     * Compares canonical paths, which resolve .. segments and symlinks. An equal path counts as
     * inside; otherwise the target must start with the base plus a separator, so /a/digitalstore2
     * is not inside /a/digitalstore although the plain strings share a prefix.
     */
    private fun isInsideDir(baseDir: File, target: File): Boolean {
        val basePath = baseDir.canonicalPath
        val targetPath = target.canonicalPath
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }

    /**
     * Nested class holding only the JS callback. completed uses invokeAndKeepAlive so one callback
     * can fire once per finished file. error, warn and the other hooks are empty, so a failed
     * download sends nothing to JS.
     */
    private class DownloadQueueListener(private val jsCallback: JSCallback?) : FileDownloadListener() {
        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        }

        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        }

        // 每个任务完成后回传本地路径
        override fun completed(task: BaseDownloadTask) {
            jsCallback?.invokeAndKeepAlive(task.path)
        }

        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        }

        override fun error(task: BaseDownloadTask, e: Throwable) {
        }

        override fun warn(task: BaseDownloadTask) {
        }
    }

    /**
     * 播放音频文件
     */
    @JSMethod
    fun playAudio(params: Map<String, Any>, jsCallback: JSCallback?) {
        // Works as a toggle: a call while a track plays stops it; the same URL then reports stop
        // and returns, while a different URL goes on to play. urls!! further down throws when url
        // is missing.
        val urls = (params["url"] as String?)
        val cacheDir = params["cacheDir"] as String?
        val extName = params["extName"] as String?

        if (audioTrack != null && audioTrack!!.playState == AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack?.pause()
            audioTrack?.flush()
            audioTrack?.stop()
            if (urls == audioUrl) {
                val data = HashMap<String, Any>()
                data["result"] = "stop"
                jsCallback?.invoke(data)
                return
            }
        }
        audioUrl = urls!!

        val baseDir = File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "digitalstore")
        val filePath = baseDir.absolutePath + File.separator + cacheDir
        val fileParent = File(filePath)
        if (!isInsideDir(baseDir, fileParent)) {
            return
        }
        val audioFileName = HttpRequestProxy.encrypt(audioUrl)
        val audioFile = File(filePath, "$audioFileName.$extName")
        if (!isInsideDir(fileParent, audioFile)) {
            return
        }
        if (!fileParent.exists()) {
            fileParent.mkdirs()
        }
        // A file that has not been downloaded ends the call silently, and JS is not called.
        if (!audioFile.exists()) {
            return
        }

        // The file's bytes go to the track unparsed, so the file must hold raw 16-bit mono PCM at
        // 16000 Hz; any header bytes would be played as samples.
        var minBufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
        audioTrack = AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM)


        // Playback runs on a worker thread with its own track, which it releases at the end. JS
        // gets {"result": "stop"} once the last buffer has been written.
        val track = audioTrack
        Thread {
            track?.play()
            val inputStream = FileInputStream(audioFile)
            var len: Int
            // The buffer matches the minimum track buffer; in stream mode write blocks until the
            // data is queued, which paces the loop to playback speed.
            val buffer = ByteArray(minBufferSize)
            while ((inputStream.read(buffer).also { len = it }) != -1) {
                track?.write(buffer, 0, len)
            }
            inputStream.close()
            track?.stop()
            track?.release()
            val data = HashMap<String, Any>()
            data["result"] = "stop"
            // Invoked on the worker thread once the whole file has been written and the track
            // stopped.
            jsCallback?.invoke(data)
        }.start()
    }

    @JSMethod
    fun startRecord(params: Map<String, Any>, jsCallback: JSCallback?) {
        val intent = Intent(mWXSDKInstance.context, RecordActivity::class.java)
        // Every value is passed as its toString text and a null as an empty string, so
        // RecordActivity reads all extras as Strings; a 3, for example, arrives as "3".
        params.forEach { (k, v) ->
            val value = v?.toString() ?: ""
            intent.putExtra(k, value)
        }
        (mWXSDKInstance.context as Activity).startActivity(intent)
    }

    /**
     * 播放音频文件, 一次性
     */
    var urlCache: String? = null

    @JSMethod
    fun playAudioRealTime(params: Map<String, Any>, jsCallback: JSCallback?) {
        val urls = (params["url"] as String?)
        val data = HashMap<String, Any>()

        Log.d("--playAudioRealTime-", "-playAudioRealTime-$urls")

        // An empty or missing url only logs; JS gets no answer.
        if (TextUtils.isEmpty(urls)) {
            Log.e("--playAudioRealTime-", "-playAudioRealTime-url-error!!")
            return
        }

        // Same toggle as playAudio: the same URL while playing stops and reports stop, under the
        // key status here rather than result.
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer?.stop()
            if (urls.equals(urlCache)) {
                data["status"] = "stop"
                jsCallback?.invoke(data)
                return
            }
        }
        urlCache = urls
        // Any previous player is released before a new one is created, including one that was just
        // stopped above.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setDataSource(urls)
        // prepareAsync returns at once; PlayAudioRealTimePrepared starts playback when preparation
        // finishes, and the completion listener reports stop. A setDataSource failure propagates
        // out of this method.
        mediaPlayer?.prepareAsync()
        mediaPlayer?.setOnPreparedListener(PlayAudioRealTimePrepared())
        mediaPlayer?.setOnBufferingUpdateListener(PlayAudioRealTimeBuffering())
        mediaPlayer?.setOnCompletionListener(PlayAudioRealTimeCompletion(data, jsCallback))
    }

    /**
     * Nested listener classes hold no reference to the module; only the completion listener
     * carries the result map and the callback.
     */
    private class PlayAudioRealTimePrepared() : MediaPlayer.OnPreparedListener {
        override fun onPrepared(it: MediaPlayer?) {
            Log.d("--playAudioRealTime-", "-play-")
            it?.start()
        }
    }

    private class PlayAudioRealTimeBuffering() : MediaPlayer.OnBufferingUpdateListener {
        override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
            Log.d("--playAudioRealTime-", "-onBufferingUpdate-$percent")
        }
    }

    /**
     * data is the map created in playAudioRealTime, and status is set to stop on it when playback
     * ends.
     */
    private class PlayAudioRealTimeCompletion(val data: HashMap<String, Any>, val jsCallback: JSCallback?) : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer?) {
            Log.d("--playAudioRealTime-", "-stop-")
            data["status"] = "stop"
            jsCallback?.invoke(data)
        }
    }

    @JSMethod
    fun stopAudio() {
        Log.d("---stopAudio--", "---stopAudio--" + mediaPlayer?.isPlaying)
        // Stops only a player that is playing, and keeps it; the player is released by the next
        // playAudioRealTime or in onActivityDestroy. The AudioTrack used by playAudio is not
        // touched.
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
        }
    }

    @JSMethod(uiThread = true)
    fun setToolBar() {
        // Has an effect only when the context is a WeexActivity.
        if (mWXSDKInstance.context is WeexActivity) {
            (mWXSDKInstance.context as WeexActivity).setToolBar()
        }
    }

    @JSMethod
    fun sign(url: String, callback: JSCallback) {
        // Stored before the storage prompt; the signature's file path returns under
        // SIGN_REQUEST_CODE in onActivityResult.
        mChooseCallback = callback
        if (mWXSDKInstance.context is Activity) {
            AndPermission.with(mWXSDKInstance.context as Activity)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .onGranted { permissions ->
                        val intent = Intent(mWXSDKInstance.context, SignatureActivity::class.java)
                        intent.putExtra("url", url)
                        (mWXSDKInstance.context as Activity).startActivityForResult(intent, Constants.SIGN_REQUEST_CODE)
                    }
                    .onDenied { permissions -> Toast.makeText(mWXSDKInstance.context, "存储权限被禁止,请去设置页面开启该权限", Toast.LENGTH_SHORT).show() }
                    .start()
        }
    }

    @JSMethod
    fun changeApp() {
        EventBus.getDefault().post(ChangeAppEvent())
    }

    @JSMethod
    fun changeWorkOrderList(params: Map<String, Any>) {
        EventBus.getDefault().post(ChangeWorkOrderEvent())
    }

    var phone: String? = null
    /**
     * Caches the login phone when the activity is created. report and reportAttributes reload it
     * only while it is null, so a later change in preferences is not picked up.
     */
    override fun onActivityCreate() {
        super.onActivityCreate()
        phone = SharedPreferencesUtils.get("login-phone", "")
    }

    @JSMethod
    fun reportAttributes(params: MutableMap<String, Any>) {
        // Without a key nothing is reported. The caller's map is changed in place: phone is added
        // and the whole map is sent as event attributes.
        val key = params["key"] as String?
        if (key.isNullOrEmpty()) return
        if (phone == null) {
            phone = SharedPreferencesUtils.get("login-phone", "")
        }
        params["phone"] = phone ?: ""

        Log.d("-Reporter-", "-Reporter-$params-$phone")
        MobclickAgent.onEventObject(mWXSDKInstance.context, key, params)
    }

    @JSMethod
    fun report(key: String) {
        if (phone == null) {
            phone = SharedPreferencesUtils.get("login-phone", "")
        }
        Log.d("-Reporter-", "-Reporter-$key-$phone")
        // phone is sent as the event's label, and is empty when no login phone is stored.
        MobclickAgent.onEvent(mWXSDKInstance.context, key, phone)
    }

    @JSMethod
    fun cleanCache() {

    }

    fun saveImage(imgUrl: String) {
    }
}
