// Stand-in for the phone's camera (a device; under Robolectric CameraX finds no camera). The picture it
// takes is an image that the run or test supplies: the file named by the system property "camera.image".
// Without that property there is no stand-in, and the screen binds its CameraX camera as on a phone.
package com.obmenex.bbg.devicecamera

import android.content.Context
import android.net.Uri
import java.io.File

object DeviceCamera {
    const val PROPERTY = "camera.image"

    /** 有替身相机（给了图片）时为 true */
    val present: Boolean get() = System.getProperty(PROPERTY) != null

    /** 拍照：把给定的图片存成缓存目录里的新照片，返回它的 uri；图片不存在时为 null */
    fun takePicture(context: Context): Uri? {
        val image = File(System.getProperty(PROPERTY) ?: return null)
        if (!image.isFile) return null
        // Copies the supplied bytes unchanged, keeping their extension, where CameraX would encode
        // a JPEG.
        val photo = File(File(context.cacheDir, "camera").apply { mkdirs() }, "IMG_${System.currentTimeMillis()}.${image.extension.ifEmpty { "jpg" }}")
        image.copyTo(photo, overwrite = true)
        return Uri.fromFile(photo)
    }
}
