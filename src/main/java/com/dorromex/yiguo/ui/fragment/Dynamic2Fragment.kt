/*
 * Shows a paged feed of posts loaded from get_attend_dynamic_list through Dynamic2Presenter, and
 * lets the user like, delete, open, enlarge and play them. lazyLoad builds the adapter over the
 * shared `list`, wires row clicks, child-view clicks, pull-to-refresh and load-more, then requests
 * with p = 1. The presenter answers through the Contract.View callbacks, which edit `list` in
 * place and rebind rows. `num_item` carries the tapped row index from a like tap to setData22 or
 * setError. onResume refreshes bean2 from is_first, and the like flow reads it to choose between a
 * direct request, a cost dialog or the recharge screen.
 */
package com.dorromex.yiguo.ui.fragment

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.Dynamic2Adapter
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.DynamicBeanItem
import com.dorromex.yiguo.bean.OneBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.Dynamic2Contract
import com.dorromex.yiguo.mvp.presenter.Dynamic2Presenter
import com.dorromex.yiguo.ui.activity.DynamicDetailActivity
import com.dorromex.yiguo.ui.activity.RechargeActivity
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.ui.activity.VideoplayActivity
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogCallBack3
import com.dorromex.yiguo.utils.DialogUtils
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

import kotlinx.android.synthetic.main.fragment_dynamic2.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity

class Dynamic2Fragment : BaseFragment(), Dynamic2Contract.View {
    /**
     * Lazy, so requireActivity runs only on first use, when initView attaches the view, rather
     * than at construction when no activity exists yet.
     */
    private val mPresenter: Dynamic2Presenter by lazy { Dynamic2Presenter(requireActivity()) }
    /**
     * Assigned only in lazyLoad; any presenter callback that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: Dynamic2Adapter
    /**
     * The single backing collection: the adapter is built on it, and setData passes this same
     * instance back through setNewData. The like handlers and setData22 mutate its items directly.
     */
    var list: ArrayList<DynamicBeanItem> = arrayListOf()
    /**
     * Row index recorded when a like is tapped and read again when the like response or error
     * arrives. It is not checked against the current list size.
     */
    var num_item = 0
    /**
     * Holds is_first, like_diamond and diamond_num from the is_first request, and stays null until
     * the first response.
     */
    var bean2: OneBean?= null
    var is_black = 0
    /**
     * Runs after a successful like request. It flips the row's local is_like between "0" and "1"
     * and moves like_num by one, so "0" with like_num "5" becomes "1" with "6". like_num is parsed
     * with toInt, so a non-numeric value throws here.
     */
    override fun setData22(info: String) {
        ToastUtils.myToast(info)
        var likeNum: Int = list[num_item].like_num.toInt()

        if (list[num_item].is_like == "0") {
            list[num_item].is_like = "1"
            list[num_item].like_num = (likeNum + 1).toString()
        } else {
            list[num_item].is_like = "0"
            list[num_item].like_num = (likeNum - 1).toString()
        }
        // Rebinds only the affected row, so the new heart state and count show without reloading
        // the page.
        adapter.notifyItemChanged(num_item)

    }

    /**
     * Shows the server message and reloads from the first page, dropping any pages loaded further
     * down.
     */
    override fun setData2(info: String) {
        ToastUtils.myToast(info)
        p = 1
        getNet()
    }

    /**
     * Because setData22 never ran, is_like still holds the state from before the tap. This puts
     * back the matching static icon over the animation that the like tap loaded into zan1.
     */
    override fun setError() {
        // getViewByPosition returns null when the row is scrolled off screen, and the reset is then
        // skipped.
        val zanView = adapter.getViewByPosition(num_item, R.id.zan1) as? ImageView ?: return
        if (list[num_item].is_like == "1") {
            zanView.setImageResource(R.mipmap.common_icon_zan_big_s1)
        } else {
            zanView.setImageResource(R.mipmap.common_icon_zan_big_s)
        }
    }

    /**
     * Same handling as setData2: toast the message, then reload starting at p = 1.
     */
    override fun black(info: String) {
        ToastUtils.myToast(info)
        p = 1
        getNet()
    }

    /**
     * When p is 1 the list is replaced; a first page of fewer than 10 items, say 7, turns
     * load-more off at once. On later pages an empty result shows a "no more data" toast, steps p
     * back so a retry asks for the same page again, and turns load-more off. Any non-empty page is
     * appended.
     */
    override fun setData(info: ArrayList<DynamicBeanItem>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
            if (info.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            }
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                ToastUtils.myToast("没有更多数据了")
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // Hands the adapter the same list instance it already holds, so the call serves mainly to
        // refresh the whole view.
        adapter.setNewData(list)
    }

