/*
 * Shows the signed-in user's account screen and lets the user change the name, sex and head
 * picture. initData shows ads when the switch allows, starts getData and wires the three edit
 * dialogs. getData fills the views from the server user info, but values saved locally under the
 * current phone number win over server values. Picking a head picture chains through
 * onActivityResult: a camera (10) or gallery (11) result goes to cropImage, and the crop result
 * (13) is loaded and shown. pickedUri and cameraOutputUri carry Uris across those results, so each
 * must be set before its result arrives.
 */
package cn.calnolor.peanut.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.calnolor.peanut.R
import cn.calnolor.peanut.base.BaseActivity
import cn.calnolor.peanut.bean.UserBean
import cn.calnolor.peanut.net.RetrofitUtil
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.tool.ImgGetTool
import cn.calnolor.peanut.tool.clickWithTrigger
import cn.calnolor.peanut.tool.loadCircleImage
import cn.calnolor.peanut.tool.loadDefaultImage
import cn.calnolor.peanut.tool.setChangeListener
import cn.calnolor.peanut.tool.csj.AdHalfScreenTool
import cn.calnolor.peanut.tool.csj.BannerTool
import cn.calnolor.peanut.self_view.BaseBottomDialog
import cn.calnolor.peanut.self_view.BaseDialog

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream

import cn.calnolor.peanut.net.BeanObserver

/**
 * 账号
 */
class AccountActivity : BaseActivity() {


    /**
     * Uri of the picture to crop: returned by getCamera before the capture starts, or taken from
     * the gallery result. Read in onActivityResult for request codes 10 and 11.
     */
    var pickedUri: Uri? = null
    /**
     * Despite the name, this holds the crop output file Uri set in cropImage. The request code 13
     * result reads it back.
     */
    var cameraOutputUri: Uri? = null


    override fun getLayoutId(): Int = R.layout.activity_account

    override fun initData() {
        super.initData()
        // The stored switch defaults to 1, so ads show unless the switch has been saved as another
        // value.
        if (SPUtils.getData("csj_switch", 1, "key") == 1) {
            val expressContainer = findViewById<FrameLayout>(R.id.express_container3)
            AdHalfScreenTool.startHalfScreen(activity)
            BannerTool.setBanner(expressContainer, 0, 0)
        }

        // Runs asynchronously, so the views below are filled only after the response arrives.
        getData()


        findViewById<TextView>(R.id.tv_name).clickWithTrigger {
            // Captured by the text change listener. An untouched field leaves it empty, and submit
            // then saves nothing.
            var newName = ""
            BaseDialog(this@AccountActivity, R.layout.dialog_account_name, callBack = { dialog ->
                val etName = dialog.findViewById<EditText>(R.id.et_name)
                val tvClose = dialog.findViewById<TextView>(R.id.tv_close)
                val tvSubmit = dialog.findViewById<TextView>(R.id.tv_submit)
                etName.setChangeListener { newName = it }
                tvClose.clickWithTrigger { dialog.dismiss() }
                tvSubmit.clickWithTrigger {
                    if (newName.isNotEmpty()) {
                        val phone = SPUtils.getData("phone", "") as String
                        // The key is prefixed with the phone number, so each account keeps its own
                        // name. getData reads the same key back.
                        SPUtils.putData(phone + "new_name", newName, "key")
                        findViewById<TextView>(R.id.tv_name).text = newName
                    }
                    dialog.dismiss()
                }
            }).show()
        }

        findViewById<TextView>(R.id.tv_sex).clickWithTrigger {
            BaseBottomDialog(this, R.layout.dialog_account_sex, callBack = { dialog ->
                val tvMale = dialog.findViewById<TextView>(R.id.male)
                val tvFemale = dialog.findViewById<TextView>(R.id.female)
                val tvCancel = dialog.findViewById<TextView>(R.id.cancel)
                tvCancel.clickWithTrigger { dialog.dismiss() }
                tvMale.clickWithTrigger {
                    val phone = SPUtils.getData("phone", "") as String
                    // getData reads this key back and shows "男" when nothing is saved.
                    SPUtils.putData(phone + "sex", "男", "key")
                    findViewById<TextView>(R.id.tv_sex).text = "男"
                    dialog.dismiss()
                }
                tvFemale.clickWithTrigger {
                    val phone = SPUtils.getData("phone", "") as String
                    SPUtils.putData(phone + "sex", "女", "key")
                    findViewById<TextView>(R.id.tv_sex).text = "女"
                    dialog.dismiss()
                }
            }).show()
        }

        findViewById<LinearLayout>(R.id.ll_head).clickWithTrigger {
            BaseBottomDialog(this, R.layout.dialog_account_head, callBack = { dialog ->
                val tvCarma = dialog.findViewById<TextView>(R.id.carma)
                val tvGallery = dialog.findViewById<TextView>(R.id.gallery)
                val tvCancel = dialog.findViewById<TextView>(R.id.cancel)
                tvCancel.clickWithTrigger { dialog.dismiss() }
                tvCarma.clickWithTrigger {
                    // The returned Uri is kept because the request code 10 result does not use the
                    // Intent data.
                    pickedUri = ImgGetTool().getCamera(this, 10)
                    dialog.dismiss()
                }
                tvGallery.clickWithTrigger {
                    // The picked Uri arrives in the Intent data of the request code 11 result.
                    ImgGetTool().getImg(this, 11)
                    dialog.dismiss()
                }
            }).show()
        }

    }

