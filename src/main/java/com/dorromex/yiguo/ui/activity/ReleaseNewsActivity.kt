/*
 * Builds and submits a new post made of text, up to nine uploaded images or one video, an optional
 * location, a comment setting and an album-sync flag. Picked media arrive in onActivityResult,
 * which passes them to updateImage; updateImage uploads them through OSSOperUtils2 and records the
 * resulting URLs in limage. limage2 mirrors limage for the grid adapter and adds a trailing
 * placeholder item of type "0" that opens the picker. On submit, the handler set up in initData
 * builds HttpParams, first sending any images to a face-recognition endpoint whose returned
 * img_data becomes img_url, before the presenter's create_dynamic call. setData and setError both
 * re-enable the submit button, which stays disabled while a request is in flight.
 */
package com.dorromex.yiguo.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import com.fucheng.yuewan.util.eventBus.OSSOperUtils2
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.ImageFbAdapter
import com.dorromex.yiguo.baidumap.LocationActivity
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.FBNeam
import com.dorromex.yiguo.bean.FBNeam2
import com.dorromex.yiguo.bean.ImageFbBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.ReleaseNewsContract
import com.dorromex.yiguo.mvp.presenter.ReleaseNewsPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.LookBigImgActivity
import com.dorromex.yiguo.utils.StringUrlUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.UriTofilePath
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.utils.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_release_news.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.sdk27.coroutines.onClick

// 发布动态
class ReleaseNewsActivity : BaseActivity(), ReleaseNewsContract.View {
    /**
     * Assigned in start(); updateImage's success callback calls setNewData on it.
     */
    lateinit var adapter: ImageFbAdapter
    /**
     * Created and configured in initData, shown when the picker returns request code 188, and
     * dismissed by both updateImage callbacks.
     */
    private var dialog: ProgressDialog? = null
    /**
     * Rebuilt on each submit as a comma-terminated list of image URLs, then replaced by the
     * server's img_data before it is sent.
     */
    var img_url: String = ""
    var video_url: String = ""//视频
    var city: String = ""
    var address: String = ""
    /**
     * Values "0" and "1" get their own labels in onActivityResult, and any other value gets the
     * third label; the value is sent unchanged.
     */
    var is_comment: String = "0"
    var is_sync_album: String = "0"//是否同步到个人相册
    /**
     * Parallel lists: listpath holds remote object keys and imagepath holds the local files,
     * matched by index. Both are cleared for each picker result.
     */
    val listpath = ArrayList<String>()
    val imagepath = ArrayList<String>()
    internal var permission = arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Reading mPresenter in init forces this lazy presenter to be built during construction, so
     * the view is attached before any lifecycle callback. onDestroy detaches it.
     */
    private val mPresenter: ReleaseNewsPresenter by lazy {
        ReleaseNewsPresenter(this)
    }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Re-enables submit after a failed create call so the user can retry.
     */
    override fun setError() = tv_right.run {
        isEnabled = true
    }

    override fun layoutId(): Int = R.layout.activity_release_news

    /**
     * Opens the success screen with the server's status and a fixed "0", then closes this screen.
     */
    override fun setData(info: FBNeam) {
        startActivity<PublishSuccessfullyActivity>("type_8" to info.status, "type1" to "0")
        tv_right.isEnabled = true
        finish()
    }

