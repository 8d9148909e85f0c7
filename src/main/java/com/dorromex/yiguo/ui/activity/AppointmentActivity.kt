/*
 * Lets the user browse two lists of appointments on two tabs and answer one, either by paying with
 * a gift chosen from a grid or by uploading a gallery photo, camera photo or camera video. yinyue
 * receives the chosen AppointmentBean and records asked_id and response. If sex is "1" it shows
 * the gift panel; otherwise it opens a prompt dialog that leads through permissions and the picker
 * to onActivityResult. From there updateImage uploads the file through OSSOperUtils2 and sends one
 * answer request per uploaded key, and setData refreshes the second tab. initView fills the tab
 * titles, initData builds the pager and indicator, and start creates the gift grid and binds the
 * fragments, so start relies on the adapter that initData creates.
 */
package com.dorromex.yiguo.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fucheng.yuewan.util.eventBus.OSSOperUtils2
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.LWAdapter
import com.dorromex.yiguo.adapter.MyViewPagerAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.AppointmentBean
import com.dorromex.yiguo.bean.LWBean
import com.dorromex.yiguo.bean.YhqxBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback1
import com.dorromex.yiguo.mvp.contract.AppointmentContract
import com.dorromex.yiguo.mvp.presenter.AppointmentPresenter
import com.dorromex.yiguo.ui.fragment.Appointment1Fragment
import com.dorromex.yiguo.ui.fragment.Appointment2Fragment
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.UriTofilePath
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.utils.eventBus.OssCallBack2
import com.dorromex.yiguo.widget.MyDialog
import com.dorromex.yiguo.widget.MyPagerTitleView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_my_show.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.jetbrains.anko.sdk27.coroutines.onClick

class AppointmentActivity : BaseActivity(), AppointmentContract.View {
    /**
     * Tab titles, filled in initView; the navigator's page count and title views come from this
     * list.
     */
    private lateinit var mDataList: MutableList<String>