    fun getData() {
        RetrofitUtil.getRetrofitService().getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(BeanObserver<UserBean>({
                // Only statuses 100 and 200 update the views. Any other status leaves the layout
                // values unchanged.
                if (it.status == 100 || it.status == 200) {
                    val phone = SPUtils.getData("phone", "")
                    val userInfo = it.data

                    // A head picture saved locally after cropping takes priority over the server
                    // headimgurl.
                    val head = SPUtils.getData("${phone}head", "", "key")
                    if (!head.isNullOrEmpty()) {
                        findViewById<ImageView>(R.id.iv_head).loadDefaultImage(head)
                    } else {
                        val userHead = userInfo.headimgurl
                        if (!userHead.isNullOrEmpty()) {
                            findViewById<ImageView>(R.id.iv_head).loadDefaultImage(userHead)
                        }
                    }

                    // Masks the characters at indices 3 to 6. For example, "13812345678" becomes
                    // "138****5678". The phone must have at least 7 characters for replaceRange to
                    // accept the range.
                    val tel = userInfo.phone.replaceRange(3, 7, "****")
                    val savedName = SPUtils.getData("${phone}new_name", tel, "key")
                    // A saved name that is empty falls back to the masked phone, the same as when
                    // no name is saved.
                    val newName = if (!savedName.isNullOrEmpty()) SPUtils.getData("${phone}new_name", tel, "key") else tel

                    findViewById<TextView>(R.id.tv_name).text = newName
                    findViewById<TextView>(R.id.tv_sex).text = SPUtils.getData("${phone}sex", "男", "key") as String
                    findViewById<TextView>(R.id.tv_id).text = userInfo.id
                }
            },
                {
                    // Errors are only logged, so the views keep their layout defaults.
                    SPUtils.logE(it)
                }))
    }


    /**
     * Returns null when uri is null: the NullPointerException from uri!! is caught like any other
     * failure.
     */
    fun loadBitmap(uri: Uri?): Bitmap? {
        var bitmap: Bitmap? = null
        var input: InputStream? = null
        try {

            input = contentResolver.openInputStream(uri!!)
            val bufferedInput = BufferedInputStream(input)
            val opt = BitmapFactory.Options()
            opt.inSampleSize = 2
            // The mark lets reset rewind to the start of the stream after the first decode has
            // read it.
            bufferedInput.mark(Int.MAX_VALUE)
            bitmap = BitmapFactory.decodeStream(bufferedInput, null, opt)
            bufferedInput.reset()
            // The bitmap returned is the one from this second decode, which uses default options.
            bitmap = BitmapFactory.decodeStream(bufferedInput)
        } catch (error: Exception) {
            error.printStackTrace()
        } finally {
            // Closing the underlying stream happens on success and on failure.
            input?.close()
        }
        return bitmap
    }


    /**
     * Writes the crop into a file named after the phone number inside the "jb" folder. For
     * example, phone "13812345678" gives ".../jb/13812345678img.jpg". mkdir creates only that last
     * folder.
     */
    fun cropImage(mUri: Uri) {
        val path = Environment.getExternalStorageDirectory().toString() + "/jb"
        val file = File(path)
        if (!file.exists()) {
            file.mkdir()
        }

        val phone = SPUtils.getData("phone", "")
        val outPath = "$path/$phone" + "img.jpg"
        cameraOutputUri = Uri.fromFile(File(outPath))

        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(mUri, "image/*")
        // 设置裁剪
        intent.putExtra("crop", true)
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1)
        // A 1:1 aspect ratio asks the crop screen for a square picture.
        intent.putExtra("aspectY", 1)
        intent.putExtra("scale", true)
        //设置输出的格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri)
        // With return-data false, the crop app writes to EXTRA_OUTPUT instead of returning the
        // picture in the Intent, which is why the request code 13 result reads cameraOutputUri.
        intent.putExtra("return-data", false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and newer, this lets the crop app read mUri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // The result comes back to onActivityResult as request code 13.
        startActivityForResult(intent, 13)
    }

    /**
     * Only RESULT_OK results are handled. A cancelled camera, gallery or crop does nothing, and
     * the stored Uris keep their earlier values.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // The camera result uses the Uri stored when the capture started, not anything from
            // data.
            cropImage(pickedUri!!)
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            // The gallery Uri replaces any earlier pickedUri before cropping.
            pickedUri = data!!.data
            cropImage(pickedUri!!)
        } else if (requestCode == 13 && resultCode == RESULT_OK) {
            val head = loadBitmap(cameraOutputUri)
            // The head path is saved only once the crop has written a picture. getData then shows
            // this local file instead of the server headimgurl.
            if (head != null) SPUtils.putData(SPUtils.getData("phone", "") + "head", cameraOutputUri!!.path, "key")
            // Shows the cropped bitmap as a circle straight away, without waiting for getData.
            findViewById<ImageView>(R.id.iv_head).loadCircleImage(head)
        }
    }

}