    /**
     * Only stores the response; the next like tap reads it, and nothing is redrawn here.
     */
    override fun setData3(info: OneBean) {
        bean2 = info
    }

    override fun initView() {
        mPresenter.attachView(this)
    }

    /**
     * Refetched on every resume, so a balance changed while RechargeActivity was open is read
     * again when the user returns.
     */
    override fun onResume() {
        super.onResume()

        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData3("/Api/Dynamic/is_first", params)


    }

    lateinit var myDialog: MyDialog
    override fun lazyLoad() {
        myDialog = MyDialog(requireActivity())
        rv.layoutManager = LinearLayoutManager(requireActivity())
        adapter = Dynamic2Adapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.empty_layout)
        // A tap anywhere else on a row opens DynamicDetailActivity, passing the post id under
        // "ids".
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val data = adapter.data[position] as DynamicBeanItem

                //跳转详情
                startActivity<DynamicDetailActivity>("ids" to data.id)

            }
        // Both values are read once per lazyLoad and captured by the click listener below. Later
        // changes to the stored values are not seen until lazyLoad runs again. The defaults are ""
        // and "0".
        val use_id = MMkvUtils.getMMkvData("use_id", "")
        val sex = MMkvUtils.getMMkvData("sex", "0")
        // One listener dispatches every child-view tap by view id. `data` and `list[i]` refer to
        // the same item because the adapter's data is `list`.
        adapter.setOnItemChildClickListener { _adapter, view1, i ->
            val data = _adapter.data[i] as DynamicBeanItem
            when (view1.id) {
                // Flips the row's is_del flag between 0 and 1 and rebinds the row. A tap on
                // R.id.parent always sets it back to 0.
                R.id.zc999 -> {
                    if (data.is_del == 0) {
                        list[i].is_del = 1
                    } else {
                        list[i].is_del = 0
                    }
                    _adapter.notifyItemChanged(i)

                }
                R.id.parent -> {
                    list[i].is_del = 0
                    _adapter.notifyItemChanged(i)
                }
                // Like flow. Liking your own post is refused with a toast. When sex is "1" the
                // request depends on bean2's diamond figures; any other value sends the like
                // straight away, with no dialog and no animation.
                R.id.zan -> {
                    val zanView = _adapter.getViewByPosition(i, R.id.zan1) as ImageView
                    num_item = i

                    if (use_id != data.member_id) {
                        if (sex == "1") {
                            // bean2 comes from is_first, which onResume fetches. Until that
                            // response arrives bean2 is null and the tap is ignored. A first like
                            // (is_first "0") always shows the cost dialog.
                            if(bean2?.is_first=="0"){
                                // The dialog gets like_diamond and diamond_num. A callback value
                                // of "1" plays the R.drawable.dh animation on the heart and sends
                                // the like; any other value opens RechargeActivity.
                                DialogUtils.newInstance()
                                    .Show2(requireActivity(), bean2?.like_diamond!!, bean2?.diamond_num!!,object :
                                        DialogCallBack3 {
                                        override fun onConfirm(s:String) {
                                            if(s=="1"){
                                                // centerCrop fills the heart view, the stock error
                                                // icon replaces the image if loading fails, and high
                                                // priority moves this load ahead of pending list
                                                // images.
                                                val requestOptions = RequestOptions()
                                                    .centerCrop()
                                                    .error(android.R.drawable.stat_notify_error)
                                                    .priority(Priority.HIGH)
                                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                Glide.with(requireActivity())
                                                    .load(R.drawable.dh)
                                                    .apply(requestOptions)
                                                    .into(zanView)

                                                // Every like request in this file sends the same
                                                // three fields: token, the post id, and type 0.
                                                var httpParams = HttpParams()
                                                httpParams.put("token", AccountUtils.getUserToken())
                                                httpParams.put("dynamic_id", data.id)
                                                httpParams.put("type", 0)
                                                mPresenter.getData22(
                                                    "/Api/Dynamic/create_dynamic_like",
                                                    httpParams
                                                )
                                            }else{
                                                requireActivity().startActivity<RechargeActivity>()
                                            }
                                        }
                                    })
                            }else{
                                if (bean2 == null) return@setOnItemChildClickListener
                                // The comparison is strict, so a balance of 10 against a cost of
                                // 10 goes to the dialog. A balance of 11 sends the like with no
                                // dialog and no animation. Both values are strings parsed with
                                // toInt.
                                if(bean2?.diamond_num!!.toInt()>bean2?.like_diamond!!.toInt()){
                                    //钻石足够
                                    var httpParams = HttpParams()
                                    httpParams.put("token", AccountUtils.getUserToken())
                                    httpParams.put("dynamic_id", data.id)
                                    httpParams.put("type", 0)
                                    mPresenter.getData22(
                                        "/Api/Dynamic/create_dynamic_like",
                                        httpParams
                                    )
                                }else{
                                    //不足提示充值
                                    DialogUtils.newInstance()
                                        .Show2(requireActivity(), bean2?.like_diamond!!, bean2?.diamond_num!!,object :
                                            DialogCallBack3 {
                                            override fun onConfirm(s:String) {
                                                if(s=="1"){
                                                    val requestOptions = RequestOptions()
                                                        .centerCrop()
                                                        .error(android.R.drawable.stat_notify_error)
                                                        .priority(Priority.HIGH)
                                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                    Glide.with(requireActivity())
                                                        .load(R.drawable.dh)
                                                        .apply(requestOptions)
                                                        .into(zanView)

                                                    var httpParams = HttpParams()
                                                    httpParams.put("token", AccountUtils.getUserToken())
                                                    httpParams.put("dynamic_id", data.id)
                                                    httpParams.put("type", 0)
                                                    mPresenter.getData22(
                                                        "/Api/Dynamic/create_dynamic_like",
                                                        httpParams
                                                    )
                                                }else{
                                                    requireActivity().startActivity<RechargeActivity>()
                                                }
                                            }
                                        })
                                }
                            }
                        } else {

                            // Users whose stored sex is not "1" skip every diamond check.
                            var httpParams = HttpParams()
                            httpParams.put("token", AccountUtils.getUserToken())
                            httpParams.put("dynamic_id", data.id)
                            httpParams.put("type", 0)
                            mPresenter.getData22(
                                "/Api/Dynamic/create_dynamic_like",
                                httpParams
                            )
                        }

                    } else {
                        // use_id is compared as a string with the post's member_id to detect the
                        // user's own post.
                        ToastUtils.myToast("不能点赞自己")
                    }
                }
                // Handled exactly like R.id.zan, so tapping the heart image itself behaves the
                // same as tapping its container. The two branches have to be edited together.
                R.id.zan1 -> {

                    val zanView = _adapter.getViewByPosition(i, R.id.zan1) as ImageView
                    num_item = i

                    if (use_id != data.member_id) {
                        if (sex == "1") {
                            // As in the zan branch, a null bean2 fails this test and then returns
                            // early in the else block, so no request goes out.
                            if(bean2?.is_first=="0"){
                                DialogUtils.newInstance()
                                    .Show2(requireActivity(), bean2?.like_diamond!!, bean2?.diamond_num!!,object :
                                        DialogCallBack3 {
                                        override fun onConfirm(s:String) {
                                            if(s=="1"){
                                                val requestOptions = RequestOptions()
                                                    .centerCrop()
                                                    .error(android.R.drawable.stat_notify_error)
                                                    .priority(Priority.HIGH)
                                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                Glide.with(requireActivity())
                                                    .load(R.drawable.dh)
                                                    .apply(requestOptions)
                                                    .into(zanView)

                                                var httpParams = HttpParams()
                                                httpParams.put("token", AccountUtils.getUserToken())
                                                httpParams.put("dynamic_id", data.id)
                                                httpParams.put("type", 0)
                                                mPresenter.getData22(
                                                    "/Api/Dynamic/create_dynamic_like",
                                                    httpParams
                                                )
                                            }else{
                                                requireActivity().startActivity<RechargeActivity>()
                                            }
                                        }
                                    })
                            }else{
                                if (bean2 == null) return@setOnItemChildClickListener
                                // Same strict comparison as the zan branch: the balance has to be
                                // greater than the cost before the like is sent without a dialog.
                                if(bean2?.diamond_num!!.toInt()>bean2?.like_diamond!!.toInt()){
                                    //钻石足够
                                    var httpParams = HttpParams()
                                    httpParams.put("token", AccountUtils.getUserToken())
                                    httpParams.put("dynamic_id", data.id)
                                    httpParams.put("type", 0)
                                    mPresenter.getData22(
                                        "/Api/Dynamic/create_dynamic_like",
                                        httpParams
                                    )
                                }else{
                                    //不足提示充值
                                    DialogUtils.newInstance()
                                        .Show2(requireActivity(), bean2?.like_diamond!!, bean2?.diamond_num!!,object :
                                            DialogCallBack3 {
                                            override fun onConfirm(s:String) {
                                                if(s=="1"){
                                                    val requestOptions = RequestOptions()
                                                        .centerCrop()
                                                        .error(android.R.drawable.stat_notify_error)
                                                        .priority(Priority.HIGH)
                                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                    Glide.with(requireActivity())
                                                        .load(R.drawable.dh)
                                                        .apply(requestOptions)
                                                        .into(zanView)

                                                    var httpParams = HttpParams()
                                                    httpParams.put("token", AccountUtils.getUserToken())
                                                    httpParams.put("dynamic_id", data.id)
                                                    httpParams.put("type", 0)
                                                    mPresenter.getData22(
                                                        "/Api/Dynamic/create_dynamic_like",
                                                        httpParams
                                                    )
                                                }else{
                                                    requireActivity().startActivity<RechargeActivity>()
                                                }
                                            }
                                        })
                                }
                            }
                        } else {

                            var httpParams = HttpParams()
                            httpParams.put("token", AccountUtils.getUserToken())
                            httpParams.put("dynamic_id", data.id)
                            httpParams.put("type", 0)
                            mPresenter.getData22(
                                "/Api/Dynamic/create_dynamic_like",
                                httpParams
                            )
                        }

                    } else {
                        ToastUtils.myToast("不能点赞自己")
                    }


                }
                // Opens the image viewer on the post's img_url, starting at position 0.
                R.id.card2 -> {
                    requireActivity().startActivity<LookBigImgActivity>(
                        "imgBeen" to data.img_url, "position"
                                to 0
                    )


                }
                // Deletion is confirmed in a dialog and then posted straight through OkGo instead
                // of the presenter. The request is tagged with the fragment instance, and on
                // success the message is shown and the list reloads from the first page.
                2131296512 -> {
                    //删除动态
                    DialogUtils.newInstance().Show222(requireActivity(),"删除该动态将不再显示","继续删除","放弃删除",object :
                    DialogCallBack{
                        override fun onConfirm() {
                            val params = HttpParams()
                            params.put("token", AccountUtils.getUserToken())
                            params.put("dynamic_id", data.id)
                            OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString("/Api/Dynamic/del_partake_dynamic"))
                                .tag(this@Dynamic2Fragment)
                                .params(params)
                                .execute(object :
                                    JsonCallback<BaseResponse<Void>>(requireActivity()) {
                                    override fun onSuccess(success: BaseResponse<Void>?) {
                                        ToastUtils.myToast(success?.info)
                                        p = 1
                                        getNet()
                                    }
                                })
                        }
                    })
                }
                // Opens the poster's profile only for other users' posts; a tap on your own post
                // does nothing.
                2131296763 -> {
                    //查看用户信息
                    if (use_id != data.member_id) {
                        startActivity<UserInfoManActivity>("member_id" to data.member_id)
                    }
                }
                // The thumbnail URL is the video URL with a snapshot query appended, so the feed
                // needs no separate thumbnail field.
                2131297621 -> {
                    //播放视频
                    startActivity<VideoplayActivity>(
                        "video_url" to data.video_url,
                        "video_thumb" to "${data.video_url}?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto"
                    )
                }


            }
        }
        // Resets p to 1 and reloads. finishRefresh(2000) closes the spinner after two seconds
        // whether or not setData has run. Load-more is turned back on because setData may have
        // turned it off for a short or empty page.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                p = 1
                getNet()
                refreshLayout.finishRefresh(2000)
                //这个不加，数据回来后上拉也不会有数据
                refreshLayout.setEnableLoadMore(true)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {

                // The check uses the total row count, not the last page's size. With fewer than 10
                // rows loaded, no request is sent. With 10 or more, p advances and the next page
                // is requested; an empty answer then takes the p-- path in setData.
                if (list.size < 10) {
                    ToastUtils.myToast("没有更多数据了")
                    refreshLayout.setEnableLoadMore(false)
                    refreshLayout.finishLoadMore()
                } else {
                    p += 1
                    getNet()

                }

                // Runs on both paths, so the footer always closes within two seconds even if no
                // response comes.
                refreshLayout.finishLoadMore(2000)
            }
        })
        // Initial load of the first page once the list and listeners are in place.
        p = 1
        getNet()


    }

    /**
     * Every list load goes through here. It sends the token and the current p, and the presenter
     * delivers the result to setData.
     */
    internal fun getNet() {
        var httpParams = HttpParams()
        httpParams.put("token", AccountUtils.getUserToken())
        httpParams.put("p", p)
        mPresenter.getData(
            "/Api/Dynamic/get_attend_dynamic_list",
            httpParams
        )
    }

    /**
     * The presenter is detached in onDestroy, not when the view is destroyed, so it stays attached
     * for the whole fragment lifetime.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Public way to reload from the first page, like a pull-to-refresh but without touching the
     * refresh header or the load-more state.
     */
    fun updata() {
        p = 1
        getNet()
    }

    /**
     * Supplies the layout containing rv and refreshLayout, which lazyLoad reads through the
     * synthetic imports.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic2
    }


}
