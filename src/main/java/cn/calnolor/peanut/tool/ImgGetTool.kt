/*
 * Starts the system camera or gallery for a result. For the camera, the photo goes to a fixed file
 * in cacheDir, shared through a FileProvider Uri that the caller must keep to read the photo in
 * onActivityResult. For the gallery, the chosen image's Uri comes back in the result intent, and
 * the request code tells the two apart.
 */
package cn.calnolor.peanut.tool

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

class ImgGetTool {
    /**
     * Starts the camera with [code]; the returned Uri is where the picture is written.
     * The authority is the <provider> declared in the manifest (paths in res/xml/file_paths.xml).
     */
    fun getCamera(activity: Activity, code: Int): Uri {
        // The file name is fixed, so each capture overwrites the previous photo.
        val file = File(activity.cacheDir, "camera.jpg")
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // Grants the camera app access to the content Uri so it can write the picture there.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intent, code)
        return uri
    }

    /**
     * Opens the gallery with [code]; the picked image comes back as the result's data Uri.
     */
    fun getImg(activity: Activity, code: Int) {
        val intent = Intent(Intent.ACTION_PICK)
        // Restricts the picker to images in shared external storage.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(intent, code)
    }
}
