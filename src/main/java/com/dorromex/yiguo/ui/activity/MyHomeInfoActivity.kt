/*
 * Shows another member's profile as a list: the header holds the profile details, album grid and
 * comment tags, and the rows are that member's dynamics, loaded twenty per page. initView inflates
 * the header and binds its views before anything else touches them, then asks the presenter for
 * the profile. The presenter answers through setData, which stores the profile fields, fills the
 * header and, from apply_status, decides whether the dynamics are shown or locked; setHomeDynamic
 * then fills or appends rows. Follow, like, unlock, block and comment-tag results come back
 * through the other View callbacks, and several of these, as well as pull-to-refresh, dialog
 * clicks and a bus event, reload the profile. A scroll listener fades in the title bar as the
 * header scrolls away.
 */
package com.dorromex.yiguo.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hyphenate.easeui.domain.EaseUser
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.ImageUserAdapter
import com.dorromex.yiguo.adapter.UserDAdapter2
import com.dorromex.yiguo.adapter.UserPAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.CommentTagBean
import com.dorromex.yiguo.bean.UserInfoBean
import com.dorromex.yiguo.bean.UserInfoDynamicBean
import com.dorromex.yiguo.ease.DemoHelper
import com.dorromex.yiguo.mvp.contract.MyHomeInfoContract
import com.dorromex.yiguo.mvp.presenter.MyHomeInfoPresenter
import com.dorromex.yiguo.ui.easeui.ChatActivity
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.utils.eventBus.MessageEvent
import com.dorromex.yiguo.utils.ossoperator.OSSOperUtils
import com.dorromex.yiguo.widget.MyDialog
import com.luck.picture.lib.PictureSelector
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_my_home_info.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 其他用户信息界面
 */
class MyHomeInfoActivity : BaseActivity(), MyHomeInfoContract.View {
    companion object {
        /**
         * Shared by every instance of this screen; setData writes the viewed member's avatar path
         * here, and unlock_member reads it back when saving the chat contact.
         */
        var photo_path = ""
    }

    /**
     * Returning true registers this screen for bus events, which onEvent relies on.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_home_info
    }

    /**
     * Album grid adapter for rv, built on first access; the dynamics click handler in initData
     * also reads its data by position.
     */
    private val adapter by lazy(ImageUserAdapterProvider)

    /**
     * Adapter for the dynamics list rv_d, which also carries the profile header view and a footer.
     */
    private val adapterd by lazy(UserDAdapter2Factory)

    /**
     * Adapter for the comment-tag flow list rv_p in the header.
     */
    private val adapterp by lazy(UserPAdapterProvider)

    /**
     * Id of the viewed member, read from the intent in initView and passed to every presenter
     * call.
     */
    var member_id = ""
    /**
     * Access state from the profile: 0 pending, 1 granted, 2 refused, 3 restricted; setHomeDynamic
     * keeps rows only when it is 1.
     */
    var apply_status = 0
    var like_status = 0

    /**
     * Distance in pixels the header has scrolled up, used for the title bar fade.
     */
    var mDistanceY = 0f

    /**
     * Adapter position of the last tapped dynamic; addLiske uses it to update that row's like
     * count when type is not 1.
     */
    var index = 0

    var emchat_username = ""

    var nick_name = ""

    /**
     * 0 means not followed; it changes only in follow() after the presenter answers, not when the
     * button is tapped.
     */
    var follow_status = 0

    /**
     * Kept as a numeric string so addLiske can parse it and add one.
     */
    var like_num = "0"

    val mPresenter by lazy { MyHomeInfoPresenter(this) }

    /**
     * The presenter is created and attached during construction, so it is ready before initView
     * runs.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * These string fields mirror UserInfoBean values stored by setData; some are read again by
     * later callbacks, such as unlock_comment_money for the comment dialog.
     */
    var is_vip = "0"
    var album_price = "0"
    var user_is_vip = "0"
    var member_certification_type = ""
    var is_first = "0"
    var diamond_num = "0"
    var sex = "0"
    var like_diamond = "0"
    var month_unlock_num = "0"
    var unlock_comment_time = "0"
    var unlock_comment_money = "0"
    var apply_view_time = "0"
    var unlock_num = 0
    var chat_status = 0
    var is_black = 0
    var comment_status = 0

