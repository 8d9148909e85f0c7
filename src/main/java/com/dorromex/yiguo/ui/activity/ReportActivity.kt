/*
 * Runs a report (complaint) screen where the user picks one complaint type, attaches up to nine
 * photos and submits. ReportPresenter loads the types into the Reportdapter list via setData and
 * receives the final submission. The photo grid and its Album2Adapter share the images list.
 * PictureSelector results return through onActivityResult, and the grid cell just past the last
 * image acts as the add button. On submit, local photos are uploaded to OSS first, and
 * add_complaint is only called from the upload success callback.
 */
package com.dorromex.yiguo.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.Album2Adapter
import com.dorromex.yiguo.adapter.Reportdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.ComplaintTypeBean
import com.dorromex.yiguo.mvp.contract.ReportContract
import com.dorromex.yiguo.mvp.presenter.ReportPresenter
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.ossoperator.OSSOperUtils
import com.dorromex.yiguo.utils.ossoperator.OssCallBack
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import kotlinx.android.synthetic.main.activity_report.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class ReportActivity : BaseActivity(),ReportContract.View {
    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_report
    }

     /**
      * Built lazily, but the init block below forces its creation at construction, so the view is
      * attached before initView calls getData; onDestroy detaches it.
      */
     internal val mPresenter by lazy { ReportPresenter(this) }
    private val adapterR by lazy { Reportdapter() }

    init {
        mPresenter.attachView(this)
    }
    override fun initView() {
        // The caller must pass a "member_id" extra, otherwise the !! throws and the screen never
        // opens.
        member_id=intent.getStringExtra("member_id")!!
        tv_title.text="举报"
        iv_left.onClick { finish() }
        tv_right.visibility=View.VISIBLE
        tv_right.text="提交"
        tv_right.setTextColor(Color.parseColor("#FF9736"))
        tv_right.onClick {
            submit()
        }
        rv.layoutManager=LinearLayoutManager(this)
        rv.adapter=adapterR
        // The types arrive asynchronously through setData, which replaces the list contents.
        mPresenter.getData()
    }

    override fun initData() {
        // The same list instance is handed to Album2Adapter, so adding or removing here only needs
        // notifyDataSetChanged to show up in the grid.
        images=ArrayList()
        adapter= Album2Adapter(this, images)
        this.mGridView!!.adapter=adapter
        this.mGridView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, i: Int, l: Long) {
                // the cell after the last image opens the picker
                if (i == dataSize) {
                    // The picker limit is the remaining room, e.g. with 3 images attached it
                    // allows at most 6 more; 188 is the request code matched in onActivityResult.
                    if (images!!.size < 9) {
                        PictureSelector.create(this@ReportActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.MULTIPLE)
                                .maxSelectNum(9 - images!!.size)
                                .compress(true)
                                .cropCompressQuality(90)
                                .minimumCompressSize(5000)// 小于5M的图片不压缩
                                .synOrAsy(true)//同步true或异步false 压缩
                                .cropWH(2000, 2000)// 裁剪宽高
                                .forResult(188)
                    } else {
                        val toast = Toast.makeText(this@ReportActivity, "最多可以选择9个图片", Toast.LENGTH_SHORT)
                        toast.show()
                    }


                } else {
                    // Both URLs use the compressed path, and the tapped position i is passed as
                    // the start index because image cells come before the add cell.
                    val list:MutableList<ImageInfo> = ArrayList()
                    for(num in 0..images!!.size-1){
                        var info = ImageInfo()
                        info.originUrl=images!!.get(num).compressPath
                        info.thumbnailUrl=images!!.get(num).compressPath
                        list.add(info)
                    }
                    ImagePreview.getInstance()
                            .setShowDownButton(false)
                            .setContext(this@ReportActivity)
                            .setIndex(i)
                            .setImageInfoList(list)
                            .start() // 启动

                }
            }
        }

        // Album2Adapter reports a delete by position, which is removed from the shared list before
        // the grid redraws.
        adapter?.setOnItemClickListener(object : Album2Adapter.OnItemClickListener {
            override fun onItemClick(i: Int) {
                if (images != null) {
                    images!!.removeAt(i)
                }
                adapter?.notifyDataSetChanged()
            }

        })
        // Makes the type list single-select: every item is cleared, then only the tapped one is
        // checked, and submit reads that flag.
        adapterR.onItemClickListener= object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                 adapterR.data.forEach {
                     it.isIscheck=false
                 }
                adapterR.data[position].isIscheck=true
                adapterR.notifyDataSetChanged()
            }


        }

    }
    var adapter: Album2Adapter?=null
    /**
     * Equals the position of the add cell in the grid and is 0 before initData creates the list.
     */
    private val dataSize: Int
        private get() = if (images == null) 0 else images!!.size
    internal var images: MutableList<LocalMedia>?=null

    var cate_id=""
    var member_id=""
    /**
     * Depends on initData having set images, since the photo check dereferences it with !!.
     */
    fun submit(){
        adapterR.data.forEach {
            if(it.isIscheck){
                cate_id=it.id
            }
        }
         if(cate_id.length==0){
             ToastUtils.myToast("请选择举报类型")
             return
         }
        if(images!!.size==0){
            ToastUtils.myToast("请补充举报照片")
            return
        }
        val list=ArrayList<String>()
        val  chuanlist=ArrayList<String>()
        val sb=StringBuffer()
        val avatar=  PreferenceUtils.getString("id")
        // Each local file gets the key photo/<user id>/<timestamp><num><num>.jpg, because num is
        // appended twice, e.g. index 2 gives ...22.jpg. Its public URL is added to the
        // comma-joined string sb.
        for(num in 0..images!!.size-1){
            var name=  System.currentTimeMillis()!!.toString()+num
            val fileName: String = (name + num + ".jpg")
            // Entries that are already remote URLs are reused in sb as they are and are not
            // uploaded again.
            if(!images!![num].compressPath.startsWith("http")) {
                var fileName = "photo/" + avatar + "/" + fileName
                list.add(fileName)
                chuanlist.add(images!![num].compressPath)
                if(sb.isNotEmpty()){
                    sb.append(",")
                }
                sb.append("https://img.photos.example/" + fileName)
            }else{
                if(sb.isNotEmpty()){
                    sb.append(",")
                }
                sb.append(images!![num].compressPath)

            }
        }
        progressDialog?.show()
        if(list.size!=0) {
            // list (remote keys) and chuanlist (local paths) are filled in the same order, so
            // their entries pair by index.
            OSSOperUtils.newInstance(this).putObjectMethod2(list, chuanlist, object : OssCallBack {
                override fun onSuccess() {
                    // The OSS callback may arrive off the main thread, so the presenter call and
                    // the dialog handling are moved onto the UI thread.
                    runOnUiThread {
                        mPresenter.add_complaint(member_id, cate_id, et_content.text.toString(), sb.toString())
                        progressDialog?.dismiss()
                    }
                }


                override fun onFailure() {
                    runOnUiThread {
                        progressDialog?.dismiss()
                        val toast = Toast.makeText(this@ReportActivity, "保存失败", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun setData(info: List<ComplaintTypeBean>) {
        adapterR.setNewData(info)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker results are appended to the shared images list, so earlier picks stay in the
        // grid.
        if (resultCode == Activity.RESULT_OK) {
            val list = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                188 -> {
                    images?.addAll(list)
                    adapter?.notifyDataSetChanged()

                }

            }
        }
    }

    /**
     * Called by the presenter after a successful submission, and it closes the screen.
     */
    override fun setComplaint(info: String) {
        hideKeyboard(this)
        ToastUtils.myToast(info)
       finish()
    }
}
