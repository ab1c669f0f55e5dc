/*
 * Turns image files and bitmaps into smaller JPEG files, copies EXIF tags between files, encodes
 * bitmaps as Base64 and deletes files. bitmapCompress_BIG decodes a path at a reduced sample size.
 * Either createFile overload then squeezes a bitmap to about 500 KB of JPEG, writes it under a
 * digitalstore folder at the external storage root, and recycles the bitmap. saveExif needs both
 * files to exist already, since it opens the new file's EXIF and saves into it.
 */
package com.evvatro.bapp.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.os.Environment
import android.text.TextUtils
import android.util.Base64

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 工具类
 */
object BitmapUtil {
    /**
     * 此方式压缩效果较小，但是清晰度相对较高
     */
    fun bitmapCompress_BIG(srcPath: String): Bitmap {
        val newOpts = BitmapFactory.Options()
        newOpts.inJustDecodeBounds = true // 只读边,不读内容
        // This pass only fills outWidth and outHeight; for an unreadable file they are -1, so
        // neither scaling branch runs and be stays 1.
        BitmapFactory.decodeFile(srcPath, newOpts)
        newOpts.inJustDecodeBounds = false
        val w = newOpts.outWidth
        val h = newOpts.outHeight
        val hh = 1920f// 宽度上限1920f
        val ww = 1080f// 高度上限1080f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        var be = 1// be=1表示不缩放
        // Example: 4000x3000 gives (4000 / 1920).toInt() = 2, and 3000x4000 gives (4000 /
        // 1080).toInt() = 3. A square is scaled by its height, so 4000x4000 also gives 3.
        if (w > h && w > hh) {
            // 如果宽度大的话根据宽度固定大小缩放
            be = (newOpts.outWidth / hh).toInt()
        } else if (w <= h && h > ww) {
            // 如果高度高的话根据高度固定大小缩放
            be = (newOpts.outHeight / ww).toInt()
        }
        // Keeps inSampleSize at 1 or more.
        if (be <= 0)
            be = 1
        // The decoder uses the largest power of two not above this value, so be = 3 decodes at
        // half size, just as 2 would.
        newOpts.inSampleSize = be// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回 false了
        val bitmap: Bitmap = BitmapFactory.decodeFile(srcPath, newOpts)
        return bitmap
    }