    /**
     * Layout manager of rv_d, kept so the scroll listener can ask for the first visible position.
     */
    var lm: LinearLayoutManager? = null

    /**
     * Created in initView; its item click reloads the profile, and setCommentTag opens its
     * evaluation dialog.
     */
    lateinit var myDialog: MyDialog

    override fun initView() {
        // The header must be built first: initHeadView assigns the lateinit view fields that the
        // rest of this method and setData use, and reading any of them earlier throws.
        adapterd.addHeaderView(initHeadView())
        var headerView: View = View.inflate(this, R.layout.list_item_footer, null)
        adapterd.addFooterView(headerView)
        lm = LinearLayoutManager(this)
        rv_d.layoutManager = lm
        rv_d.adapter = adapterd

        myDialog = MyDialog(this)

        // Binds the adapter to rv_d, which its load-more and child-click handling in initData work
        // against.
        adapterd.bindToRecyclerView(rv_d)

        // The member id extra is required; when it is absent, the !! throws and the screen fails
        // to open.
        member_id = this!!.intent.getStringExtra("member_id")!!

        iv_back.onClick { finish() }

        // Pull-to-refresh reloads the whole profile; setData clears the refreshing indicator when
        // the result arrives.
        swipeRefreshLayout.setOnRefreshListener {
            //刷新事件
            mPresenter.getData(member_id, lat, lng)
        }

        rv.setNestedScrollingEnabled(true)
        rv_p.setNestedScrollingEnabled(true)

        // Four-column grid for the album thumbnails in the header.
        rv.layoutManager = GridLayoutManager(this, 4)
        rv.adapter = adapter

        // Comment tags wrap across rows from left to right.
        var dl = FlexboxLayoutManager(this)
        dl.flexDirection = FlexDirection.ROW
        dl.justifyContent = JustifyContent.FLEX_START
        rv_p.layoutManager = dl
        rv_p.adapter = adapterp

        tv_follow_status.onClick {
            // Made unclickable until the follow() callback sets it clickable again, so a second
            // tap is ignored while a request is pending.
            tv_follow_status.isClickable = false

            // "0" is sent while not following and "1" while following; the follow state itself
            // changes only when the callback arrives.
            if (follow_status == 0) {
                mPresenter.follow(
                    member_id,
                    "0"
                )
            } else {
                mPresenter.follow(
                    member_id,
                    "1"
                )
            }
        }

        // First profile load; the header is filled in by the setData callback.
        mPresenter.getData(member_id, lat, lng)

        myDialog.setOnItemClickListener(object : MyDialog.OnItemClickListener {
            override fun onItemClick() {
                mPresenter.getData(member_id, lat, lng)
            }
        })
    }

