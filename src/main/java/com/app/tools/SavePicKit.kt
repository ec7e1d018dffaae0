/*
 * Saves a bitmap as a PNG into a Pictures subfolder named after the app, choosing between two
 * paths. On Android Q and later it inserts a MediaStore entry and writes through the content
 * resolver, with no storage permission. Below Q it needs write-external-storage permission: if
 * that is missing, a dialog is shown first and the save runs only after a successful permission
 * request. It then writes a file directly and broadcasts a media-scanner request. Failures are
 * reported through showErrorToast.
 */
package com.app.tools

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.dialog.MessageDialog
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import app.res.StringRes
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

object SavePicKit {

    /**
     * Legacy path: writes a PNG named picName + current millis into Pictures/<app name>, then asks
     * the media scanner to index it. Any exception is printed and shown as a failure toast.
     */
    fun saveBitmap(picName: String, bmp: Bitmap) {
        val tag = "SavePicKit"
        AppLogger.log(tag, "saveBitmap picName=$picName", true)

        // Resolves to Pictures/<app name> on shared storage; this path is used only below Android
        // Q.
        val appSDCardDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .absolutePath + File.separator + AndroidUtils.getString(StringRes.app_name)
        )
        // mkdir creates only the last folder and just returns false if it already exists; if the
        // folder cannot be made, opening the stream below throws and lands in the catch.
        appSDCardDir.mkdir()

        //有后缀名的文件名
        val uniqueNameWithExt = picName + System.currentTimeMillis() + ".png"

        val imageFile = File(appSDCardDir, uniqueNameWithExt)

        try {
            val stream = FileOutputStream(imageFile)
            // use closes the stream even if compress throws; compress's boolean result is not
            // checked on this path.
            stream.use { _ ->
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
            }

            val uri = Uri.fromFile(imageFile)
            // The scan broadcast makes the new file show up in gallery apps without waiting for a
            // full media scan.
            val scannerIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
            CommonApp.getInstance().sendBroadcast(scannerIntent)

        } catch (e: Exception) {
            e.printStackTrace()
            showErrorToast(StringRes.save_failure)
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    @Throws(FileNotFoundException::class)
    fun saveBitmapToMediaStore(context: Context, fileName: String, bitmap: Bitmap) {
        AppLogger.log("SavePicKit", "saveBitmapQ fileName=$fileName", true)

        //拼接唯一文件名
        val uniqueNameWithExt = System.currentTimeMillis().toString() + fileName + ".png"

        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, uniqueNameWithExt)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        // RELATIVE_PATH places the image in Pictures/<app name> through MediaStore, so no direct
        // file path is needed.
        values.put(MediaStore.Images.Media.RELATIVE_PATH,
            Environment.DIRECTORY_PICTURES + File.separator + AndroidUtils.getString(StringRes.app_name)
        )

        // insert returns null when the entry cannot be created; that case shows a failure toast
        // and stops.
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        if (uri == null) {
            showErrorToast(StringRes.save_failure)
            return
        }

        // openOutputStream can also throw FileNotFoundException, which is not caught here and goes
        // to the caller.
        val stream = context.contentResolver.openOutputStream(uri)
        if (stream == null) {
            showErrorToast(StringRes.save_failure)
            return
        }

        stream.use {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                showErrorToast(StringRes.save_failure)
            }
        }
    }

    fun saveToGallery(aty: CommonActivity<*>, picName: String, bitmap: Bitmap) {
        // From Q on, MediaStore writes need no runtime permission, so the permission check and
        // dialog are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveBitmapToMediaStore(aty, picName, bitmap)
            return
        }

        if (!XXPermissions.isGranted(aty, Permission.WRITE_EXTERNAL_STORAGE))
        {
            val dialog = MessageDialog()
            dialog.setTitle(AndroidUtils.getString(StringRes.alert_tip_title))
            dialog.setContent("\u4e3a\u4e86\u5c06\u56fe\u7247\u4fdd\u5b58\u5230\u56fe\u5e93\u4e2d\uff0c\u5c06\u5411\u60a8\u7533\u8bf7\u5b58\u50a8\u8bfb\u5199\u6743\u9650")
            // The permission request starts from the dialog's confirm callback, and the save runs
            // only if every requested permission is granted.
            dialog.setOnConfirm {
                XXPermissions.with(aty)
                    .unchecked()
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request { _, all ->
                        if (!all) {
                            showErrorToast(StringRes.lack_of_needed_permission)
                        } else {
                            saveBitmap(picName, bitmap)
                        }
                    }
            }
            // Showing the dialog only starts the flow; the save happens later in the permission
            // callback.
            dialog.show(aty.supportFragmentManager, null)

            // Returning here keeps the save from running before permission is granted.
            return
        }

        saveBitmap(picName, bitmap)
    }

    fun saveFileToGallery(aty: CommonActivity<*>, picName: String, absPath: String) {
        // decodeFile returns null for a missing or undecodable file, and !! then throws
        // NullPointerException.
        val bitmap = BitmapFactory.decodeFile(absPath)!!
        saveToGallery(aty, picName, bitmap)
    }

}