    /**
     * Lowers JPEG quality from 100 in steps of 10 until the output is 500 KB or less by integer
     * division (under 513,024 bytes) or the quality reaches 10. The bitmap is recycled before
     * returning, so the caller must not draw or reuse it afterwards.
     */
    fun createFile(bitmap: Bitmap): File {
        val out = ByteArrayOutputStream()
        var num = 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, num, out)
        // Example: a result over 500 KB at quality 100 is redone at 90, 80 and so on; if it is
        // still too big at 20, it is redone once at 10, and the loop then stops because 10 > 11 is
        // false.
        while (out.toByteArray().size / 1024 > 500 && num > 11) {
            // Without reset, the next compress would append after the previous bytes and the size
            // test would count both images.
            out.reset()
            num -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, num, out)
        }

        val sdPath = Environment.getExternalStorageDirectory()
        val digitalstorePath = "${sdPath.absolutePath}/digitalstore/"
        val folder = File(digitalstorePath)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        // The time stamp has one-second resolution; createTempFile adds digits so that files made in
        // the same second (several photos of one pick) keep their own names.
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date(System.currentTimeMillis()))
        val file = File.createTempFile(timeStamp, ".jpg", folder)
        // If the stream can't be opened, the error is only printed and the empty file made by
        // createTempFile is still returned.
        try {
            // 生成图片文件
            val fos = FileOutputStream(file) // 文件输出流
            try {
                fos.write(out.toByteArray())// 写入数组
                fos.flush()
                fos.close()// 关闭文件输出流
            } catch (e1: IOException) {
                e1.printStackTrace()
            }

        } catch (e1: FileNotFoundException) {
            e1.printStackTrace()
        }


        // The JPEG bytes are already held in out, so the bitmap is no longer needed once they are
        // written.
        recycleBitmap(bitmap)
        return file
    }

    fun createFile(bitmap: Bitmap, num: Int): File {
        val out = ByteArrayOutputStream()
        var n = 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, n, out)
        while (out.toByteArray().size / 1024 > 500 && n > 11) {
            out.reset()
            n -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, n, out)
        }

        val sdPath = Environment.getExternalStorageDirectory()
        val digitalstorePath = "${sdPath.absolutePath}/digitalstore/"
        val folder = File(digitalstorePath)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date(System.currentTimeMillis()))
        // For num = 3 the name is the 14-digit time stamp followed by -3.jpg; a second call in the
        // same second with the same num opens the same path, and FileOutputStream replaces the
        // earlier content.
        val file = File(digitalstorePath, "$timeStamp-$num.jpg")
        try {
            // 生成图片文件
            val fos = FileOutputStream(file) // 文件输出流

            try {
                fos.write(out.toByteArray())// 写入数组
                fos.flush()
                fos.close()// 关闭文件输出流
            } catch (e1: IOException) {
                e1.printStackTrace()
            }

        } catch (e1: FileNotFoundException) {
            e1.printStackTrace()
        }


        recycleBitmap(bitmap)
        return file
    }

    /**
     * 重要的图像数据copy到指定的文件
     * @param oldFilePath 旧文件
     * @param newFilePath 新文件
     */
    @Throws(Exception::class)
    fun saveExif(oldFilePath: String, newFilePath: String) {
        // Both paths must point to image files ExifInterface can read; any exception from here on
        // goes to the caller, as @Throws declares.
        val oldExif = ExifInterface(oldFilePath)
        val newExif = ExifInterface(newFilePath)
        val cls = ExifInterface::class.java
        // Every public field of ExifInterface is listed by reflection, and only those whose names
        // start with TAG are used.
        val fields = cls.fields
        for (i in fields.indices) {
            val field = fields[i]
            val name = field.name
            if (TextUtils.isEmpty(name) || !name.startsWith("TAG")) {
                continue
            }
            // get(cls) reads the static constant, and its string is the attribute key looked up in
            // the old file.
            val fieldValue = fields[i].get(cls).toString()
            val value = oldExif.getAttribute(fieldValue)
            // Tags missing from the source return null and are skipped, so the new file keeps its
            // own value for them.
            if (value != null) {
                newExif.setAttribute(fieldValue, value)
            }

        }
        // Nothing is written to newFilePath until this call.
        newExif.saveAttributes()
    }


    /**
     * Frees the bitmap's pixel memory, after which the bitmap can't be drawn; the check makes
     * repeated calls do nothing.
     */
    fun recycleBitmap(bm: Bitmap) {
        if (!bm.isRecycled) {
            bm.recycle()
        }
    }


    /**
     * 图片转base64没有压缩
     */
    fun bitmapToBase64NoGzip(bitmap: Bitmap?): String? {
        // Returns null for a null bitmap or a failed write; otherwise full-quality JPEG bytes
        // encoded with Base64.DEFAULT, which breaks the text into lines.
        var result: String? = null
        var baos: ByteArrayOutputStream? = null
        try {
            if (bitmap != null) {
                baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                baos.flush()
                baos.close()
                val bitmapBytes = baos.toByteArray()
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Closing a ByteArrayOutputStream a second time has no effect, so this repeats the
            // close in try without changing the result.
            try {
                if (baos != null) {
                    baos.flush()
                    baos.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return result
    }


    fun deleteFile(filePath: String): Boolean {
        val file = File(filePath)
        // isFile already implies the file exists; directories and missing paths give false and
        // nothing is deleted.
        return if (file.isFile && file.exists()) {
            file.delete()
        } else false
    }
}