    /**
     * Created on first access, which is the init block, so the view is attached during
     * construction; onDestroy detaches it.
     */
    private val mPresenter by lazy { AppointmentPresenter(this) }
    /**
     * Tab fragments, created and bound in start; fragment2 is the one refreshed after an answer
     * succeeds.
     */
    var fragment: Appointment1Fragment? = null
    var fragment2: Appointment2Fragment? = null
    private var adapter: MyViewPagerAdapter? = null
    /**
     * Gift items shown in the grid; setData3 replaces this reference wholesale, and the click
     * handler leaves at most one item with check set to 1.
     */
    var list2 = arrayListOf<LWBean>()
    lateinit var adapter2: LWAdapter
    private var dialog: ProgressDialog? = null
    private lateinit var fragmentList: MutableList<Fragment>
    /**
     * Index of the selected page, written by onPageSelected and read by onRestart to choose which
     * fragment to refresh.
     */
    var nume = 0
    /**
     * Filled from the cancel-settings response in setData2.
     */
    var show_cancel_diamond_text = ""
    /**
     * Requested all together in getDialogDate3 before the picker or camera opens.
     */
    internal var permission = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Copied from the bean in yinyue; "0" matches no branch, so gift clicks and the dialog's
     * confirm button do nothing until an appointment is chosen.
     */
    var response = "0" //1实体照片2现拍照片3现拍视频
    /**
     * An empty value means no gift is selected, which commit rejects with a toast.
     */
    var gift_id = ""//礼物id
    var asked_id = ""//约我的id
    var hz = "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto"
    /**
     * Read from MMKV in start with default "0"; only "1" sends yinyue to the gift panel instead of
     * the upload dialog.
     */
    var sex = "0"

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_show
    }


    @SuppressLint("PrivateResource")
    override fun initView() {
        // Hides the keyboard before finishing so it does not stay open over the previous screen.
        iv_left.onClick {
            hideKeyboard(this@AppointmentActivity)
            finish()
        }
        fragmentList = ArrayList()
        mDataList = ArrayList()
        // The order must match the order of fragmentList in start: index 0 is Appointment1Fragment
        // and index 1 is Appointment2Fragment.
        mDataList.add("我约的")
        mDataList.add("约我的")


    }

    /**
     * Uses adapter2, which start assigns, so this callback relies on start having run first; the
     * check flags come from the new objects as received.
     */
    override fun setData3(info: ArrayList<LWBean>) {
        list2 = info
        adapter2.setNewData(list2)
    }

    /**
     * Success path of the upload answer, doing the same reset as the gift-answer success in start:
     * refresh the second tab, hide the gift panel and restore the button label.
     */
    override fun setData(info: String) {
        ToastUtils.myToast(info)
        fragment2?.updata()
        ll_check.visibility = View.GONE
        commit.text = "应约"
    }

    /**
     * Keeps only the cancel text from the response.
     */
    override fun setData2(info: YhqxBean) {
        show_cancel_diamond_text = info.tasked_cancel_diamond_text
    }

    override fun initData() {


        // Created empty here; start later fills it with bind(fragmentList).
        adapter = MyViewPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter

        // A limit of 2 covers both pages, so neither fragment is torn down when the tabs switch.
        viewpager.offscreenPageLimit = 2

        val commonNavigator = CommonNavigator(this@AppointmentActivity)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.leftPadding = 1
        commonNavigator.rightPadding = 1
        commonNavigator.isAdjustMode = false
        commonNavigator.isSkimOver = false

        // Title views get the viewpager and their index; getCount treats a null list as zero
        // pages.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return if (mDataList == null) 0 else mDataList.size
            }

            override fun getTitleView(
                    context: Context?,
                    index: Int
            ): IPagerTitleView {

                return MyPagerTitleView(this@AppointmentActivity).getSimplePagerTitleView(mDataList, viewpager, index)
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return MyPagerTitleView(this@AppointmentActivity).getLinePagerIndicator()
            }


        }
        magic_indicator.navigator = commonNavigator
        // Forwards every pager event to magic_indicator, which is how the indicator follows
        // swipes; onPageSelected also records the page in nume.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                magic_indicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
                magic_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                nume = position
                magic_indicator.onPageSelected(position)
            }
        })


    }

    override fun start() {
        // Requests the cancel settings before the click handlers are wired.
        getCancle()

        // Tapping the panel closes it and resets the label, discarding the price text set by a
        // gift click.
        ll_check.onClick {
            ll_check.visibility = View.GONE
            commit.text = "应约"
        }
        // Sends the token, asked_id and gift_id; gift_id can't be blank past the first check, so
        // the inner test always adds it.
        commit.onClick {
            if (gift_id.isBlank()) {
                ToastUtils.myToast("请选择礼物")
            } else {
                val httpParams = HttpParams()
                httpParams.put("token", AccountUtils.getUserToken())
                httpParams.put("asked_id", asked_id)
                if (!gift_id.isBlank()) {
                    httpParams.put("gift_id", gift_id)
                }
                OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString("/Api/Appointment/answer_appointment"))
                        .tag(this@AppointmentActivity)
                        .params(httpParams)
                        .execute(object : JsonCallback1<BaseResponse<Void>>(this@AppointmentActivity, true) {
                            override fun onSuccess(success: BaseResponse<Void>?) {
                                if (success != null) {
                                    val info = success.info
                                    if (info != null) {
                                        ToastUtils.myToast(info)
                                        fragment2?.updata()
                                        ll_check.visibility = View.GONE
                                        commit.text = "应约"
                                    }
                                }

                            }

                            // The exception message is compared case-sensitively with one server
                            // text to choose the recharge dialog; any other message, including
                            // null (which equals returns false for), goes to the toast, where null
                            // prints as the text null.
                            override fun onError(response: Response<BaseResponse<Void>>?) {
                                super.onError(response)
                                val localizedMessage = response?.exception?.localizedMessage
                                if (localizedMessage.equals("果币不足", false)) {
                                    MyDialog(this@AppointmentActivity).YuerGBBZCZ("取消充值")

                                } else {

                                    Toast.makeText(this@AppointmentActivity, response?.exception?.localizedMessage.toString(), Toast.LENGTH_SHORT).show()
                                }
                            }
                        })

            }

        }

        // The gift list request carries no parameters, not even the token.
        var httpParams = HttpParams()

        mPresenter.getData3("/Api/Public/get_filter_gift_list", httpParams)


        // Four gifts per row.
        rv.layoutManager = GridLayoutManager(this@AppointmentActivity, 4)
        adapter2 = LWAdapter(list2)
        adapter2.bindToRecyclerView(rv)

        // Only an unselected item reacts, and only if its flag for the current mode (photo_album
        // for "1", take_photo for "2", take_video for "3") is not "0". It then clears every check,
        // marks this one, stores its id and shows its price; for example, in mode "2" a gift with
        // take_photo "1" and diamond_num "20" labels the button "20果币应约".
        adapter2.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, i: Int) {
                // list2[i] is then used as the same item, which holds while the adapter's data is
                // list2.
                val data = adapter.data[i] as LWBean
                if (data.check == 0) {
                    when (response) {
                        "1" -> {
                            if (data.photo_album != "0") {
                                //是否有实体照片
                                for (a in list2) {
                                    a.check = 0
                                }
                                list2[i].check = 1
                                gift_id = list2[i].id
                                var prices = list2[i].diamond_num

                                commit.text = prices + "果币应约"
                                adapter.notifyDataSetChanged()
                            }
                        }
                        "2" -> {
                            if (data.take_photo != "0") {
                                //是否有现拍照
                                for (a in list2) {
                                    a.check = 0
                                }
                                list2[i].check = 1
                                gift_id = list2[i].id
                                var prices = list2[i].diamond_num

                                commit.text = prices + "果币应约"
                                adapter.notifyDataSetChanged()

                            }
                        }
                        "3" -> {
                            if (data.take_video != "0") {
                                //是否有现拍视频
                                for (a in list2) {
                                    a.check = 0
                                }
                                list2[i].check = 1
                                gift_id = list2[i].id
                                var prices = list2[i].diamond_num

                                commit.text = prices + "果币应约"
                                adapter.notifyDataSetChanged()


                            }

                        }
                    }


                }


            }

        })

        // Read here, before any appointment is chosen, so yinyue sees the stored value.
        sex = MMkvUtils.getMMkvData("sex", "0")
        // Shown in onActivityResult while uploading and dismissed by the callbacks in updateImage.
        dialog = ProgressDialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog?.setMessage("上传中...")
        // Added in the same order as the titles in mDataList so tab index and page index agree.
        fragment = Appointment1Fragment()
        fragment2 = Appointment2Fragment()
        fragmentList.add(fragment!!)
        fragmentList.add(fragment2!!)

        adapter?.bind(fragmentList)
    }

    /**
     * The result arrives through setData2.
     */
    private fun getCancle() {
        val httpParams = HttpParams()
        httpParams.put("token", AccountUtils.getUserToken())
        mPresenter.getData2("/Api/Public/get_appointment_cancel", httpParams)
    }

    /**
     * Refreshes only the page last selected: index 1 refreshes fragment2 and any other value
     * refreshes fragment.
     */
    override fun onRestart() {
        super.onRestart()
        if (nume == 1) {
            fragment2?.updata()
        } else {
            fragment?.updata()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Builds the prompt dialog from the gift's image, name and price; the title and confirm label
     * depend on response, and a value outside "1" to "3" leaves the layout's default texts.
     * Confirm dismisses the dialog, asks for all three permissions and, if granted, opens the
     * picker that matches the mode; the other button only dismisses.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    fun getDialogDate3(name_3: String, price: String, url: String, sg_name: String) {
        val contentView = LayoutInflater.from(this@AppointmentActivity).inflate(R.layout.item_customts31, null)
        val tv_dong = contentView.findViewById<TextView>(R.id.tv_dong)
        val tv_no = contentView.findViewById<TextView>(R.id.tv_no)
        val tv_title2 = contentView.findViewById<TextView>(R.id.tv_title2)
        val iv_JBSM_guide = contentView.findViewById<ImageView>(R.id.iv_JBSM_guide)
        val tv_name = contentView.findViewById<TextView>(R.id.tv_name)
        val tv_price = contentView.findViewById<TextView>(R.id.tv_price)
        XImage.loadImage(iv_JBSM_guide, url, 1)
        tv_name.text = sg_name
        tv_price.text = price
        tv_no.text = "忍着不约"
        when (response) {
            "1" -> {
                tv_title2.text = name_3 + "已为你送上" + sg_name + "(" + price + "果币)" + "需要你选择照片应答应约"
                tv_dong.text = "上传应答TA"
            }
            "2" -> {
                tv_title2.text = name_3 + "已为你送上" + sg_name + "(" + price + "果币)" + "需要你现拍照片应答应约"
                tv_dong.text = "现拍应答TA"
            }
            "3" -> {
                tv_title2.text = name_3 + "已为你送上" + sg_name + "(" + price + "果币)" + "需要你现拍视频应答应约"
                tv_dong.text = "现拍应答TA"
            }
        }

        val builder = AlertDialog.Builder(this@AppointmentActivity).create()
        // The transparent background removes the white edge around the custom layout.
        builder.window?.setBackgroundDrawableResource(android.R.color.transparent)// 解决四周有白边
        builder.setView(contentView) //将这个view加入至dialog
        tv_dong.onClick {

            builder.dismiss()
            val rxPermission = RxPermissions(this@AppointmentActivity)
            // The subscriber receives true only when every listed permission is granted.
            rxPermission.request(*permission)
                    .subscribe { granted ->
                        if (granted) {
                            hideKeyboard(this@AppointmentActivity)
                            when (response) {
                                "1" -> {
                                    image_chaeck()
                                }
                                "2" -> {
                                    image_chaeck2()
                                }
                                "3" -> {
                                    image_chaeck4()
                                }
                            }


                        } else {
                            // At least one permission is denied
                            ToastUtils.myToast("请开启权限")

                        }
                    }
        }
        tv_no.onClick {
            builder.dismiss()
        }
        builder.show()

    }

    /**
     * Opens the gallery for exactly one compressed image, with the camera button hidden;
     * onActivityResult handles it under CHOOSE_REQUEST and reads compressPath.
     */
    private fun image_chaeck() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1) //最大图片选择数量，int
                .minSelectNum(1)//最小选择数量，int
                .imageSpanCount(4)//每行显示个数，int
                .selectionMode(PictureConfig.MULTIPLE)//多选 or 单选
                .previewImage(false)//是否可预览图片，true or false
                .previewVideo(false)//是否可预览视频，true or false
                .enablePreviewAudio(false)//是否可播放音频，true or false
                .isCamera(false)//是否显示拍照按钮，true or false
                .imageFormat(".png")//拍照保存图片格式后缀
                .isZoomAnim(true)//图片列表点击 缩放效果
                .sizeMultiplier(0.5f)//glide 加载图片大小 0~1之间
                .enableCrop(false)// 是否裁剪，true or false
                .compress(true)// 是否压缩，true or false
                .withAspectRatio(1, 1)    // int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                .isGif(true)// 是否显示gif图片，true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(false)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(25000)
                .synOrAsy(true)//同步true或异步false 压缩
                .cropWH(2000, 2000) // 裁剪宽高 int
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Camera photo with cropping and no compression, so onActivityResult reads cutPath rather than
     * compressPath.
     */
    private fun image_chaeck2() {
        //单独调用相机
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)
                .compress(false)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .cropWH(2000, 2000)
                .forResult(909)
    }

    /**
     * Shares request code 909 with the camera photo; onActivityResult tells the two apart by
     * response, not by the code.
     */
    private fun image_chaeck4() {
        //单独调用相机
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofVideo())
                .forResult(909)
    }

    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick does nothing and the progress dialog is never shown.
        if (resultCode == RESULT_OK) {
            // 图片、视频、音频选择结果回调
            dialog?.show()
            val selectList = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                // Only compressed entries are kept; if none are compressed, updateImage receives
                // two empty lists.
                PictureConfig.CHOOSE_REQUEST -> {
                    //压缩图片
                    val listpath = ArrayList<String>()
                    val imagepath = arrayListOf<String?>()
                    for (i in selectList.indices) {
                        if (selectList[i].isCompressed) {
                            val path = selectList[i].compressPath
                            val substring = path?.substring(path.lastIndexOf("."))
                            // The key is "uploads/", the current milliseconds, the index and the
                            // extension; for example 123456789 ms, index 0 and ".png" give
                            // "uploads/1234567890.png". A null path makes the extension the text
                            // null.
                            listpath.add("uploads/${System.currentTimeMillis()}$i${substring.toString()}")
                            imagepath.add(path)
                        }
                    }
                    updateImage(listpath, imagepath)
                }
                909 -> {
                    //相机回调
                    val listpath = ArrayList<String>()
                    val imagepath = arrayListOf<String?>()
                    // For a response other than "2" or "3" both lists stay empty and updateImage
                    // is still called.
                    when (response) {
                        "2" -> {
                            for (i in selectList.indices) {
                                // cutPath is used because image_chaeck2 turns cropping on.
                                val path = selectList[i].cutPath
                                val substring = path?.substring(path.lastIndexOf("."))
                                listpath.add("uploads/${System.currentTimeMillis()}$i${substring.toString()}")
                                imagepath.add(path)
                            }
                        }
                        "3" -> {
                            //单视频
                            val path = selectList[0].path
                            var substring: String? = null
                            val uriPath =
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        //Android 10 上拿到的将会是 content:// 类型的 uri
                                        val uri = Uri.parse(selectList[0].path)
                                        //使用自定义方法将 Uri 转换为绝对路径
                                        UriTofilePath.getAbsoluteImagePath(this, uri)
                                    } else {
                                        selectList[0].path
                                    }
                            // If the conversion gives null, the key ends in null and a null local
                            // path is passed on.
                            if (uriPath != null) {
                                val lastIndexOf = uriPath.lastIndexOf(".")
                                substring = uriPath.substring(lastIndexOf)
                            }
                            // The index is fixed at 0 because only the first selected item is
                            // used.
                            listpath.add("uploads/${System.currentTimeMillis()}0$substring")
                            imagepath.add(uriPath)

                        }
                    }

                    updateImage(listpath, imagepath)
                }
            }

        }
    }


    /**
     * listpath and imagepath are parallel: each key is the remote name for the local file at the
     * same position. On success, one answer request is sent per key, with item_answer set to the
     * key appended to the image host, and each reply reaches setData. Callbacks go through
     * runOnUiThread so the presenter calls and toasts run on the main thread.
     */
    private fun updateImage(
            listpath: ArrayList<String>,
            imagepath: ArrayList<String?>
    ) {
        OSSOperUtils2.newInstance(this)
                .putObjectMethod2(
                        listpath,
                        imagepath,
                        object : OssCallBack2 {
                            override fun onSuccess() {
                                dialog?.dismiss()
                                runOnUiThread {
                                    for (path in listpath) {
                                        val path1 = "https://img.cdn.example/${path}"
                                        var httpParams = HttpParams()
                                        httpParams.put("token", AccountUtils.getUserToken())
                                        httpParams.put("asked_id", asked_id)
                                        httpParams.put("item_answer", path1)
                                        mPresenter.getData("/Api/Appointment/answer_appointment", httpParams)

                                    }
                                }

                            }

                            override fun onFailure() {
                                runOnUiThread {
                                    ToastUtils.myToast("上传失败")
                                }

                                dialog?.dismiss()
                            }
                        }
                )
    }

    /**
     * Clears any earlier gift selection before switching to the new appointment, so a stale
     * gift_id can't be sent with the new asked_id. The mode is passed to adapter2 as well. The
     * dialog is given nick_name as the sender's name, gift_money as the price, gift_pic as the
     * image and gift_name as the gift's name.
     */
    fun yinyue(bean: AppointmentBean) {
        gift_id = ""
        for (a in list2) {
            a.check = 0
        }
        adapter2.notifyDataSetChanged()
        asked_id = bean.id
        response = bean.response
        adapter2.set2Response(response)
        if (sex == "1") {
            ll_check.visibility = View.VISIBLE
            commit.text = "应约"
        } else {
            getDialogDate3(bean.nick_name, bean.gift_money, bean.gift_pic, bean.gift_name)

        }



    }
}
