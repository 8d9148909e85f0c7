/*
 * Collects a feedback text plus up to nine picked images and posts them to the feedback endpoint.
 * initData sets up a grid in which tapping the trailing cell opens the picker and tapping an image
 * previews all of them, and onActivityResult appends the picked media under request code 188. The
 * submit button in initView checks the text, then submit() uploads any local images to OSS, fills
 * slpath with their public URLs and calls net(), which sends the token, content and comma-joined
 * URLs. slpath and images are the state shared between these steps, and net() must run only after
 * the uploads have filled slpath.
 */
package com.dorromex.yiguo.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.Album2Adapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.ossoperator.OSSOperUtils
import com.dorromex.yiguo.utils.ossoperator.OssCallBack
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_feedback.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class FeedBackActivity : BaseActivity() {
    /**
     * Null until initData runs; every later access unwraps it with !!, so initData must run before
     * any click or result callback.
     */
    internal var images: MutableList<LocalMedia>? = null
    var adapter: Album2Adapter? = null
    var member_id  = ""
    /**
     * Public URLs of the images uploaded by the current submit; it is cleared at the start of each
     * submit() and read by net().
     */
    var slpath: MutableList<String> = ArrayList()
    var cate_id = ""
    override fun layoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun start() {

    }
    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@FeedBackActivity)
            finish()
        }
        tv_title.visibility = View.VISIBLE
        tv_title.text = "建议反馈"
        tv_right.visibility = View.VISIBLE
        tv_right.text = "提交"
        tv_right.setTextColor(Color.parseColor("#FF9736"))
        tv_right.onClick {
            // Empty text is rejected first, so the length message below only shows for 1 to 4
            // characters.
            if(TextUtils.isEmpty(et_content.text.toString())){
                ToastUtils.myToast("请补充反馈内容")
                return@onClick
            }
            // Length counts UTF-16 chars, so five Chinese characters pass.
            if(et_content.text.length < 5){
                ToastUtils.myToast("反馈内容不少于5个字")
                return@onClick
            }
            submit()

        }

    }

    override fun initData() {
        images = ArrayList()
        adapter = Album2Adapter(this, images)
        this.mGridView.adapter = adapter
        this.mGridView.setOnItemClickListener { _, _, position, _ ->
            if (position == getDataSize()) {
                if (images!!.size < 9) {
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.MULTIPLE)
                            .maxSelectNum(9 - images!!.size)
                            .compress(true)// 是否压缩 true or false
                            .cropCompressQuality(90)// 使用百分比压缩图片大小
                            .minimumCompressSize(5000)// 小于多少kb的图片不压缩
                            .synOrAsy(true)//同步true或异步false 压缩
                            .cropWH(2000, 2000)// 裁剪宽高
                            .forResult(188)
                } else {
                    val toast = Toast.makeText(this@FeedBackActivity, "最多可以选择9个图片", Toast.LENGTH_SHORT)
                    toast.show()
                }

            } else {
                // Builds the preview list from every image's compressPath, so setIndex(position)
                // opens on the tapped image.
                val list = ArrayList<ImageInfo>()
                for (i in 0 until images!!.size) {
                    val imageInfo = ImageInfo()
                    imageInfo.originUrl = images!!.get(i).compressPath
                    imageInfo.thumbnailUrl = images!!.get(i).compressPath
                    list.add(imageInfo)
                }
                ImagePreview.getInstance()
                        .setShowDownButton(false)
                        .setContext(this@FeedBackActivity)
                        .setIndex(position)
                        .setImageInfoList(list)
                        .start()
            }

        }
        // The adapter's own item callback asks for confirmation before removing the image at that
        // position.
        adapter?.setOnItemClickListener(object : Album2Adapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    AlertDialog.Builder(this@FeedBackActivity).setTitle("提醒").setMessage("您确认删除吗？")
                            .setPositiveButton("确定") { _, _ ->
                                images?.removeAt(position)
                                adapter?.notifyDataSetChanged()
                            }
                            .setNegativeButton("取消", null)
                            .show()
            }

        } )

    }
    private fun getDataSize(): Int {
        // Returns 0 when images is still null, so the grid click check does not throw.
        return if (images?.size == null) 0 else images!!.size
    }
    fun net() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("content", et_content.text.toString())
        // Example: slpath ["u1","u2"] builds "u1,u2," and the trailing comma is cut, sending
        // img_url "u1,u2"; with no uploads img_url is left out.
        if (slpath.size > 0){
            // 以逗号拼接已上传图片地址，去掉末尾的逗号
            var s = ""
            for (i in slpath){
                s += i + ","
            }
            if (s.isNotBlank()){
                params.put("img_url",s.substring(0,s.length-1))
            }
        }

        OkGo.post<BaseResponse<Void>>("https://api.app.example/index.php//Api/Feedback/feedback")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this,false) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // Only status 1 counts as success; on success the keyboard is hidden and
                        // the activity closes, otherwise a failure toast is shown and the screen
                        // stays open.
                        if (success!!.status == 1){
                            val toast = Toast.makeText(this@FeedBackActivity, "提交成功！", Toast.LENGTH_SHORT)
                            toast.show()
                            hideKeyboard(this@FeedBackActivity )
                            finish()
                        }else{
                            val toast = Toast.makeText(this@FeedBackActivity, "提交失败！", Toast.LENGTH_SHORT)
                            toast.show()
                        }

                    }
                })

    }
    fun submit() {
        // Clears URLs from an earlier attempt so a retry does not send them twice.
        slpath.clear()
        // With no images nothing needs uploading, so the request goes out at once.
        if(images!!.size == 0 ){
            net()
        }else{
            val fileName = ArrayList<String>()
            val list = ArrayList<String>()
            val buffer = StringBuffer()
            val userId = com.dorromex.yiguo.utils.PreferenceUtils.getString("id")

            for (i in 0 until images!!.size) {
                // The current millisecond time plus the index keeps names apart within one loop;
                // the index is then appended again in the key, e.g. signalName T1 at index 1 gives
                // photo/<id>/T11.jpg.
                val signalName = System.currentTimeMillis().toString() + i

                // A compressPath starting with http is already remote and is not uploaded.
                if (!images!!.get(i).getCompressPath().startsWith("http")) {
                    // fileName and list grow together, so the upload call gets each key at the
                    // same index as its local file.
                    fileName.add("photo/" + userId + "/" + signalName +i+ ".jpg")
                    list.add(images!!.get(i).getCompressPath())
                    if (buffer.length > 0) buffer.append(",")
                    buffer.append("https://img.app.example/photo/$userId/$signalName"+i+".jpg")
                } else {
                    if (buffer.length > 0) buffer.append(",")
                    buffer.append(images!!.get(i).getCompressPath())
                }
            }
            progressDialog?.show()
            // The upload call is only made when at least one local file was queued.
            if (fileName.size != 0) {
                OSSOperUtils.newInstance(this)
                        .putObjectMethod2(fileName, list, object : OssCallBack {
                            override fun onSuccess() {
                                // The OSS callbacks are switched to the UI thread because they
                                // change the dialog, toasts and views.
                                this@FeedBackActivity.runOnUiThread {
                                    for (s in fileName) {
                                        // Each public URL is the image host followed by the same
                                        // key the file was uploaded under, so slpath holds only
                                        // the images uploaded in this submit.
                                        this@FeedBackActivity.slpath.add("https://img.app.example/" + s)
                                    }
                                    this@FeedBackActivity.net()
                                    progressDialog?.dismiss()
                                }
                            }

                            override fun onFailure() {
                                // On a failed upload net() is not called, so no feedback is sent.
                                this@FeedBackActivity.runOnUiThread {
                                    progressDialog?.dismiss()
                                    val toast = Toast.makeText(this@FeedBackActivity, "保存失败", Toast.LENGTH_SHORT)
                                    toast.show()
                                }

                            }
                        })
            }

        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored; only RESULT_OK for request 188 appends the selection and
        // refreshes the grid.
        if (resultCode == Activity.RESULT_OK) {
            val result = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                188 ->  {
                    images?.addAll(result)
                    adapter?.notifyDataSetChanged()
                }


            }
        }
    }

}
