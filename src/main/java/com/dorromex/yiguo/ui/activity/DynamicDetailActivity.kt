/*
 * Shows one post with its comments. A header view holds the author, text, media and like controls,
 * and a RecyclerView below it lists comments with pull-to-refresh and load-more. Requests go out
 * through DynamicDetailPresenter: the detail is fetched in onResume, and setData then fills the
 * header and reloads the comment list with p reset to 1. Several fields carry state between these
 * steps: dynamic_id from the intent, member_id, is_comment and is_like from the latest detail, and
 * the header views bound by getHead. getHead must run before setData, or the null-safe calls skip
 * every header update.
 */
package com.dorromex.yiguo.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.DynamicDetailAdapter
import com.dorromex.yiguo.adapter.ImageDtAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.CommentBean
import com.dorromex.yiguo.bean.DynamicBeanItem
import com.dorromex.yiguo.bean.TipsBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.DynamicDetailContract
import com.dorromex.yiguo.mvp.presenter.DynamicDetailPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.CommentCallBack
import com.dorromex.yiguo.utils.CommentDialog
import com.dorromex.yiguo.utils.LookBigImgActivity
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.widget.MyDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_dynamic_detail.*

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 动态详情
 */
class DynamicDetailActivity : BaseActivity(), DynamicDetailContract.View {
    /**
     * 是否是会员
     */
    var is_vip = 0

    /**
     * Within this class only the tips reply in net() writes this value.
     */
    var look_num = 0

    /**
     * 认证的类别
     */
    var certification_type = 0

    /**
     * 性别
     */
    var sex2 = 0
    /**
     * These are header views from head6, null until getHead binds them. Most uses go through ?.,
     * so updates made before binding are skipped, while video!! and zan1!! throw instead.
     */
    var sj: TextView? = null;
    var iamge: ImageView? = null;
    var vip: ImageView? = null;
    //点赞
    var zan: TextView? = null;
    var zan1: ImageView? = null;
    var pl: TextView? = null;
    var adr: TextView? = null;
    var time: TextView? = null;
    var iv_iamge: ImageView? = null;
    var name12: TextView? = null;
    var time2: TextView? = null;
    var video: ImageView? = null;
    var rv22: RecyclerView? = null;

    var zhenren: ImageView? = null;
    var card: CardView? = null;
    var card2: CardView? = null;
    var myDialog: MyDialog? = null;

    /**
     * The presenter is lazy, but the init block below touches it, so it is built while the
     * activity is constructed. It is attached there and detached in onDestroy.
     */
    val mPresenter by lazy {
        DynamicDetailPresenter(this)
    }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_dynamic_detail

    override fun initView() {

        // The keyboard is hidden before finishing so one opened by the comment input does not stay
        // up.
        iv_left.onClick {
            hideKeyboard(this@DynamicDetailActivity)
            finish()
        }
        tv_title.text = "动态详情"
        // setData compares use_id with the post's member_id to tell whether the viewer wrote the
        // post. That decides whether the comment bar and like handlers appear.
        use_id = MMkvUtils.getMMkvData("use_id", "")

    }

    /**
     * This popup wraps the CommentDialog. It is built in initData and dismissed when a comment is
     * sent from it.
     */
    private var xDialog: BasePopupView? = null
    var adapter: DynamicDetailAdapter? = null
    var list = ArrayList<CommentBean>()
    /**
     * This is set from the "ids" extra in initData and sent with every request here.
     */
    var dynamic_id = ""

    /**
     * member_id and is_comment stay empty until the first setData, so a comment request sent
     * before the detail arrives carries empty values.
     */
    var member_id = ""
    var is_comment = ""

