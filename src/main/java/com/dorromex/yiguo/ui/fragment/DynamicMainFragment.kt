/*
 * Shows a paged feed of posts in a RecyclerView and handles taps on each row: liking, opening
 * details, images or video, deleting one's own post, and blocking, sharing or reporting another
 * member. Requests go through DynamicMainPresenter, which answers through the View callbacks here.
 * setData fills the list, setData3 stores the first-like and diamond data in bean2 and is_first,
 * setData5 and setData2 apply a like to the row at num_item, and setData4 and black reload page
 * one. The page number p, the filters city and sort, and num_item are shared between the tap
 * handlers and these callbacks, so a callback acts on whichever row num_item names when the reply
 * arrives. lazyLoad must run before any list or filter method, since it builds the adapter, the
 * dialogs and the listeners.
 */
package com.dorromex.yiguo.ui.fragment

import android.app.ProgressDialog
import android.graphics.Color
import android.util.Log
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dorromex.yiguo.MainActivity
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.DynamicMainAdapter
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.DynamicBeanItem
import com.dorromex.yiguo.bean.OneBean
import com.dorromex.yiguo.bean.TipsBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.DynamicMainContract
import com.dorromex.yiguo.mvp.presenter.DynamicMainPresenter
import com.dorromex.yiguo.ui.activity.DynamicDetailActivity
import com.dorromex.yiguo.ui.activity.RechargeActivity
import com.dorromex.yiguo.ui.activity.ReportActivity
import com.dorromex.yiguo.ui.activity.ShareDialogActivity
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.ui.activity.VideoplayActivity
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogCallBack3
import com.dorromex.yiguo.utils.DialogUtils
import com.dorromex.yiguo.utils.DiaogCallBackM
import com.dorromex.yiguo.utils.DrawableUtils
import com.dorromex.yiguo.utils.LookBigImgActivity
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.widget.MyDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_dynamic_main.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor

class DynamicMainFragment : BaseFragment(), DynamicMainContract.View {
    /**
     * Created on first use with the host activity; initView attaches this fragment as its view and
     * onDestroy detaches it.
     */
    private val mPresenter: DynamicMainPresenter by lazy { DynamicMainPresenter(requireActivity()) }
    /**
     * Reply to the delete request sent from tv_del: shows the server message and reloads from page
     * 1 so the removed post drops out.
     */
    override fun setData4(info: String) {
        ToastUtils.myToast(info)
        p = 1
        getNet()

    }

    /**
     * Filled by setData3 from /Api/Dynamic/is_first. While it is null, a like from a member whose
     * stored sex is "1" is not sent and only triggers that request.
     */
    var bean2: OneBean? = null
    /**
     * Reply to create_dynamic_like: marks the row at num_item liked and adds one to its count,
     * e.g. like_num "5" becomes "6". is_first is set to "1" at once so the next like skips the
     * forced dialog, and is_first is requested again so bean2 gets the new diamond figures.
     */
    override fun setData5(info: String) {
        ToastUtils.myToast(info)
        var num = Integer.parseInt(list[num_item].like_num)
        list[num_item].is_like = "1"
        list[num_item].like_num = (num + 1).toString()
        is_first = "1"
        adpater?.notifyItemChanged(num_item)
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData3("/Api/Dynamic/is_first", params)
    }

    /**
     * Built in lazyLoad; the more_check menu and the block confirmation are shown through it.
     */
    lateinit var myDialog: MyDialog

    /**
     * Reply to a block or unblock: shows the message and reloads from page 1 so each row's
     * is_black reflects the change.
     */
    override fun black(info: String) {
        ToastUtils.myToast(info)
        p = 1
        getNet()
    }

    /**
     * Position of the row whose like button was last tapped. setData2, setData5 and setError all
     * update that row, so it must be set before the like request is sent.
     */
    var num_item = 0
    /**
     * Stores the reply, and takes is_first from it; the like handler uses is_first to decide
     * whether the dialog is shown regardless of balance.
     */
    override fun setData3(info: OneBean) {
        bean2 = info
        is_first = bean2?.is_first!!
    }

