package com.evvatro.bapp.util

import android.content.Context
import android.support.design.widget.Snackbar
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.lordera.qccr.utils.ImageUtil

/**
 * 扩展函数
 */

/**
 * Context
 */
fun Context.toast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) = Toast.makeText(this, message, duration).show()

/**
 * Snack_bar
 */

fun View.snackbar(message: CharSequence, duration: Int = Snackbar.LENGTH_SHORT): Snackbar =
        Snackbar.make(this, message, duration)

/**
 * ImageUtil
 */

fun ImageView.load(url: String) = ImageUtil.loadImage(context, url, this)