    /**
     * Requests storage, location, phone state, camera and microphone together. RxPermissions'
     * requestEachCombined emits one combined result, so the chat screen opens only when all of
     * them are granted, and the activity closes otherwise.
     */
    private fun getPersimmions() {
        RxPermissions(this)
            .requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
                ,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
                ,
                Manifest.permission.CAMERA

                , Manifest.permission.RECORD_AUDIO
            )
            .subscribe(
                Consumer<Permission> { permission ->
                    if (permission.granted) {
                        // 用户已经同意该权限
                        startActivity<ChatActivity>("userId" to emchat_username)
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        finish()
                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）
                    } else {
                        finish()
                    }
                }
            )
    }

    /**
     * The header views below are assigned in initHeadView from the header layout, not from the
     * activity layout.
     */
    lateinit var iv_is_vip: ImageView
    lateinit var tv_name: TextView
    lateinit var tv_address_age: TextView
    lateinit var tv_time: TextView
    lateinit var tv_certification_type: TextView
    lateinit var rv: RecyclerView
    lateinit var tv_sex_un: TextView
    lateinit var ll_album_status: LinearLayout
    lateinit var tv_constellation: TextView
    lateinit var tv_height: TextView
    lateinit var tv_weight: TextView
    lateinit var tv_body: TextView
    lateinit var tv_slogan: TextView

    lateinit var ll_bj: LinearLayout
    lateinit var tv_pingjiat: TextView
    lateinit var rv_p: RecyclerView

    lateinit var tv_dynamic_count: TextView
    lateinit var ll_lock: LinearLayout
    lateinit var ll_content: LinearLayout
    lateinit var tv_luck_title: TextView
    lateinit var tv_z: TextView
    lateinit var ll_z: LinearLayout
    lateinit var ll_parent: LinearLayout
    lateinit var tv_follow_status: TextView
    lateinit var tv_show_id: TextView
    lateinit var tv_gz_count: TextView
    lateinit var ll_dt: LinearLayout
    lateinit var tv_l_pj: TextView
    lateinit var tv_city_name: TextView
    lateinit var tv_program_type: TextView
    lateinit var tv_expected_object: TextView

    lateinit var iv_z: ImageView

    lateinit var tv_album_lock: TextView
    lateinit var tv_album_lock_price: TextView
    lateinit var tv_ljsq: TextView
    lateinit var tv_look_content: TextView

    /**
     * Inflates the list header and binds every header view field. It is called once, from
     * initView, before the adapters and listeners that use these fields are set up.
     */
    fun initHeadView(): View {
        var headerView: View = View.inflate(this, R.layout.userinfo_heat_list, null)

        tv_z = headerView.findViewById(R.id.tv_z)

        ll_z = headerView.findViewById(R.id.ll_z)
        ll_z!!.visibility = View.GONE

        ll_parent = headerView.findViewById(R.id.ll_parent)
        tv_follow_status = headerView.findViewById(R.id.tv_follow_status)
        tv_follow_status!!.visibility = View.GONE
        tv_name = headerView.findViewById(R.id.tv_name)
        iv_is_vip = headerView.findViewById(R.id.iv_is_vip)
        tv_gz_count = headerView.findViewById(R.id.tv_gz_count)
        tv_address_age = headerView.findViewById(R.id.tv_address_age)
        tv_time = headerView.findViewById(R.id.tv_time)
        tv_certification_type = headerView.findViewById(R.id.tv_certification_type)
        tv_ljsq = headerView.findViewById(R.id.tv_ljsq)
        tv_sex_un = headerView.findViewById(R.id.tv_sex_un)
        rv = headerView.findViewById(R.id.rv)
        ll_album_status = headerView.findViewById(R.id.ll_album_status)
        tv_constellation = headerView.findViewById(R.id.tv_constellation)
        tv_height = headerView.findViewById(R.id.tv_height)
        iv_z = headerView.findViewById(R.id.iv_z)
        tv_weight = headerView.findViewById(R.id.tv_weight)
        tv_body = headerView.findViewById(R.id.tv_body)
        tv_city_name = headerView.findViewById(R.id.tv_city_name)
        tv_program_type = headerView.findViewById(R.id.tv_program_type)
        tv_expected_object = headerView.findViewById(R.id.tv_expected_object)

        tv_slogan = headerView.findViewById(R.id.tv_slogan)
        ll_bj = headerView.findViewById(R.id.ll_bj)
        tv_pingjiat = headerView.findViewById(R.id.tv_pingjiat)
        rv_p = headerView.findViewById(R.id.rv_p)
        tv_dynamic_count = headerView.findViewById(R.id.tv_dynamic_count)
        tv_show_id = headerView.findViewById(R.id.tv_show_id)

        ll_lock = headerView.findViewById(R.id.ll_lock)
        ll_content = headerView.findViewById(R.id.ll_content)
        tv_look_content = headerView.findViewById(R.id.tv_look_content)
        tv_luck_title = headerView.findViewById(R.id.tv_luck_title)
        tv_album_lock = headerView.findViewById(R.id.tv_album_lock)
        tv_album_lock_price = headerView.findViewById(R.id.tv_album_lock_price)
        ll_dt = headerView.findViewById(R.id.ll_dt)
        tv_l_pj = headerView.findViewById(R.id.tv_l_pj)

        return headerView
    }

    override fun initData() {
        // The previous page counts as the last one when fewer than p × 20 rows are loaded. For
        // example, with p = 1 and 20 rows, 20 < 20 is false, so p becomes 2 and page 2 is
        // requested; with 15 rows the list is marked as finished.
        adapterd?.setOnLoadMoreListener({

            if (mCurrentCounter < (p * 20)) {
                //数据全部加载完毕
                adapterd?.loadMoreEnd(true)
            } else {

                ++p

                mPresenter.get_home_member_dynamic_list(member_id, p)
            }

        }, rv)

        // Stores the tapped position in index before handling the click, so a later like result
        // can find the row.
        adapterd!!.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            index = position
            when (view.id) {
                R.id.iv_photo -> {
                    // Opens the image viewer with a one-item list that uses the same URL for the
                    // original and the thumbnail, starting at index 0.
                    var list = ArrayList<ImageInfo>()
                    var info = ImageInfo()

                    info.setOriginUrl((adapter.data[position] as UserInfoBean.AlbumListBean).img_url)
                    info.setThumbnailUrl((adapter.data[position] as UserInfoBean.AlbumListBean).img_url)
                    list.add(info)
                    ImagePreview.getInstance()
                        .setContext(this)
                        .setShowDownButton(false)
                        .setIndex(0)
                        .setImageInfoList(list)
                        .start()
                }

                R.id.iv_vp -> {
                    // Plays the clip in VideoplayActivity, passing its URL and thumbnail URL from
                    // the album adapter entry.
                    startActivity<VideoplayActivity>(
                        "video_url" to (adapter.data[position] as UserInfoBean.AlbumListBean).img_url,
                        "video_thumb" to (adapter.data[position] as UserInfoBean.AlbumListBean).img_url_thumb
                    )
                }
            }
        }

        // Tapping an album item opens the exhibition screen with the tapped position.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            startActivity<ImageExhibitionActivity>("num" to position)
        }

    }

    /**
     * Fades the title bar according to how far rv_d has scrolled.
     */
    override fun start() {

        rv_d.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(@NonNull recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(@NonNull recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The header's offset can be measured only while it (position 0) is the first
                // visible item; once it has scrolled out, the bar is forced fully opaque.
                when (lm!!.findFirstVisibleItemPosition()) {
                    0 -> {
                        // The header's top becomes negative as it scrolls up, so negating it gives
                        // the distance; for example, top = -150 gives 150.
                        mDistanceY = -rv_d.getChildAt(0).top.toFloat()
                        if (mDistanceY <= 1000f) {
                            // Alpha rises linearly over the first 1000 pixels. At 150 px it is
                            // 0.15, below 0.2, so the white icons stay; at 500 px it is 0.5 and
                            // the dark icons are used.
                            val scale: Float = mDistanceY / 1000
                            layout_title.alpha = scale

                            if (scale < 0.2) {
                                iv_back.setImageResource(R.mipmap.navnar_icon_back_w)
                                iv_more.setImageResource(R.mipmap.grzx_icon_more)
                            } else {
                                iv_back.setImageResource(R.mipmap.navnar_icon_back_b)
                                iv_more.setImageResource(R.mipmap.grzx_icon_more_b)
                            }

                        } else {
                            layout_title.alpha = 1f
                            layout_title.isEnabled = true
                            iv_back.setImageResource(R.mipmap.navnar_icon_back_b)
                            iv_more.setImageResource(R.mipmap.grzx_icon_more_b)
                        }
                    }

                    else -> {

                        // The check makes the reset happen once, rather than on every scroll event
                        // past the header.
                        if (layout_title.alpha != 1f) {
                            layout_title.alpha = 1f
                            layout_title.isEnabled = true
                            iv_back.setImageResource(R.mipmap.navnar_icon_back_b)
                            iv_more.setImageResource(R.mipmap.grzx_icon_more_b)
                        }

                    }
                }
            }
        })
    }

    var path = ""

    /**
     * Request code 188 is the image picker result; only the first selected item's compressed path
     * is uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                188 -> {
                    path = selectList[0].compressPath
                    if (path.isNotEmpty()) {

                        var files = ArrayList<String>()
                        var picUrl = ArrayList<String>()
                        var tvPhoto: StringBuffer = StringBuffer()

                        // The object key combines the stored user id with the current time in
                        // milliseconds; for example, id 42 at time 1234 gives "yiguo/42/1234.jpg".
                        // The same key is appended to the URL that is handed to the upload
                        // callback.
                        var id = PreferenceUtils.getString("id")
                        var imgPath = System.currentTimeMillis().toString()

                        files.add("yiguo/" + id + "/" + imgPath + ".jpg")
                        picUrl.add(path)
                        tvPhoto.append("https://img.photos.example/yiguo/" + id + "/" + imgPath + ".jpg")

                        // Shows the progress dialog before the upload starts;
                        // MyHomeInfoOssCallBack receives the built URL along with this screen.
                        progressDialog?.show()
                        OSSOperUtils.newInstance(this)
                            .putObjectMethod2(files, picUrl, MyHomeInfoOssCallBack(this, tvPhoto))
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in the init block.
        mPresenter.detachView()
    }

    /**
     * loadMoreComplete always ends the loading indicator, but the rows are kept only when
     * apply_status is 1; otherwise the result is dropped.
     */
    override fun setHomeDynamic(lists: List<UserInfoDynamicBean>) {
        adapterd?.loadMoreComplete()
        if (apply_status == 1) {
            // Page 1 replaces the list and shows or hides the dynamics section depending on
            // whether it is empty; later pages append.
            if (p == 1) {
                //用新数据替换旧数据
                adapterd?.setNewData(lists)

                if (lists.isEmpty()) {
                    ll_dt!!.visibility = View.GONE
                } else {
                    ll_dt!!.visibility = View.VISIBLE
                }
            } else {
                adapterd?.addData(lists)
            }

            // mCurrentCounter is what the load-more rule in initData compares against p × 20.
            mCurrentCounter = adapterd!!.data.size
        }
    }

    /**
     * Runs on each profile load. It stores the profile fields, fills every header view and finally
     * sets up the lock panel from apply_status.
     */
    override fun setData(info: UserInfoBean) {
        //刷新完成设置布尔值为false
        swipeRefreshLayout.isRefreshing = false
        ll_parent!!.visibility = View.VISIBLE

        // Each profile load also requests dynamics from the first page. The result is used only
        // once apply_status is known, and apply_status is assigned further down in this method.
        p = 1
        mPresenter.get_home_member_dynamic_list(member_id, p)

        // apply_status
        // 0           等待      lock
        // 1           true      content
        // 2           拒绝      lock
        // 3                     lock

        sex = info.sex

        user_is_vip = info.user_is_vip

        like_diamond = info.like_diamond
        unlock_comment_money = info.unlock_comment_money
        apply_view_time = info.apply_view_time
        photo_path = info.photo_path

        month_unlock_num = info.month_unlock_num
        unlock_num = info.unlock_num
        emchat_username = info.emchat_username
        nick_name = info.nick_name
        chat_status = info.chat_status
        is_black = info.is_black
        comment_status = info.comment_status

        album_price = info.album_price
        member_certification_type = info.member_certification_type
        is_first = info.is_first
        diamond_num = info.diamond_num

        // 申请查看状态
        apply_status = info.apply_status

        // 解锁评价时间
        unlock_comment_time = info.unlock_comment_time

        is_vip = info.is_vip

        PreferenceUtils.putString("user_is_vip", info.user_is_vip)

        // sex "1" selects the male text, avatar loader and icon and hides the comment section; any
        // other value selects the female variants and shows that section.
        if (info.sex == "1") {
            tv_sex_un!!.text = "他设置了相册锁"
            // iv_head is looked up in the activity layout on each call rather than cached.
            var img: ImageView = findViewById(R.id.iv_head)

            // 加载头像
            XImage.headImageMen(img, info.photo_path)

            var drawable = resources.getDrawable(R.mipmap.com_icon_gfz_b)
            tv_gz_count!!.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

            ll_bj!!.visibility = View.GONE
            rv_p!!.visibility = View.GONE

        } else {
            tv_sex_un!!.text = "她设置了相册锁"
            ll_bj!!.visibility = View.VISIBLE
            rv_p!!.visibility = View.VISIBLE

            var img = findViewById<ImageView>(R.id.iv_head)

            // 加载头像
            XImage.headImageWomen(img, info.photo_path)

            var drawable = resources.getDrawable(R.mipmap.com_icon_gmz_b)
            tv_gz_count!!.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }

        // certification_type "2", "0" and "1" each pick a text, background colour and icon; any
        // other value hides the badge.
        if (info.sex == "1") {
            if (info.certification_type == "2") {
                tv_certification_type!!.visibility = View.VISIBLE
                tv_certification_type!!.text = "TA已获得异果官方男神称号"
                tv_certification_type!!.backgroundColor = Color.parseColor("#8B76F9")
                var drawableTop = resources.getDrawable(R.mipmap.com_icon_nsrz_w1)
                tv_certification_type!!.setCompoundDrawablesWithIntrinsicBounds(drawableTop, null, null, null)
            } else if (info.certification_type == "0") {
                tv_certification_type!!.visibility = View.VISIBLE
                tv_certification_type!!.text = "TA还未进行真人认证"
                tv_certification_type!!.backgroundColor = Color.parseColor("#D8D8D8")
                var drawableTop = resources.getDrawable(R.mipmap.com_icon_wrz)
                tv_certification_type!!.setCompoundDrawablesWithIntrinsicBounds(drawableTop, null, null, null)
            } else if (info.certification_type == "1") {
                tv_certification_type!!.visibility = View.VISIBLE
                tv_certification_type!!.text = "TA已通过在线人脸识别认证"
                tv_certification_type!!.backgroundColor = Color.parseColor("#76B5E8")
                var drawableTop = resources.getDrawable(R.mipmap.com_icon_zrrz_w)
                tv_certification_type!!.setCompoundDrawablesWithIntrinsicBounds(drawableTop, null, null, null)
            } else {
                tv_certification_type!!.visibility = View.GONE
            }
        } else {
            if (info.certification_type == "2") {
                tv_certification_type!!.visibility = View.VISIBLE
                tv_certification_type!!.text = "TA已获得异果官方女神称号"
                tv_certification_type!!.backgroundColor = Color.parseColor("#F87A8F")
                var drawableTop = resources.getDrawable(R.mipmap.com_icon_nsrz_w)
                tv_certification_type!!.setCompoundDrawablesWithIntrinsicBounds(drawableTop, null, null, null)
            } else if (info.certification_type == "0") {
                tv_certification_type!!.visibility = View.VISIBLE
                tv_certification_type!!.text = "TA还未进行真人认证"
                tv_certification_type!!.backgroundColor = Color.parseColor("#D8D8D8")
                var drawableTop = resources.getDrawable(R.mipmap.com_icon_wrz)
                tv_certification_type!!.setCompoundDrawablesWithIntrinsicBounds(drawableTop, null, null, null)
            } else if (info.certification_type == "1") {
                tv_certification_type!!.visibility = View.VISIBLE
                tv_certification_type!!.text = "TA已通过在线人脸识别认证"
                tv_certification_type!!.backgroundColor = Color.parseColor("#76B5E8")
                var drawableTop = resources.getDrawable(R.mipmap.com_icon_zrrz_w)
                tv_certification_type!!.setCompoundDrawablesWithIntrinsicBounds(drawableTop, null, null, null)
            } else {
                tv_certification_type!!.visibility = View.GONE
            }
        }

        like_status = info.like_status

        follow_status = info.follow_status

        tv_z!!.text = info.like_num

        like_num = info.like_num

        // like_status 1 shows the filled like icon; any other value shows the empty one.
        if (like_status == 1) {
            iv_z!!.setImageResource(R.mipmap.common_icon_zan_s)
        } else {
            iv_z!!.setImageResource(R.mipmap.common_icon_zan_n)
        }

        tv_name!!.text = info.nick_name

        if (info.is_vip == "1") {
            iv_is_vip!!.visibility = View.VISIBLE
        } else {
            iv_is_vip!!.visibility = View.GONE
        }

        tv_gz_count!!.text = info.integral_num
        // Joins city, age and work with separators; for example, city A, age 25, work B gives
        // "A·25岁·B".
        tv_address_age!!.text = info.location_city + "·" + info.age + "岁·" + info.work

        tv_time!!.text = info.distance_text + "·" + info.online_text

        // The grid is told how many photos are missing from album_list: album_number "12" with 8
        // entries gives 4. album_number must parse as an integer, or parseInt throws.
        adapter.setCount2(Integer.parseInt(info.album_number) - info.album_list.size)
        adapter.setNewData(info.album_list)

        tv_constellation!!.text = info.constellation

        // An empty height or weight hides its view.
        if (info.height.isEmpty()) {
            tv_height!!.visibility = View.GONE
        }
        tv_height!!.text = info.height

        if (info.weight.isEmpty()) {
            tv_weight!!.visibility = View.GONE
        }

        tv_weight!!.text = info.weight

        // The same body field is labelled as annual income for sex "1" and as charm area
        // otherwise.
        if (sex == "1") {
            tv_body!!.text = "年收入：" + info.body
        } else {
            tv_body!!.text = "魅力部位：" + info.body
        }

        tv_city_name!!.text = "常驻：" + info.city_name
        tv_program_type!!.text = "交友节目：" + info.program_type
        tv_expected_object!!.text = "期待对象：" + info.expected_object

        tv_slogan!!.text = info.slogan

        // With no tags, the tag list is hidden, and for any sex other than "1" the empty hint
        // tv_l_pj is shown.
        if (info.comment_list.isEmpty()) {
            if (sex != "1") {
                tv_l_pj!!.visibility = View.VISIBLE
            }

            rv_p!!.visibility = View.GONE
        } else {
            rv_p!!.visibility = View.VISIBLE
            adapterp.setNewData(info.comment_list)
        }

        tv_dynamic_count!!.text = info.dynamic_count + "条动态"

        // album_status 1 hides the album lock banner; any other value shows the lock text and the
        // unlock price.
        if (info.album_status == 1) {
            ll_album_status!!.visibility = View.GONE
        } else {
            ll_album_status!!.visibility = View.VISIBLE

            tv_album_lock!!.text = info.album_text

            if (info.sex == "1") {
                tv_album_lock_price!!.text = "解锁他的相册(" + info.album_price + "果币) 会员免费"
            } else {
                tv_album_lock_price!!.text = "解锁她的相册(" + info.album_price + "果币) 会员免费"
            }
        }

        // show_id "0" hides the show label; any other value shows the show type name.
        if (info.show_id == "0") {
            tv_show_id!!.visibility = View.GONE

        } else {
            tv_show_id!!.visibility = View.VISIBLE
            tv_show_id!!.text = "节目中：" + info.show_type_name
        }

        // Sets up the lock panel: 0 shows a pending message without the apply buttons, 1 shows the
        // content, and 2 and 3 show the lock with the apply buttons and a refusal or restriction
        // message. Any other value leaves the panels as they were.
        when (apply_status) {
            0 -> {
                ll_lock!!.visibility = View.VISIBLE
                ll_content!!.visibility = View.GONE

                tv_ljsq!!.visibility = View.GONE
                tv_look_content!!.visibility = View.GONE
                tv_luck_title!!.text = "已发送申请，对方确认后你会收到消息提醒"
            }

            1 -> {
                rv_d!!.visibility = View.VISIBLE

                ll_lock!!.visibility = View.GONE
                ll_content!!.visibility = View.VISIBLE

                tv_ljsq!!.visibility = View.GONE
                tv_look_content!!.visibility = View.GONE
            }

            2 -> {
                ll_lock!!.visibility = View.VISIBLE
                ll_content!!.visibility = View.GONE

                tv_ljsq!!.visibility = View.VISIBLE
                tv_look_content!!.visibility = View.VISIBLE
                tv_luck_title!!.text = "她拒绝了您的申请,请重新申请。"
            }

            3 -> {
                ll_lock!!.visibility = View.VISIBLE
                ll_content!!.visibility = View.GONE

                tv_ljsq!!.visibility = View.VISIBLE
                tv_look_content!!.visibility = View.VISIBLE
                tv_luck_title!!.text = "她设置了限制"
            }
        }
    }

    /**
     * Result of a follow request started from tv_follow_status: makes the button clickable again,
     * then flips follow_status along with its text and icon.
     */
    override fun follow(info: String) {
        tv_follow_status.isClickable = true

        if (follow_status == 0) {
            follow_status = 1
            tv_follow_status!!.text = "取消关注"
            var drawable = resources.getDrawable(R.mipmap.com_btn_sc_s)
            tv_follow_status!!.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } else {
            tv_follow_status!!.text = "加入关注"
            follow_status = 0

            var drawable = resources.getDrawable(R.mipmap.com_btn_sc_n)
            tv_follow_status!!.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }

    /**
     * type 1 is a like on the profile: the shown count goes up by one (for example "7" becomes
     * "8") and it is marked as liked. Any other type marks the dynamic at index as liked, adds one
     * to its like_num and redraws the list.
     */
    override fun addLiske(infp: String, type: Int) {
        ToastUtils.myToast(infp)
        if (type == 1) {
            like_num = (Integer.parseInt(like_num) + 1).toString()
            tv_z!!.text = like_num
            like_status = 1
            is_first = "1"
            iv_z!!.setImageResource(R.mipmap.common_icon_zan_s)
        } else {
            adapterd?.data!![index].is_like = 1
            adapterd?.data!![index].like_num = (Integer.parseInt(adapterd?.data!![index].like_num) + 1).toString()
            adapterd?.notifyDataSetChanged()
        }
    }

    /**
     * For type 1, sets the profile like icon; for any other type, redraws the dynamics list.
     */
    fun onLikeError(type: Int) {
        if (type == 1) {
            iv_z!!.setImageResource(R.mipmap.common_icon_zan_s)
        } else {
            adapterd?.notifyDataSetChanged()
        }
    }

    /**
     * After an access request, reloads the profile so the new apply_status redraws the lock panel.
     */
    override fun add_member_visit_apply(infp: String) {
        ToastUtils.myToast(infp)
        mPresenter.getData(member_id, lat, lng)
    }

    /**
     * type "2" saves the member as a chat contact with nickname and avatar, reloads the profile,
     * then requests permissions, which open the chat when they are granted. Any other type only
     * reloads.
     */
    override fun unlock_member(infp: String, type: String) {
        ToastUtils.myToast(infp)

        if (type == "2") {
            var user = EaseUser(emchat_username)

            user.setAvatar(photo_path)
            user.setNickname(nick_name)

            DemoHelper.getInstance().saveContact(user)

            mPresenter.getData(member_id, lat, lng)

            getPersimmions()
        } else {
            mPresenter.getData(member_id, lat, lng)
        }
    }

    /**
     * Opens the evaluation dialog with the received tags, the member id and the
     * unlock_comment_money stored by the last setData.
     */
    override fun setCommentTag(lists: List<CommentTagBean>) {
        myDialog.getDialogEvaluation(
            1,
            lists,
            member_id,
            unlock_comment_money
        )
    }

    /**
     * Flips the local is_black flag after the presenter reports the result, so it tracks the last
     * known state.
     */
    override fun black(info: String) {
        ToastUtils.myToast(info)
        if (is_black == 1) {
            is_black = 0
        } else {
            is_black = 1
        }
    }

    /**
     * Handled on the main thread; only the "解锁照片" message reloads the profile, and other events
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.mesage == "解锁照片") {
            mPresenter.getData(member_id, lat, lng)
        }
    }
}
