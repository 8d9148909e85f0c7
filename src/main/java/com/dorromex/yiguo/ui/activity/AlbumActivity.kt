/*
 * Shows the signed-in user's album as a four-column grid and lets them add photos or other media
 * to it. The list is loaded by getNet through AlbumPresenter, which hands results back via
 * setData; getNet runs when data is initialised, on pull-to-refresh, on restart and after every
 * upload. An upload goes from the sc button through getIamge (permissions, then the picker) to
 * onActivityResult, which fills the parallel listpath/imagepath lists. updateImage then sends
 * those files to storage, posts the resulting URLs to the server and reloads the list. The
 * progress dialog is created in initView and dismissed by both upload callbacks.
 */
package com.dorromex.yiguo.ui.activity

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import com.fucheng.yuewan.util.eventBus.OSSOperUtils2
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.ImageAdapter2
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.ImageListBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.AlbumContract
import com.dorromex.yiguo.mvp.presenter.AlbumPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.UriTofilePath
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.utils.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_album.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class AlbumActivity : BaseActivity(), AlbumContract.View {
    /**
     * Created lazily but forced at construction by the init block below, which attaches this
     * activity as the view.
     */
    private val mPresenter by lazy { AlbumPresenter(this) }
    /**
     * Called by the presenter with the album list; it replaces the grid's contents.
     */
    override fun setData(info: ArrayList<ImageListBean>) {
        adapter.setNewData(info)
    }

    override fun start() {
    }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Reloads the album whenever the activity comes back to the foreground.
     */
    override fun onRestart() {
        super.onRestart()
        getNet()
    }

    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@AlbumActivity)
            finish()
        }
        tv_title.text = "我的相册"
        sc.onClick {
            getIamge()
        }
        // Built once here; onActivityResult shows it and updateImage's callbacks dismiss it.
        dialog = ProgressDialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog?.setMessage("上传中...")
    }

    private var dialog: ProgressDialog? = null
    override fun layoutId(): Int {
        return R.layout.activity_album
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker returns another code, so nothing is shown or uploaded.
        if (resultCode == Activity.RESULT_OK) {
            val list = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST//选择图片
                ->//正在上传
                {
                    dialog?.show()
                    // Both lists are fields shared with updateImage, so entries from a previous
                    // upload are cleared first.
                    listpath.clear()
                    imagepath.clear()

                    // The first item's MIME type decides the branch for the whole selection, and
                    // type2 is sent to the server as the "type" parameter.
                    var type = list[0].mimeType

                    var type2 = "1"
                    when {
                        type.contains("image/") -> {
                            for (i in list.indices) {
                                // Only compressed images are uploaded; any item without a
                                // compressed file is skipped.
                                if (list[i].isCompressed) {
                                    // The key is the millisecond time with the index appended as
                                    // text, plus the extension from the last dot, e.g. time
                                    // 1700000000000, index 1 and "a.jpg" give
                                    // "uploads/17000000000001.jpg".
                                    listpath.add("uploads/${(System.currentTimeMillis()).toString() + i}${
                                        list[i].compressPath?.let {
                                            it.substring(
                                                it.lastIndexOf(
                                                    "."
                                                )
                                            )
                                        }
                                    }")
                                    imagepath.add(list[i].compressPath)
                                }
                            }
                            type2 = "1"
                        }
                        else -> {
                            // In this branch only the first selected item is uploaded.
                            val selected = list[0].path

                            // From Android Q on, the picker path is parsed as a Uri and resolved
                            // to a file path; on earlier versions it is used directly.
                            val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                UriTofilePath.getAbsoluteImagePath(this, Uri.parse(list[0].path))
                            } else {
                                list[0].path
                            }
                            listpath.add("uploads/${(System.currentTimeMillis()).toString() + 0}${path.let {
                                it?.substring(
                                    it.lastIndexOf(
                                        "."
                                    )
                                )
                            }}")
                            imagepath.add(path)
                            type2 = "2"
                        }
                    }
                    // Entry n of listpath is the remote key for local file n of imagepath.
                    updateImage(listpath, imagepath, type2)
                }
            }
        }
    }

    /**
     * Asks for camera and storage access; the picker opens only when the request reports true,
     * otherwise a toast asks the user to enable permissions.
     */
    fun getIamge() {
        var rxPermission = RxPermissions(this)
        rxPermission.request(*permission) //  这里需要注意  <Manifest.permission_group.STORAGE>  android 6.0 及以上怎么动态申请权限
                .subscribe {
                    if (it) {
                        hideKeyboard(this)
                        XImage.getImage2(9, this)
                    } else {
                        ToastUtils.myToast("请开启权限")
                    }
                }
    }

    internal var permission = arrayOf(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    lateinit var adapter: ImageAdapter2
    var list: ArrayList<ImageListBean> = ArrayList()
    val listpath = arrayListOf<String>() //线上文件路径
    val imagepath = arrayListOf<String>() //本地文件路径


    /**
     * Full URLs built so far in updateImage; its size decides where commas go.
     */
    var limage = arrayListOf<String>()
    var img_url: String = ""

    /**
     * Receives the same list objects as the fields of the same names.
     */
    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String>, type2: String) {
        OSSOperUtils2.newInstance(this)
                .putObjectMethod2(listpath, imagepath, object : OssCallBack2 {
                    override fun onSuccess() {
                        dialog?.dismiss()

                        // The result is built and the request is sent on the UI thread, whatever
                        // thread the callback arrives on.
                        runOnUiThread {
                            limage.clear()
                            img_url = ""
                            // The keys are joined into one comma-separated string with no trailing
                            // comma: for keys A, B and C it becomes "A,", then "A,B,", then
                            // "A,B,C"; a single key gives just "A".
                            listpath.forEach {
                                // The CDN base is prefixed to each storage key.
                                var a_str = "https://img.media-cdn.example/" + it
                                if (limage.size == 0) {
                                    when (listpath.size) {
                                        1 ->
                                            img_url = a_str
                                        else ->
                                            img_url = "$a_str,"
                                    }
                                } else {
                                    when (limage.size) {
                                        listpath.size - 1 ->
                                            img_url += a_str
                                        else ->
                                            img_url += a_str + ","
                                    }
                                }
                                limage.add(a_str)
                                // True only after the last key, so create_photo is posted once
                                // with every URL.
                                if (limage.size == listpath.size) {
                                    val params = HttpParams()
                                    params.put("token", AccountUtils.getUserToken())
                                    params.put("img_url", img_url)
                                    params.put("type", type2)
                                    OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString("/Api/User/create_photo"))          // 请求方式和请求url
                                            .tag(this@AlbumActivity)                       // 请求的 tag, 主要用于取消对应的请求
                                            .params(params)
                                            .execute(object : JsonCallback<BaseResponse<Void>>(this@AlbumActivity) {
                                                // Shows the server's message and reloads the album
                                                // so the new items appear.
                                                override fun onSuccess(success: BaseResponse<Void>?) {
                                                    ToastUtils.myToast(success?.info)
                                                    getNet()
                                                }
                                            })

                                }
                            }
                        }

                    }

                    // Shows the failure toast on the UI thread, and the dialog is dismissed here
                    // too; no server request is made.
                    override fun onFailure() {
                        runOnUiThread {
                            ToastUtils.myToast("上传失败")
                        }
                        dialog?.dismiss()

                    }
                })
    }

    override fun initData() {
        getNet()
        // Pull-to-refresh reloads the list and turns load-more back on.
        refreshLayout.setOnRefreshListener {
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)

        }
        // The adapter starts on the empty list field, shows the empty layout until setData
        // supplies data, and is bound to the RecyclerView here.
        rv.layoutManager = GridLayoutManager(this, 4)
        adapter = ImageAdapter2(list)
        adapter?.bindToRecyclerView(rv)
        adapter?.setEmptyView(R.layout.empty_layout)
        // A tap opens ImageExhibitionActivity, passing the tapped position as "num".
        adapter?.setOnItemClickListener { adapter, view, position ->
            var bean = adapter.data[position] as ImageListBean
            startActivity<ImageExhibitionActivity>("num" to position)
        }
    }


    /**
     * Only the user token is sent; results come back through setData.
     */
    fun getNet() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/User/get_album_list", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached here to balance the attach made at construction.
        mPresenter.detachView()
    }
}