    /**
     * limage holds only uploaded media (type "1" image, "2" video). limage2 is the adapter's own
     * list: limage plus, when more can be added, a placeholder with an empty url and type "0".
     */
    var limage: ArrayList<ImageFbBean> = ArrayList()
    var limage2: ArrayList<ImageFbBean> = ArrayList()
    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@ReleaseNewsActivity)
            finish()
        }
        tv_title.text = "发布动态"
        tv_right.text = "提交"
        tv_right.visibility = View.VISIBLE
    }

    override fun initData() {
        pl_setting.onClick {
            // Request code 9 routes the returned value to the is_comment branch of
            // onActivityResult.
            startActivityForResult<CommentSettingsActivity>(9, "is_comment" to is_comment)
        }
        adr.onClick {
            // Request code 10 routes the chosen place to the city/address branch.
            startActivityForResult<LocationActivity>(10)
        }
        tv_right.onClick {
            val content = content.text.toString()
            val params = HttpParams()
            params.put("token", AccountUtils.getUserToken())
            // The blank check comes before the button is disabled, so empty input leaves submit
            // usable.
            if (content.isNullOrBlank()) {
                ToastUtils.myToast("请输入内容")
                return@onClick
            }
            tv_right.isEnabled = false
            params.put("content", content)
            // Three paths: media containing at least one image, video only, or no media.
            if (limage.size > 0) {
                img_url = ""
                video_url = ""
                // For example, image items a and b give img_url "a,b,". A type "2" item sets
                // video_url instead, and if there were several, the last one wins.
                for (i in limage) {
                    if (i.type == "2") {
                        video_url = i.url
                    } else {
                        img_url += i.url + ","
                    }
                }
                if (!img_url.isNullOrBlank()) {
                    var params1 = HttpParams()
                    params1.put("token", AccountUtils.getUserToken())
                    var url = ""
                    // Joins every limage url and trims the final comma, e.g. "a,b," becomes "a,b".
                    for (i in limage) {
                        url += i.url + ","
                    }
                    if (!url.isNullOrBlank()) {
                        url = url.substring(0, url.length - 1)
                        params1.put("img_url", url)
                    } else
                        params1.put("img_url", "")
                    OkGo.post<BaseResponse<FBNeam2>>(StringUrlUtils.addString("/Api/RealAuth/dynamic_face_recognition")).tag(this).params(params1)
                            .execute(object : JsonCallback<BaseResponse<FBNeam2>>(this@ReleaseNewsActivity, true) {
                                override fun onSuccess(response: BaseResponse<FBNeam2>?) {
                                    response?.let {
                                        it.data?.let { bean ->
                                            img_url = bean.img_data
                                            params.put("img_url", img_url)

                                            if (!video_url.isNullOrBlank()) {
                                                params.put("video_url", video_url)
                                            }
                                            if (!city.isNullOrBlank()) {
                                                params.put("city", city)
                                                params.put("address", address)
                                            }
                                            params.put("is_comment", is_comment)
                                            params.put("is_sync_album", is_sync_album)
                                            mPresenter.getData("/Api/Dynamic/create_dynamic", params, "发布中")
                                        }

                                    }
                                    // Without data no create call is made, so the button is
                                    // re-enabled here. Otherwise it stays disabled until the
                                    // presenter answers.
                                    if (response?.data == null) {
                                        tv_right.isEnabled = true
                                    }
                                }

                                // A transport or parse failure also re-enables submit.
                                override fun onError(response: Response<BaseResponse<FBNeam2>>?) {
                                    super.onError(response)
                                    tv_right.isEnabled = true
                                }
                            })
                } else {
                    // Video-only path: no face-recognition request is made.
                    if (!video_url.isNullOrBlank()) {
                        params.put("video_url", video_url)
                    }
                    // address is sent only together with a non-blank city. Choosing the "-1" city
                    // clears both.
                    if (!city.isNullOrBlank()) {
                        params.put("city", city)
                        params.put("address", address)
                    }
                    params.put("is_comment", is_comment)
                    params.put("is_sync_album", is_sync_album)
                    mPresenter.getData("/Api/Dynamic/create_dynamic", params, "发布中")
                }

            } else {
                if (!city.isNullOrBlank()) {
                    params.put("city", city)
                    params.put("address", address)
                }
                params.put("is_comment", is_comment)
                params.put("is_sync_album", is_sync_album)
                mPresenter.getData("/Api/Dynamic/create_dynamic", params, "发布中")
            }

        }
        // Configured once here and reused for every upload.
        dialog = ProgressDialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog?.setMessage("上传中...")

    }

    /**
     * Asks for the camera and storage permissions first. On grant it limits the picker to 9 -
     * limage.size items, so four uploaded images allow five more.
     */
    fun getIamge() {
        RxPermissions(this).request(*this.permission).subscribe(object : Consumer<Boolean> {
            override fun accept(t: Boolean?) {
                if (t!!) {
                    this@ReleaseNewsActivity.hideKeyboard(this@ReleaseNewsActivity)
                    XImage.getImage2(9 - limage.size, this@ReleaseNewsActivity)
                } else {
                    ToastUtils.myToast("请开启权限")
                }
            }
        })
    }

    /**
     * Uploads each file in imagepath under the key at the same index in listpath. type2 is "1" for
     * images and "2" for a video and becomes the type of each new ImageFbBean.
     */
    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String>, type2: String) {

        OSSOperUtils2.newInstance(this@ReleaseNewsActivity)
                .putObjectMethod2(
                        listpath, imagepath,
                        object : OssCallBack2 {
                            override fun onSuccess() {
                                dialog?.dismiss()
                                // Lists and adapter are changed inside runOnUiThread because the
                                // upload callback may arrive off the main thread.
                                runOnUiThread {
                                    img_url = ""
                                    // limage2 is rebuilt from limage. Three images give four cells
                                    // including the placeholder, nine images give nine cells, and
                                    // a video gets no placeholder, so nothing more can be picked.
                                    limage2.clear()
                                    for (i in listpath) {
                                        limage.add(ImageFbBean("https://img.media-host.example/$i", type2))
                                    }
                                    if (type2 == "1") {
                                        if (limage.size < 9) {
                                            limage2.addAll(limage)
                                            limage2.add(ImageFbBean("", "0"))
                                        } else
                                            limage2.addAll(limage)
                                    } else {
                                        limage2.addAll(limage)
                                    }
                                    adapter.setNewData(limage2)

                                }
                            }

                            // For a video pick, limage was already cleared in onActivityResult.
                            // Rebuilding it from limage2 minus the placeholder restores what the
                            // grid still shows.
                            override fun onFailure() {
                                runOnUiThread {
                                    limage.clear()
                                    limage.addAll(limage2.filter { it.type != "0" })
                                    ToastUtils.myToast("上传失败")
                                }
                                dialog?.dismiss()
                            }
                        })
    }

    override fun start() {
        // Three-column grid that starts with only the placeholder cell.
        rv.layoutManager = GridLayoutManager(this, 3)
        adapter = ImageFbAdapter(limage2)
        limage2.add(ImageFbBean("", "0"))
        adapter.bindToRecyclerView(rv)
        // Tapping the placeholder opens the picker. Tapping any other cell opens a preview.
        adapter.setOnItemClickListener { adapter, view, position ->
            if ((adapter.data[position] as ImageFbBean).type == "0") {
                getIamge()
            } else {
                list.clear()
                //只有一项：图片或视频
                if (limage.size == 1) {
                    if (limage[0].type == "1") {
                        for (i in limage) {
                            list.add(i.url)
                        }
                        startActivity<LookBigImgActivity>("imgBeen" to list, "position" to position)
                    } else {
                        // Appends an OSS processing query to the video URL to form the thumbnail
                        // address passed to the player.
                        val video_thumb = limage[0].url + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto"
                        startActivity<VideoplayActivity>("video_url" to limage[0].url, "video_thumb" to video_thumb)
                    }
                } else {
                    for (i in limage) {
                        list.add(i.url)
                    }
                    // Passes every uploaded URL and the tapped position to the image viewer.
                    startActivity<LookBigImgActivity>("imgBeen" to list, "position" to position)
                }

            }
        }
        // Deletes the remote object, then removes the same index from both lists. The indices line
        // up because the placeholder, when present, is last.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            OSSOperUtils2.newInstance(this@ReleaseNewsActivity).del(limage[position].url)
            limage.removeAt(position)
            limage2.removeAt(position)
            // A size of 8 after removal means the list was full at nine with no placeholder, so
            // one is restored. Removing a lone video empties limage2, and the next check adds the
            // placeholder back.
            if (limage.size == 8) {
                limage2.add(ImageFbBean("", "0"))
            }
            if (limage2.size == 0) {
                limage2.add(ImageFbBean("", "0"))
            }
            adapter.notifyDataSetChanged()
        }
        tb.onClick {
            // Toggles the sync flag and swaps the switch icon to match.
            if (is_sync_album == "0") {
                btb.setImageResource(R.mipmap.onoff_on)
                is_sync_album = "1"
            } else {
                btb.setImageResource(R.mipmap.onoff_off)
                is_sync_album = "0"
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Scratch list of preview URLs, cleared on each cell tap.
     */
    var list: ArrayList<String> = ArrayList()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9 && data != null) {
            // Shows the label that matches the returned comment setting.
            is_comment = data.getStringExtra("is_comment")!!
            if (is_comment == "0") {
                pl_setting2.text = "公开评论"
            } else if (is_comment == "1") {

                pl_setting2.text = "私密评论"

            } else {

                pl_setting2.text = "关闭评论"

            }

        }
        if (requestCode == 10 && data != null) {
            val type1 = data.getStringExtra("city")!!
            // A city of "-1" means no location is shown. city and address are cleared in that
            // case.
            if (type1 != "-1") {
                city = type1
                address = data.getStringExtra("address")!!
                adr.text = address
            } else {
                city = ""
                address = ""
                adr.text = "不显示位置"
            }
        }
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            // Request code 188 is the media picker's result.
            when (requestCode) {
                188 -> {
                    dialog?.show()
                    listpath.clear()
                    imagepath.clear()
                    //图片路径
                    if (selectList[0].mimeType.contains("image/")) {
                        for (i in selectList.indices) {
                            // Only compressed images are queued. The key is "uploads/" plus the
                            // current millis, the index and the extension; for example millis
                            // 1000, index 2 and ".jpg" give "uploads/10002.jpg".
                            if (selectList[i].isCompressed) {

                                val path = selectList[i].compressPath
                                val index = path?.lastIndexOf(".")
                                val s = path?.substring(index!!)
                                //oss
                                listpath.add("uploads/" + System.currentTimeMillis() + i.toString() + s)
                                imagepath.add(path)
                            }
                        }
                        updateImage(listpath, imagepath, "1")
                    } else {
                        // A picked video replaces all existing media.
                        limage.clear()

                        val url1 = selectList[0].path
                        // On Android Q and later the picker path is parsed as a content Uri and
                        // resolved to a file path. Earlier versions use the path as given.
                        val u1 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            UriTofilePath.getAbsoluteImagePath(this@ReleaseNewsActivity, Uri.parse((url1)))
                        } else {
                            selectList[0].path
                        }
                        val index = u1?.lastIndexOf(".")
                        val s = u1?.substring(index!!)
                        //oss
                        listpath.add("uploads/" + System.currentTimeMillis() + "0" + s)
                        imagepath.add(u1)
                        updateImage(listpath, imagepath, "2")

                    }

                }

            }
        }

    }
}