    override fun setError() {
        // Nothing is reset if the row is off screen and getViewByPosition returns null. The image
        // is reset from is_like so the animation placed by the tap is undone.
        var imageView = adpater?.getViewByPosition(num_item, R.id.zan1) as? ImageView ?: return
        if (list[num_item].is_like == "1") {
            imageView.setImageResource(R.mipmap.common_icon_zan_big_s1)
        } else {
            imageView.setImageResource(R.mipmap.common_icon_zan_big_s)
        }

    }

    /**
     * Applies a like to the row at num_item the same way setData5 does, but without asking for
     * fresh is_first data.
     */
    override fun setData2(info: String) {
        ToastUtils.myToast(info)
        var num = Integer.parseInt(list[num_item].like_num)

        list[num_item].is_like = "1"
        list[num_item].like_num = (num + 1).toString()
        is_first = "1"
        adpater?.notifyItemChanged(num_item)
    }

    /**
     * Page 1 replaces the list and closes the refresh header; a later page is appended and closes
     * the footer. An empty later page steps p back, e.g. p 3 with no items becomes 2, and turns
     * off load more until the next pull to refresh. The adapter gets back the same list object it
     * was built with.
     */
    override fun setData(info: ArrayList<DynamicBeanItem>) {

        dialog?.dismiss()
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adpater?.setNewData(list)
    }

    /**
     * Only attaches the presenter; the views are wired in lazyLoad.
     */
    override fun initView() {
        mPresenter.attachView(this)
    }

    var adpater: DynamicMainAdapter? = null
    var list = ArrayList<DynamicBeanItem>()
    override fun getLayoutId() = R.layout.fragment_dynamic_main
    /**
     * Block state of the row whose menu is open, copied from that row's is_black string before
     * moreDialog is shown.
     */
    var is_black = 0
    /**
     * "0" until setData3 or a successful like sets it; the like handler reads it to pick between
     * the forced dialog and the balance check.
     */
    var is_first = "0"
    /**
     * Sent with every list request; changed by setSort2.
     */
    var sort = "0"
    /**
     * City filter, sent only when not blank; changed by setCity2.
     */
    var city = ""
    /**
     * Set from the tips reply in net.
     */
    var look_num = 0
    var is_vip = 0
    var certification_type = 0
    private var dialog: ProgressDialog? = null

