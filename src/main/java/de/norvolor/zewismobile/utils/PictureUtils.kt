package de.norvolor.zewismobile.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point

/**
 * Decodes the photo at [path], scaled down so that it fits the activity's window. Only the
 * image's bounds are read first; then it is decoded with the smallest power-of-two sample size
 * that brings it within the window.
 */
fun getScaledBitmap(path: String, activity: Activity): Bitmap {
    val size = Point()
    @Suppress("DEPRECATION")
    activity.windowManager.defaultDisplay.getSize(size)

    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(path, options)

    var inSampleSize = 1
    while (options.outWidth / inSampleSize > size.x || options.outHeight / inSampleSize > size.y) {
        inSampleSize *= 2
    }

    val scaledOptions = BitmapFactory.Options()
    scaledOptions.inSampleSize = inSampleSize
    return BitmapFactory.decodeFile(path, scaledOptions)
}