    override fun initData() {
        // Deleting sends the token and dynamic_id. setData8 then shows the server message and
        // closes the screen.
        del121212.onClick {
            val params = HttpParams().apply {
                put("token", AccountUtils.getUserToken())
                put("dynamic_id", dynamic_id)
            }
            mPresenter.getData8("/Api/Dynamic/delete_dynamic", params)
        }

        fs.onClick {
            val str = pl_info.text.toString()
            pltj(str)

        }

        // The popup's send closes the popup and keyboard, then posts through pltj, so popup and
        // inline input share the same blank check.
        var back = object : CommentCallBack() {
            override fun onSend(content: String?) {

                xDialog?.dismiss()
                hideKeyboard(this@DynamicDetailActivity)
                pltj(content)

            }

        }
        dialog = CommentDialog(this, back)
        // The shadow is off, and moveUpToKeyboard keeps the popup above the soft keyboard. dialog
        // must be assigned on the line before, because asCustom takes it.
        xDialog = XPopup.Builder(this)
            .setPopupCallback(DynamicDetailSimpleCallback()).hasShadowBg(false).moveUpToKeyboard(true)
            .asCustom(dialog)

        // The activity must be started with a non-null "ids" string extra; otherwise !! throws
        // NullPointerException.
        dynamic_id = intent.getStringExtra("ids")!!

        rv.layoutManager = LinearLayoutManager(this)
        adapter = DynamicDetailAdapter(list)
        // The header is added before binding. getHead also assigns the header view fields and
        // starts the tips request in net().
        adapter?.addHeaderView(getHead())
        adapter?.bindToRecyclerView(rv)
        // Pull-to-refresh restarts with p = 1, and finishRefresh(2000) closes the header after up
        // to 2000 ms. Load-more is enabled again because an earlier load-more may have switched it
        // off.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)

            refreshLayout.setEnableLoadMore(true);
        }
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {

            // Load-more only sends a request when the list already holds at least 10 comments. For
            // example, with 7 comments it switches load-more off and sends nothing; with 20, p is
            // incremented and setData3 appends the reply.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false);

            } else {
                p++
                getNet()

            }
            refreshLayout.finishLoadMore(2000)

        })
        p = 1
        getNet()
        // A click on a child view of a comment row opens that commenter's profile. Entries in
        // adapter.data are cast to CommentBean.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val info = adapter.data[position] as CommentBean
            startActivity<UserInfoManActivity>("member_id" to info.member_id)


        }

    }

    //评论
    private fun pltj(content: String?) {
        // Null, empty or whitespace-only content shows a toast and sends nothing.
        if (content.isNullOrBlank()) {
            ToastUtils.myToast("评论内容不能为空")
            return
        }

        val params = HttpParams().apply {
            put("token", AccountUtils.getUserToken())
            put("dynamic_id", dynamic_id)
            put("content", content)

        }
        // setData4 clears the input and reloads the comments with p = 1.
        mPresenter.getData4("/Api/Dynamic/create_dynamic_comment", params)
    }

    /**
     * The request carries p along with member_id and is_comment from the latest detail. setData3
     * checks p to decide whether the reply replaces the list or extends it.
     */
    private fun getNet() {
        val params = HttpParams().apply {
            put("token", AccountUtils.getUserToken())
            put("dynamic_id", dynamic_id)
            put("member_id", member_id)
            put("p", p)
            put("is_comment", is_comment)
        }
        mPresenter.getData3("/Api/Dynamic/get_dynamic_comment_list", params)
    }

    /**
     * 请求网络
     */
    internal fun fwtNet2() {
        val params = HttpParams().apply {
            put("token", AccountUtils.getUserToken())
            put("dynamic_id", dynamic_id)
        }
        // This is called from onResume and black(), so the post is fetched again each time the
        // screen returns to the front.
        mPresenter.getData("/Api/Dynamic/get_dynamic_info", params)

    }


    override fun setData(info: DynamicBeanItem) {
        // member_id is kept for getNet and for the avatar click in getHead.
        member_id = info.member_id

        // Only a viewer who is not the author gets the comment bar decision and like handlers
        // below. For the author, pl_cl is hidden and no like handler is attached here.
        if (use_id != info.member_id) {
            // is_comment is assigned here only while it is empty. "0" and "1" show pl_cl, "2"
            // hides it, and any other value leaves the visibility unchanged.
            if (is_comment.isNullOrBlank()) {
                is_comment = info.is_comment
                //0-公开 1-私密 2-关闭

                when (info.is_comment) {
                    "0" -> {
                        pl_cl.visibility = View.VISIBLE
                    }
                    "1" -> {
                        pl_cl.visibility = View.VISIBLE
                    }
                    "2" -> {
                        pl_cl.visibility = View.GONE
                    }
                }

            }

            // sex is read once per setData and captured by the handlers below, so a change to the
            // stored value takes effect only on the next detail load.
            val sex = MMkvUtils.getMMkvData("sex", "0")
            //点赞
            zan?.onClick {
                if (info.is_state == "2") {
                    when {
                        sex.equals("0") -> {
                            ToastUtils.myToast("只有女性才可点赞")
                        }
                        is_like == "0" -> {
                            // toInt needs the count text to be a whole-number string, as set from
                            // like_num below; any other text throws NumberFormatException.
                            zan?.text = (zan?.text?.toString()?.toInt()!! + 1).toString()
                            zan?.setTextColor(Color.parseColor("#FF9736"))
                            zan1?.imageResource = R.mipmap.common_icon_zan_big_s1
                            // A like costs a man coins, so it goes through the paid-like check.
                            setDataLike1(sex, info)
                        }
                        else -> {
                            zan?.text = (zan?.text?.toString()?.toInt()!! - 1).toString()
                            zan?.setTextColor(Color.parseColor("#7E7E7E"))
                            zan1?.imageResource = R.mipmap.common_icon_zan_big_s
                            // The flag is 1 when is_like is "1" and 0 otherwise. This branch runs
                            // whenever is_like is not "0", so "1" sends 1 and "" sends 0.
                            mPresenter.getData2("/Api/Dynamic/set_like", HttpParams().apply {
                                put("token", AccountUtils.getUserToken())
                                put("dynamic_id", dynamic_id)
                            }, if (is_like == "1") 1 else 0)
                        }
                    }
                } else {

                    when {
                        sex.equals("0") -> {
                            ToastUtils.myToast("只有女性才可点赞")
                        }
                        is_like == "0" -> {
                            zan?.text = (zan?.text?.toString()?.toInt()!! + 1).toString()
                            zan?.setTextColor(Color.parseColor("#FF9736"))
                            zan1?.imageResource = R.mipmap.common_icon_zan_big_s1
                            setDataLike1(sex, info)
                        }
                        else -> {
                            zan?.text = (zan?.text?.toString()?.toInt()!! - 1).toString()
                            zan?.setTextColor(Color.parseColor("#7E7E7E"))
                            zan1?.imageResource = R.mipmap.common_icon_zan_big_s
                            mPresenter.getData2("/Api/Dynamic/set_like", HttpParams().apply {
                                put("token", AccountUtils.getUserToken())
                                put("dynamic_id", dynamic_id)
                            }, if (is_like == "1") 1 else 0)
                        }
                    }


                }

            }
            // The icon gets the same handler as the count text, so tapping either one toggles the
            // like.
            zan1?.onClick {
                if (info.is_state == "2") {
                    when {
                        sex.equals("0") -> {
                            ToastUtils.myToast("只有女性才可点赞")
                        }
                        is_like == "0" -> {
                            zan?.text = (zan?.text?.toString()?.toInt()!! + 1).toString()
                            zan?.setTextColor(Color.parseColor("#FF9736"))
                            zan1?.imageResource = R.mipmap.common_icon_zan_big_s1
                            setDataLike1(sex, info)
                        }
                        else -> {
                            zan?.text = (zan?.text?.toString()?.toInt()!! - 1).toString()
                            zan?.setTextColor(Color.parseColor("#7E7E7E"))
                            zan1?.imageResource = R.mipmap.common_icon_zan_big_s
                            mPresenter.getData2("/Api/Dynamic/set_like", HttpParams().apply {
                                put("token", AccountUtils.getUserToken())
                                put("dynamic_id", dynamic_id)
                            }, if (is_like == "1") 1 else 0)
                        }
                    }
                } else {
                    when {
                        sex.equals("0") -> {
                            ToastUtils.myToast("只有女性才可点赞")
                        }
                        is_like == "0" -> {
                            zan?.text = (zan?.text?.toString()?.toInt()!! + 1).toString()
                            zan?.setTextColor(Color.parseColor("#FF9736"))
                            zan1?.imageResource = R.mipmap.common_icon_zan_big_s1
                            setDataLike1(sex, info)
                        }
                        else -> {
                            zan?.text = (zan?.text?.toString()?.toInt()!! - 1).toString()
                            zan?.setTextColor(Color.parseColor("#7E7E7E"))
                            zan1?.imageResource = R.mipmap.common_icon_zan_big_s
                            mPresenter.getData2("/Api/Dynamic/set_like", HttpParams().apply {
                                put("token", AccountUtils.getUserToken())
                                put("dynamic_id", dynamic_id)
                            }, if (is_like == "1") 1 else 0)
                        }
                    }
                }

            }
        } else {
            pl_cl.visibility = View.GONE
        }
        // The time line joins city_name, birthday and work with "·", for example "A·B·C".
        name12?.text = info.nick_name
        time2?.text = info.audit_time
        sj?.text = info.content
        zan?.text = info.like_num
        time?.text = "${info.city_name}·${info.birthday}·${info.work}"
        adr?.text = "${info.city}·${info.address}"
        // is_black must be a numeric string, or toInt throws.
        is_black = info.is_black.toInt()
        if (info.is_address == "0") {
            adr?.visibility = View.GONE
        } else {
            adr?.visibility = View.VISIBLE
        }
        //评论 0-公开 1-私密 2-关闭
        is_comment = info.is_comment
        // For "0" and "1" the comments reload with p = 1; "2" only sets the label and sends no
        // request here.
        when (info.is_comment) {
            "0" -> {
                pl?.text = "公开评论"
                p = 1
                getNet()
            }
            "1" -> {
                pl?.text = "私密评论"
                p = 1
                getNet()

            }
            "2" -> {
                pl?.text = "关闭评论"
            }
        }
        // is_like follows the server on every detail load. setError and the like handlers read it.
        is_like = info.is_like
        if (info.is_like == "1") {
            zan?.setTextColor(Color.parseColor("#FF9736"))
            zan1?.imageResource = R.mipmap.common_icon_zan_big_s1
        } else {
            zan?.setTextColor(Color.parseColor("#7E7E7E"))
            zan1?.imageResource = R.mipmap.common_icon_zan_big_s
        }
        XImage.headImage(iv_iamge, info.photo_path, 1)
        if (info.is_vip == "0") {
            vip?.visibility = View.GONE
        } else {
            vip?.visibility = View.VISIBLE
        }
        // The media area depends on type: "0" hides all three media views, "1" shows images and
        // "2" shows the video card. Any other value leaves the views as they were.
        when (info.type) {
            "0" -> {
                //文字
                card2?.visibility = View.GONE
                card?.visibility = View.GONE
                rv22?.visibility = View.GONE

            }
            "1" -> {
                //图片
                val imageBeen = info.img_url
                // One image goes into the single card, and exactly four go into a 2-column grid
                // (2×2). Any other count, zero included, uses 3 columns; for example, five images
                // fill rows of 3 and 2. A tap opens LookBigImgActivity with the whole list and the
                // tapped index.
                when (imageBeen.size) {
                    1 -> {
                        card2?.visibility = View.VISIBLE
                        rv22?.visibility = View.GONE
                        XImage.loadImage(iamge, "${imageBeen[0]}", 1)
                        iamge?.onClick {
                            startActivity<LookBigImgActivity>("imgBeen" to imageBeen, "position" to 0)
                        }
                    }
                    4 -> {
                        card2?.visibility = View.GONE
                        rv22?.visibility = View.VISIBLE
                        rv22?.layoutManager = GridLayoutManager(this, 2)
                        val adapter1 = ImageDtAdapter(imageBeen)
                        adapter1.bindToRecyclerView(rv22)
                        adapter1.setOnItemClickListener { _, _, position ->
                            startActivity<LookBigImgActivity>("imgBeen" to imageBeen, "position" to position)
                        }
                    }
                    else -> {
                        card2?.visibility = View.GONE
                        rv22?.visibility = View.VISIBLE
                        rv22?.layoutManager = GridLayoutManager(this, 3)
                        val adapter2 = ImageDtAdapter(imageBeen)
                        adapter2.bindToRecyclerView(rv22)
                        adapter2.setOnItemClickListener { _, _, position ->
                            startActivity<LookBigImgActivity>("imgBeen" to imageBeen, "position" to position)
                        }
                    }
                }
                // Image posts hide the video card.
                card?.visibility = View.GONE
            }
            "2" -> {
                //视频
                card2?.visibility = View.GONE
                // This query asks the OSS service for a snapshot frame at 1000 ms. The result is
                // used as the thumbnail here and is also passed to VideoplayActivity as
                // video_thumb.
                val video_thumbString = "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto"
                card?.visibility = View.VISIBLE
                // video!! throws if getHead has not yet bound the header.
                XImage.loadImage(video!!, info.video_url + video_thumbString, 1)
                rv22?.visibility = View.GONE

                video?.onClick {
                    run {
                        startActivity<VideoplayActivity>("video_url" to info.video_url, "video_thumb" to info.video_url + video_thumbString)

                    }


                }
            }
        }

        // is_state picks the badge: "1", "3" and "4" show different icons, and other values hide
        // it. Every branch also resets p to 1 and requests comments, so a detail with is_comment
        // "0" or "1" leads to two comment requests.
        when (info.is_state) {
            "1" -> {
                zhenren?.imageResource = R.mipmap.home_list_icon_zr
                zhenren?.visibility = View.VISIBLE
                p = 1
                getNet()

            }
            "3" -> {
                zhenren?.visibility = View.VISIBLE
                zhenren?.imageResource = R.mipmap.home_list_icon_ns1
                p = 1
                getNet()

            }
            "4" -> {
                zhenren?.imageResource = R.mipmap.home_list_icon_ns
                zhenren?.visibility = View.VISIBLE
                p = 1
                getNet()
            }
            else -> {
                zhenren?.visibility = View.GONE
                p = 1
                getNet()

                //不显示
            }
        }


    }


    /**
     * 点赞动图
     */
    private fun DynamicDetailActivity.dh() {
        // The options are center crop, the system error icon on failure, high priority and
        // automatic disk caching.
        val options = RequestOptions()
                .centerCrop()
                .error(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

        // Glide.with(this) ties the load to the activity lifecycle. zan1!! throws if the header is
        // not bound.
        Glide.with(this)
                .load(R.drawable.dh)
                .apply(options)
                .into(zan1!!)

    }


    /**
     * is_black is written only by setData, from the latest detail.
     */
    var is_black = 0
    override fun setData2(info: String) {

        // The animation starts at once and the icon is restored 1600 ms later.
        dh()
        // 动图播放一段时间后恢复点赞图标
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    setError()
                    if (!info.contains("取消")) {
                        zan?.setTextColor(Color.parseColor("#FF9736"))
                        zan1?.imageResource = R.mipmap.common_icon_zan_big_s1
                    }
                }
            }
        }, 1600L)
        // Then the detail is reloaded, so is_like and the count follow the server's answer.
        Timer().schedule(DynamicDetailTimerTask(this, info), 1600L)


    }

    var type_del = 0

    override fun setData3(info: ArrayList<CommentBean>) {
        //评论列表


        if (p == 1) {
            // When p is 1 the reply replaces the list and the refresh header stops. A reply with
            // fewer than 10 items leaves load-more enabled.
            refreshLayout.finishRefresh()
            list.clear()
            if (info.size < 10) {
                refreshLayout.setEnableLoadMore(true);
            }
        } else {
            // On later pages an empty reply undoes the increment (for example p goes from 3 back
            // to 2) and switches load-more off, so a later retry asks for the same p.
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p--
                refreshLayout.setEnableLoadMore(false);
            }
        }

        list.addAll(info)
        // The adapter gets back the same list instance, which holds every page loaded so far.
        adapter?.setNewData(list)

    }

    /**
     * The server message is shown, the inline field cleared and the keyboard hidden. The list then
     * reloads with p = 1, so the new comment appears with the first page.
     */
    override fun setData4(info: String) {

        ToastUtils.myToast(info)
        pl_info.setText("")
        hideKeyboard(this)
        p = 1
        getNet()
    }

    /**
     * setData2 calls this after the animation. Before the first detail, is_like is "" and the
     * unliked icon is shown.
     */
    override fun setError() {

        if (is_like == "1") {
            zan1?.imageResource = R.mipmap.common_icon_zan_big_s1

        } else {
            zan1?.imageResource = R.mipmap.common_icon_zan_big_s
        }
    }

    /**
     * After deletion the message is shown and the screen closes.
     */
    override fun setData8(info: String) {

        ToastUtils.myToast(info)
        finish()
    }

    /**
     * 展示动态详情headview
     *
     *
     * @return v
     */
    private fun getHead(): View {
        // The view is inflated with a null parent, then added as the RecyclerView header through
        // addHeaderView.
        val v = View.inflate(this, R.layout.head6, null)
        iv_iamge = v.findViewById(R.id.iv_iamge)
        sj = v.findViewById(R.id.sj)
        iamge = v.findViewById(R.id.iamge)
        vip = v.findViewById(R.id.vip)
        zan = v.findViewById(R.id.zan)
        zan1 = v.findViewById(R.id.zan1)
        pl = v.findViewById(R.id.pl)
        adr = v.findViewById(R.id.adr)
        time = v.findViewById(R.id.time)
        name12 = v.findViewById(R.id.name12)
        time2 = v.findViewById(R.id.time2)
        zhenren = v.findViewById(R.id.zhenren)
        card2 = v.findViewById(R.id.card2)
        card = v.findViewById(R.id.card)
        video = v.findViewById(R.id.video)
        rv22 = v.findViewById(R.id.rv22)
        // net() starts the tips request that fills is_vip, look_num, certification_type and sex2.
        // Until the reply arrives, sex2 stays 0.
        net()
        MMkvUtils.getMMkvData("use_id", "")

        // Unless sex2 equals the stored "sex" value (default "1"), the avatar opens the profile of
        // member_id from the latest detail; otherwise a toast is shown.
        iv_iamge?.onClick {
            if (!sex2.equals(MMkvUtils.getMMkvData("sex", "1"))) {
                startActivity<UserInfoManActivity>("member_id" to member_id)
            } else {
                val toast = Toast.makeText(this@DynamicDetailActivity, "同性不可以查看个人资料", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
        return v
    }

    private fun net() {
        val addString = StringUrlUtils.addString("/Api/Index/get_index_tips")
        val params = HttpParams().apply {
            put("token", AccountUtils.getUserToken())
        }
        // tag(this) tags the request with the activity so OkGo can cancel it by tag. JsonCallback
        // parses the reply as BaseResponse<TipsBean>.
        OkGo.post<BaseResponse<TipsBean>>(addString).tag(this).params(params)
                .execute(object : JsonCallback<BaseResponse<TipsBean>>(this) {

                    override fun onSuccess(info: BaseResponse<TipsBean>?) {
                        // These tips fields replace the defaults; sex2 is then compared in the
                        // avatar and delete handlers.
                        val dataBean = info?.data as TipsBean
                        is_vip = dataBean.is_vip//是否是会员
                        look_num = dataBean.look_num
                        certification_type = dataBean.certification_type//认证的类别
                        sex2 = dataBean.sex//性别
                    }
                })
    }


    /**
     * 拉黑人员
     */
    override fun black(info: String) {
        // After blocking, the message is shown and the detail is fetched again, so is_black and
        // the header are refreshed.
        ToastUtils.myToast(info)

        fwtNet2()
    }


    /**
     * The detail is fetched on every resume, the first one included, since initData requests only
     * comments.
     */
    override fun onResume() {
        super.onResume()
        fwtNet2()
    }


    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the attachView call in the init block.
        mPresenter.detachView()
    }


    /**
     * The delete item uses the same sex2 check as the avatar click: it opens showDeleteDialog only
     * when the values differ, otherwise it shows a toast.
     */
    override fun start() {
        myDialog = MyDialog(this)
        iv_more.onClick { staronClick(it) }
        more_zz.onClick {

            //删除
            if (!sex2.equals(MMkvUtils.getMMkvData("sex", "1"))) {
                showDeleteDialog()
            } else {
                ToastUtils.myToast("只能删除自己的评论")
            }
        }
    }

    /**
     * use_id is filled in initView. is_like stays "" until the first detail arrives.
     */
    var use_id = ""
    var is_like = ""

    /**
     * This is assigned in initData before xDialog is built; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: CommentDialog

}