    /**
     * Sets up the screen on first load: fetches tips, builds the progress and menu dialogs, binds
     * the adapter to rv with an empty view, and wires the row, refresh and filter tab listeners.
     * It then loads page 1 and shows the progress dialog, which setData dismisses.
     */
    override fun lazyLoad() {
        net()

        dialog = ProgressDialog(requireActivity())
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog?.setMessage("加载中...")
        myDialog = MyDialog(requireActivity())
         // Cast to MainActivity so the filter tabs can pass their open state on; this holds only
         // while the fragment sits in MainActivity.
         var main = activity as MainActivity

        rv.layoutManager = LinearLayoutManager(requireActivity())
        adpater = DynamicMainAdapter(list)
        adpater?.bindToRecyclerView(rv)
        adpater?.setEmptyView(R.layout.empty_layout0)

        // A tap on the row body opens the post's detail screen with its id.
        adpater?.setOnItemClickListener { adapter, view, position ->

            var bean = adapter.data[position] as DynamicBeanItem


            requireActivity().startActivity<DynamicDetailActivity>(
                "ids" to bean.id,
            )

        }
        // sex and useId are read once here and captured by the child click listener, so later
        // changes to the stored values are not seen until lazyLoad runs again.
        var sex = MMkvUtils.getMMkvData("sex", "0")
        var useId = MMkvUtils.getMMkvData("use_id", "")


        // Handles taps on views inside a row, chosen by view id.
        adpater?.setOnItemChildClickListener { adapter, view, position ->
            var bean = adapter.data[position] as DynamicBeanItem


            when (view.id) {
                // Like flow. Members whose stored sex is "1" go through the diamond check below;
                // anyone else likes at once. The icon plays the dh animation before the request,
                // and on failure setError puts the icon back.
                R.id.zan, R.id.zan1 -> {
                    // Captured by the dialog callbacks so the animation lands on this row's icon
                    // after the user confirms.
                    var imageView = adapter.getViewByPosition(position, R.id.zan1) as ImageView
                    num_item= position
                    if (useId != bean!!.member_id) {
                        if (sex == "1") {
                            // bean2 comes from the request made in onResume; until it arrives, a
                            // tap only asks for it again.
                            if (bean2 == null) {
                                var params = HttpParams()
                                params.put("token", AccountUtils.getUserToken())
                                mPresenter.getData3("/Api/Dynamic/is_first", params)
                                return@setOnItemChildClickListener
                            }
                            // A first like always goes through the dialog: the choice "1" likes,
                            // and any other choice opens recharge.
                            if (is_first == "0") {
                                // bean2 is filled by the is_first request in onResume. If that
                                // reply has not arrived yet, the tap is dropped above and the
                                // request is sent again.
                                DialogUtils.newInstance()
                                    .Show2(
                                        requireActivity(),
                                        bean2?.like_diamond!!,
                                        bean2?.diamond_num!!,
                                        object : DialogCallBack3 {
                                            override fun onConfirm(string: String) {
                                                if (string == "1") {
                                                    val options: RequestOptions = RequestOptions().centerCrop()
                                                        .error(android.R.drawable.stat_notify_error)
                                                        .priority(Priority.HIGH)
                                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                    Glide.with(requireActivity())
                                                        .load(R.drawable.dh)
                                                        .apply(options)
                                                        .into(imageView)
                                                    var params = HttpParams()
                                                    params.put("token", AccountUtils.getUserToken())
                                                    params.put("dynamic_id", bean.id)
                                                    params.put("type", 0)
                                                    mPresenter.getData5("/Api/Dynamic/create_dynamic_like", params)
                                                } else {
                                                    requireActivity().startActivity<RechargeActivity>()
                                                }
                                            }

                                        })
                                return@setOnItemChildClickListener
                            }
                            // Later likes skip the dialog only when the balance is strictly above
                            // the price. For example, diamond_num "30" against like_diamond "10"
                            // likes at once, while "10" against "10" shows the dialog.
                            if (bean2?.diamond_num!!.toInt() > bean2?.like_diamond!!.toInt()) {


                                val options: RequestOptions = RequestOptions().centerCrop()
                                    .error(android.R.drawable.stat_notify_error)
                                    .priority(Priority.HIGH)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                Glide.with(requireActivity())
                                    .load(R.drawable.dh)
                                    .apply(options)
                                    .into(imageView)

                                var params = HttpParams()
                                params.put("token", AccountUtils.getUserToken())
                                params.put("dynamic_id", bean.id)
                                params.put("type", 0)
                                mPresenter.getData5("/Api/Dynamic/create_dynamic_like", params)

                            } else {
                                DialogUtils.newInstance().Show2(
                                    requireActivity(),
                                    bean2?.like_diamond!!,
                                    bean2?.diamond_num!!,
                                    object : DialogCallBack3 {
                                        override fun onConfirm(string: String) {

                                            if (string == "1") {
                                                val options: RequestOptions = RequestOptions().centerCrop()
                                                    .error(android.R.drawable.stat_notify_error)
                                                    .priority(Priority.HIGH)
                                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                Glide.with(requireActivity())
                                                    .load(R.drawable.dh)
                                                    .apply(options)
                                                    .into(imageView)
                                                var params = HttpParams()
                                                params.put("token", AccountUtils.getUserToken())
                                                params.put("dynamic_id", bean.id)
                                                params.put("type", 0)
                                                mPresenter.getData5("/Api/Dynamic/create_dynamic_like", params)


                                            } else {
                                                requireActivity().startActivity<RechargeActivity>()
                                            }
                                        }

                                    })

                            }
                            return@setOnItemChildClickListener
                        }
                        // Path for members whose stored sex is not "1": no diamond check.
                        val options: RequestOptions = RequestOptions().centerCrop()
                            .error(android.R.drawable.stat_notify_error)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        Glide.with(requireActivity())
                            .load(R.drawable.dh)
                            .apply(options)
                            .into(imageView)
                        var params = HttpParams()
                        params.put("token", AccountUtils.getUserToken())
                        params.put("dynamic_id", bean.id)
                        params.put("type", 0)
                        mPresenter.getData5("/Api/Dynamic/create_dynamic_like", params)

                    } else {
                        // Tapping like on one's own post only shows this message.
                        ToastUtils.myToast("不能点赞自己")
                    }
                }
                // On one's own post the button flips is_del between 0 and 1 and redraws the row,
                // with no request sent. On another member's post it opens the block, share and
                // report menu.
                R.id.more_check -> {

                    if (useId == bean!!.member_id) {
                        if (bean.is_del == 0) {

                            list[position].is_del = 1
                        } else {

                            list[position].is_del = 0
                        }
                        adapter.notifyItemChanged(position)

                    } else {
                        // is_black is the current state, as moreDialog, shielding and User/black's
                        // type take it: 0 offers and sends a block, 1 a removal.
                        if (bean.is_black == "0") {
                            is_black = 0
                        } else {
                            is_black = 1
                        }
                        myDialog?.moreDialog(is_black, object : DiaogCallBackM.CallBack {
                            override fun onAddBlackList() {
                                myDialog?.shielding(is_black, object : DialogCallBack {
                                    override fun onConfirm() {
                                        // Uses the tapped post's member_id; the reply comes back
                                        // in black.
                                        mPresenter.black(bean!!.member_id, is_black.toString())
                                    }

                                })
                            }

                            override fun onShare() {
                                requireActivity().startActivity<ShareDialogActivity>()
                            }

                            override fun onReport() {
                                requireActivity().startActivity<ReportActivity>(
                                    "member_id" to bean!!.member_id,
                                )
                            }

                        })

                    }


                }
                // Opens the image viewer on the post's img_url, starting at the first picture.
                R.id.card2 -> {

                    requireActivity().startActivity<LookBigImgActivity>(
                        "imgBeen" to bean!!.img_url,
                        "position" to 0,
                    )

                }
                R.id.dynamic_video -> {

                    // The thumbnail URL is the video URL with a snapshot-processing query
                    // appended, so no separate thumbnail field is needed.
                    requireActivity().startActivity<VideoplayActivity>(
                        "video_url" to bean!!.video_url,
                        "video_thumb" to bean!!.video_url + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto",
                    )

                }
                R.id.tv_del -> {
                    // Deletes only after the confirmation dialog; the reply comes back in
                    // setData4.
                    DialogUtils.newInstance().Show(
                        requireActivity(),
                        "确定要删除吗?",
                        object : DialogCallBack {
                            override fun onConfirm() {
                                var params = HttpParams()
                                params.put("token", AccountUtils.getUserToken())
                                params.put("dynamic_id", bean!!.id)
                                mPresenter.getData4("/Api/Dynamic/del_dynamic", params)
                            }
                        })
                }
                R.id.img_head -> {
                    // Profiles open only for members of the other sex. The stored sex is read
                    // fresh here, with "1" as the default when none is stored.
                    if (bean!!.sex != MMkvUtils.getMMkvData("sex", "1")) {
                        requireActivity().startActivity<UserInfoManActivity>(
                            "member_id" to bean.member_id,
                        )

                    } else {
                        Toast.makeText(requireActivity(), "同性不可以查看个人资料", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        // Pull to refresh reloads page 1 and closes the header after at most 2000 ms even if no
        // reply has come. It also turns load more back on after an empty page or a short list
        // turned it off.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                p = 1
                getNet()
                refreshLayout.finishRefresh(2000)

                refreshLayout.setEnableLoadMore(true)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Fewer than 10 rows means the first page was not full, e.g. 7 rows, so no further
                // page is requested and load more is turned off.
                if (list.size < 10) {
                    refreshLayout.setEnableLoadMore(false)
                } else {
                    p++
                    getNet()
                }
                refreshLayout.finishLoadMore(2000)
            }
        })
        p = 1
        getNet()
        dialog?.show()

        // type1 and type2 record whether the city12 and sex12 tabs are open (1: orange text and
        // the selected arrow) or closed (0: grey). Tapping one tab toggles it and closes the
        // other. Each change is passed to MainActivity through setImage5 or setImage6.
        city12.onClick {
            if (type1 == 0) {
                city12.textColor = Color.parseColor("#FF9736")
                setImage(city12, 1)
                type1 = 1
                main.setImage5(1)
            } else {
                city12.textColor = Color.parseColor("#333333")
                setImage(city12, 0)
                type1= 0
                main.setImage5(0)
            }
            sex12.textColor = Color.parseColor("#333333")
            setImage(sex12, 0)
            main.setImage6(0)
            type2 = 0

        }
        sex12.onClick {
            if (type2 == 0) {

                setImage(sex12, 1)
                type2 = 1
                sex12.textColor = Color.parseColor("#FF9736")
                main.setImage6(1)
            } else {
                setImage(sex12, 0)
                type2 = 0
                sex12.textColor = Color.parseColor("#333333")
                main.setImage6(0)
            }
            type1 = 0
            city12.textColor = Color.parseColor("#333333")
            main.setImage5(0)
            setImage(city12, 0)

        }
    }

    /**
     * Refreshes bean2 and is_first on every resume, so the like flow sees the current diamond
     * balance, for example after returning from recharge.
     */
    override fun onResume() {
        Log.d("DynamicMain", "---onResume--Dynamic/is_first-------")
        super.onResume()
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData3("/Api/Dynamic/is_first", params)
    }

    /**
     * Fetches the index tips and stores is_vip, look_num and certification_type from the reply.
     */
    private fun net() {
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<TipsBean>>(StringUrlUtils.addString("/Api/Index/get_index_tips"))
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<TipsBean>>(requireActivity()) {
                override fun onSuccess(success: BaseResponse<TipsBean>?) {
                    val data = success?.data as TipsBean
                    is_vip = data.is_vip
                    look_num = data.look_num
                    certification_type = data.certification_type

                }
            })
    }

    /**
     * Requests page p of the feed with the current filters; the reply arrives in setData, which
     * uses p to decide whether to replace or append.
     */
    private fun getNet() {

        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())

        if (city.isNotBlank()) {
            params.put("city", city)
        }
        params.put("sort", sort)
        params.put("p", p)
        mPresenter.getData("/Api/Dynamic/get_dynamic_list", params)

    }

    var type1 = 0
    var type2 = 0
    /**
     * State 0 puts the plain arrow on the text view; any other value puts the selected one.
     */
    private fun setImage(textView: TextView, state: Int) {
        if (state == 0) {
            DrawableUtils.setTextImage(
                requireActivity(),
                R.mipmap.com_px_more,
                textView,
                2
            )
        } else {
            DrawableUtils.setTextImage(
                requireActivity(),
                R.mipmap.com_px_more_s,
                textView,
                2
            )
        }

    }

    /**
     * Detaches the presenter attached in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    fun tonetzan() {

    }

    /**
     * Applies a sort chosen outside this fragment: reloads page 1 with it, closes the sex12 tab
     * and shows str as its label.
     */
    fun setSort2(sort2: String, str: String) {
        sort = sort2
        p = 1
        getNet()
        setImage(sex12, 0)
        type2 = 0
        sex12.text = str;
        sex12.textColor = Color.parseColor("#333333")
    }

    /**
     * Applies a city chosen outside this fragment, closes the city tab and reloads from page 1.
     */
    fun setCity2(name: String) {
        city = name
        city12.textColor = Color.parseColor("#333333")
        setImage(city12, 0)
        type1 = 0
        p = 1
        getNet()

    }

    /**
     * Only closes the city tab; city and the list stay as they are.
     */
    fun setCityMr() {
        city12.textColor = Color.parseColor("#333333")
        setImage(city12, 0)
        type1 = 0
    }
    /**
     * Closes the sex12 tab and sets its label without changing sort or reloading.
     */
    fun setprogramMr(str: String) {

        setImage(sex12, 0)
        type2 = 0
        sex12.text = str;
        sex12.textColor = Color.parseColor("#333333")
    }

    /**
     * Reloads the feed from page 1 and fetches the tips again.
     */
    fun setNewData() {
        p = 1
        getNet()
        net()
    }
}
