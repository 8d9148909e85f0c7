/*
 * A fragment that shows a paged list of entries from /Api/Show/get_show_list, with a banner above
 * it, three filter tabs and actions on each row. ProgramPresenter makes the list, banner and block
 * requests and answers through setData, setData2 and black. The fragment itself posts the tips and
 * sign-up requests with OkGo. Paging state p, the adapter's backing list and the filter fields
 * city1, sex1 and show_type are shared by the refresh, load-more and filter paths, which all end
 * in getNet. lazyLoad must run first, since it creates the adapter, both dialogs and every
 * listener.
 */
package com.dorromex.yiguo.ui.fragment

import android.app.ProgressDialog
import android.graphics.Color
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.yiguo.MainActivity
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.ProgramAdapter
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.BannerBean
import com.dorromex.yiguo.bean.JMListBean
import com.dorromex.yiguo.bean.TipsBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.ProgramContract
import com.dorromex.yiguo.mvp.presenter.ProgramPresenter
import com.dorromex.yiguo.ui.activity.JieMuBaoMingChengGongActivity
import com.dorromex.yiguo.ui.activity.WebActivity2
import com.dorromex.yiguo.ui.activity.ReportActivity
import com.dorromex.yiguo.ui.activity.RegistrationListActivity
import com.dorromex.yiguo.ui.activity.RegistrationListActivity2
import com.dorromex.yiguo.ui.activity.ShareDialogActivity
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.ui.activity.VideoplayActivity
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogUtils
import com.dorromex.yiguo.utils.DiaogCallBackM
import com.dorromex.yiguo.utils.DrawableUtils
import com.dorromex.yiguo.utils.GlideImageLoader
import com.dorromex.yiguo.utils.LookBigImgActivity
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.widget.MyDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.youth.banner.Transformer

import kotlinx.android.synthetic.main.fragment_program.*

import org.jetbrains.anko.textColor
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

/**
 * Implements the ProgramContract view, so the presenter feeds results back through setData,
 * setData2 and black.
 */
class ProgramFragment : BaseFragment(), ProgramContract.View{
    /**
     * Called after a block or unblock request; it reloads from p = 1 so the list shows the new
     * state.
     */
    override fun black(info: String) {
        p = 1
        getNet()
    }

    /**
     * Receives the banner list requested by getData2 in lazyLoad.
     */
    override fun setData2(info: ArrayList<BannerBean>) {
        setBanner(info)
    }
    /**
     * Copies each bean's img into a URL list, configures and starts the banner, then wires clicks.
     * The click position indexes bannerList2, so it relies on the image list keeping the same
     * order and size as the beans.
     */
    private fun setBanner(bannerList2: ArrayList<BannerBean>) {
        val bannerList = arrayListOf<String>()
        val bannerName = arrayListOf<String>()
        bannerList.clear()
        bannerName.clear()
        for (b in bannerList2){
            bannerList.add(b.img)
            bannerName.add("b.name")
        }
        banner?.setBannerStyle(1)
        banner?.setImageLoader(GlideImageLoader())
        banner?.setImages(bannerList)
        banner?.setBannerAnimation(Transformer.DepthPage)
        banner?.setBannerTitles(bannerName)
        //设置是否自动轮播（不设置则默认自动）
        banner?.isAutoPlay(true)
        //设置轮播时间
        banner?.setDelayTime(6000)
        //设置指示器位置（当banner模式中有指示器时）
        banner?.setIndicatorGravity(6)
        //banner设置方法全部调用完毕时最后调用
        banner?.start()
        //设置图片点击事件
        banner?.setOnBannerListener { position: Int ->
            val bean = bannerList2[position]
            // Items with a null or blank jump_url do nothing when tapped.
            if(!bean.jump_url.isNullOrBlank()){
                startActivity<WebActivity2>("bt" to bean.title,"url" to bean.jump_url)
            }
        }
    }

    /**
     * Merges one response into list. When p is 1 the list is replaced, and load more stays on only
     * if at least 10 items came back: 7 items means no further page is offered. On a later page an
     * empty result moves p back by one, so p again names the last page that held data, and load
     * more is switched off.
     */
    override fun setData(info: ArrayList<JMListBean>) {
        dialog?.dismiss()
        if(p==1){
            refreshLayout.finishRefresh()
            list.clear()
            refreshLayout.setEnableLoadMore(info.size>=10)
        }else{
            refreshLayout.finishLoadMore()
            if(info.size==0){
                p -= 1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // Hands the same list instance back to the adapter that was built on it in lazyLoad.
        adapter?.setNewData(list)
    }

    override fun getLayoutId(): Int = R.layout.fragment_program

    override fun initView() {
        mPresenter?.attachView(this)
    }

    /**
     * Lazy, so requireActivity is only called on first use, once the fragment is attached.
     */
    private val mPresenter by lazy { ProgramPresenter(requireActivity()) }
    private var dialog: ProgressDialog? = null
    var adapter: ProgramAdapter? = null
    var list: ArrayList<JMListBean> = arrayListOf()
    var listimage: ArrayList<String> = arrayListOf()
    lateinit var myDialog2: MyDialog
    /**
     * Flags for the city, sex and program tabs: 1 when that tab is highlighted. Each tab's click
     * handler sets the other two back to 0.
     */
    var type1 = 0
    var type2 = 0
    var type3 = 0
    /**
     * show_type and city1 are sent by getNet only when not blank; sex1 is always sent and starts
     * as "0".
     */
    var show_type = ""
    var city1 = ""
    /**
     * A single field shared by every row, so it holds the state of whichever row's dialog was
     * opened last.
     */
    var is_black = 0
    var is_vip = 0//是否为VIP
    /**
     * is_vip, look_num and certification_type are filled in by net() from the tips response.
     */
    var look_num = 0//查看资料次数
    var certification_type = 0////是否认证
    var sex1: String = "0"
    /**
     * Runs in this order: the tips request, progress dialog setup, the banner request, adapter and
     * click wiring, refresh and load-more listeners, then the first list request with the dialog
     * shown. setData dismisses that dialog.
     */
    override fun lazyLoad() {
        net()
        dialog = ProgressDialog(requireActivity())
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog?.setMessage("加载中...");
        myDialog2 = MyDialog(requireActivity())
        val params = HttpParams()
        mPresenter?.getData2("/Api/Public/get_banner_list",params)

        // The cast throws if the fragment is hosted by any activity other than MainActivity.
        val main = activity as MainActivity
        rv.layoutManager = LinearLayoutManager(requireActivity())
        adapter = ProgramAdapter(list)
        adapter?.bindToRecyclerView(rv)
        adapter?.setEmptyView(R.layout.empty_layout0)
        // Read once here, so the "more" branch compares rows against the id stored when lazyLoad
        // ran.
        val useId: String = MMkvUtils.getMMkvData("use_id", "")
        MMkvUtils.getMMkvData("sex", "0")
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean: JMListBean = adapter.data[position] as JMListBean
            when (view!!.id) {
                // On the user's own rows, is_del only flips between 0 and 1 in the local list and
                // the row is redrawn; this branch sends no request.
                R.id.more_check ->//更多
                    if (useId == bean.member_id) {
                        //是自己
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
                        myDialog2?.moreDialog(is_black, object : DiaogCallBackM.CallBack {
                            override fun onShare() {
                                startActivity<ShareDialogActivity>()
                            }

                            override fun onReport() {
                                startActivity<ReportActivity>("member_id" to bean.member_id)
                            }

                            override fun onAddBlackList() {
                                myDialog2?.shielding(is_black, object : DialogCallBack {
                                    override fun onConfirm() {
                                        // Sends the member id with the current is_black; the
                                        // presenter answers through black(), which reloads the
                                        // first page.
                                        mPresenter?.black(bean.member_id,is_black.toString())
                                    }
                                })
                            }

                        })
                    }
                // is_apply "0" starts a sign-up. A type "1" item first shows a gift dialog and
                // passes response, id and row position to MainActivity.getImage; any other type
                // posts through getNetBM directly. "1" only shows a toast. "2" opens one of two
                // registration lists, chosen by the item's sex, and only when apply_num is not
                // "0".
                R.id.rs ->//报名
                    when(bean.is_apply){
                        "0"->{
                            if(bean.type=="1") {
                                //付费
                                DialogUtils.newInstance().Show3(requireActivity(), bean.gift_name, bean.gift_money, bean.gift_pic, bean.response, object : DialogCallBack {
                                    override fun onConfirm() {
                                        main.getImage(bean.response,bean.id,position)
                                    }

                                })
                            }else{getNetBM(bean.id,position)}
                        }
                        "1"->{
                            ToastUtils.myToast("你已经报名")

                        }
                        "2"->{
                            if(bean.sex=="1"){
                                if(bean.apply_num!="0") {
                                    startActivity<RegistrationListActivity>("show_id" to bean.id)
                                }
                            }else{
                                if(bean.apply_num!="0") {
                                    startActivity<RegistrationListActivity2>("show_id" to bean.id)
                                }
                            }

                        }
                    }
                R.id.photo_path -> {//头像
                    // The stored sex is read with a default of "1". When it equals the row's sex,
                    // only a toast is shown.
                    if(bean.sex!=MMkvUtils.getMMkvData("sex", "1")){
                        startActivity<UserInfoManActivity>("member_id" to bean.member_id)
                    }else{
                        Toast.makeText(requireActivity(),"同性不可以查看个人资料", Toast.LENGTH_SHORT).show()
                    }

                }
                R.id.iamge -> {//单图
                    // listimage is reused for every tap, so it is cleared and always holds exactly
                    // one URL, shown at position 0.
                    listimage.clear()
                    listimage.add(bean.item)
                    startActivity<LookBigImgActivity>("imgBeen" to listimage,"position" to 0)
                }
                // The thumbnail is the video URL with a processing query appended, which asks the
                // storage service for a snapshot frame.
                R.id.card ->//视频

                    startActivity<VideoplayActivity>("video_url" to bean.item,"video_thumb" to "${bean.item}?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto")
            }
        }
        // Restarts at p = 1. finishRefresh(2000) ends the spinner after a delay even if no
        // response arrives, and load more is re-enabled here so setData can decide again.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)

        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded rows means the first page was short, so there is nothing
            // further to fetch. Otherwise p grows by one and setData appends the result.
            if(list.size<10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                p += 1
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        p = 1
        getNet()
        dialog?.show()
        // Toggles the city tab's colour and arrow, reports the state to MainActivity.setImage0,
        // and resets the sex and program tabs along with their MainActivity counterparts setImage
        // and setImage2.
        city.onClick {
            if (type1 == 0) {
                city.textColor = Color.parseColor("#FF9736")
                setImage(city, 1)
                type1 = 1
                main.setImage0(1)


            } else {
                city.textColor = Color.parseColor("#333333")
                setImage(city, 0)
                type1 = 0
                main.setImage0(0)
            }
            sex.textColor = Color.parseColor("#333333")
            program.textColor = Color.parseColor("#333333")
            setImage(sex, 0)
            setImage(program, 0)

            main.setImage(0)
            main.setImage2(0)
            type2 = 0
            type3 = 0

        }
        // The same toggle for the sex tab, which is mirrored by MainActivity.setImage.
        sex.onClick {
            if (type2 == 0) {
                setImage(sex, 1)
                type2 = 1
                sex.textColor = Color.parseColor("#FF9736")
                main.setImage(1)

            } else {
                setImage(sex, 0)
                type2 = 0
                main.setImage(0)
                sex.textColor = Color.parseColor("#333333")
            }
            type1 = 0
            type3 = 0
            city.textColor = Color.parseColor("#333333")
            program.textColor = Color.parseColor("#333333")
            main.setImage2(0)
            main.setImage0(0)
            setImage(city, 0)
            setImage(program, 0)
        }
        // The same toggle for the program tab, which is mirrored by MainActivity.setImage2.
        program.onClick {
            if (type3 == 0) {
                setImage(program, 1)
                type3 = 1
                main.setImage2(1)
                program.textColor = Color.parseColor("#FF9736")
            } else {
                setImage(program, 0)
                type3 = 0
                main.setImage2(0)
                program.textColor = Color.parseColor("#333333")
            }
            city.textColor = Color.parseColor("#333333")
            sex.textColor = Color.parseColor("#333333")
            main.setImage(0)
            main.setImage0(0)
            setImage(sex, 0)
            setImage(city, 0)
            type2 = 0
            type1 = 0
        }
    }
    /**
     * Posts the user token for the tips. If success or its data is null, the as cast throws inside
     * the callback and the three fields keep their old values.
     */
    private fun net() {
        val params = HttpParams()
        params.put("token",AccountUtils.getUserToken())
        OkGo.post<BaseResponse<TipsBean>>(StringUrlUtils.addString("/Api/Index/get_index_tips"))
                .tag(requireActivity()).params(params).execute(object :JsonCallback<BaseResponse<TipsBean>>(requireActivity()) {
                    override fun onSuccess(success: BaseResponse<TipsBean>?) {
                        val data = success?.data as TipsBean
                        is_vip = data.is_vip
                        look_num = data.look_num
                        certification_type = data.certification_type
                    }
                })
    }
    /**
     * Builds the list query from the current filters and p. For example, city1 = "" and show_type
     * = "3" send token, sex, p and show_type, with no city.
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("token",AccountUtils.getUserToken())
        if (city1.isNotBlank()) {
            params.put("city", city1)
        }
        params.put("sex", sex1)
        params.put("p", p)
        if (show_type.isNotBlank()) {
            params.put("show_type", show_type)
        }
        mPresenter?.getData("/Api/Show/get_show_list",params)
    }
    /**
     * i == 0 sets the plain arrow icon; any other value sets the selected one.
     */
    private fun setImage(city: TextView, i: Int) {
        if (i == 0) {
            DrawableUtils.setTextImage(requireActivity(), R.mipmap.com_px_more, city, 2)
        } else {
            DrawableUtils.setTextImage(requireActivity(), R.mipmap.com_px_more_s, city, 2)
        }
    }

    /**
     * Detaches the view so the presenter does not call back into a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
    }

    /**
     * Applies a chosen city, resets the look of the city and program tabs and the program flag,
     * and reloads from p = 1.
     */
    fun setCity21(name: String) {
        setImage(program, 0)
        type3 = 0
        setImage(city, 0)
        city.textColor = Color.parseColor("#333333")
        program.textColor = Color.parseColor("#333333")
        city1 = name
        p = 1
        getNet()
    }

    /**
     * Resets only the city tab's look and flag, without a reload; setprogramMr and setSEXMr do the
     * same for their tabs.
     */
    fun setCityMr() {
        setImage(city, 0)
        type1 = 0
        city.textColor = Color.parseColor("#333333")
    }

    fun setprogramMr() {
        setImage(program, 0)
        type3 = 0
        program.textColor = Color.parseColor("#333333")
    }

    fun setSEXMr() {
        setImage(sex, 0)
        type2 = 0
        sex.textColor = Color.parseColor("#333333")
    }

    /**
     * Sets the sex filter, resets the sex tab and reloads from p = 1.
     */
    fun setSort21(s: String) {
        sex1 = s
        setImage(sex, 0)
        type2 = 0
        sex.textColor = Color.parseColor("#333333")
        p = 1
        getNet()
    }

    /**
     * Sets the show_type filter, resets the program tab and reloads from p = 1.
     */
    fun setJM2(showTypeId: String) {
        show_type = showTypeId
        setImage(program, 0)
        type3 = 0
        program.textColor = Color.parseColor("#333333")
        p = 1
        getNet()
    }
    /*
    节目报名
     */
    internal fun getNetBM(show_id_jm0: String, num: Int) {
        val params = HttpParams()
        params.put("token",AccountUtils.getUserToken())
        params.put("show_id",show_id_jm0)
        // On success, the row at num is updated through jmBM; nothing is done on failure.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString("/Api/Show/create_show_record"))
                .tag(requireActivity()).params(params).execute(object : JsonCallback<BaseResponse<Void>>(requireActivity()) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        jmBM(num)
                    }
                })
    }
    /**
     * Marks the row as applied and raises apply_num by one, for example "4" to "5", then redraws
     * the row and opens the success screen. A non-numeric apply_num or a stale position throws,
     * and the exception is swallowed, leaving the row unchanged and the screen unopened.
     */
    fun jmBM(position: Int) {
        try {
            list.get(position).is_apply = "1"
            var i = list.get(position).apply_num.toInt()
            list.get(position).apply_num = (++i).toString() + ""
            adapter?.notifyItemChanged(position)
            startActivity<JieMuBaoMingChengGongActivity>()
        } catch (e: Exception) {
        }
    }

    /**
     * Reloads the tips, then the list from p = 1.
     */
    fun setNewData() {
        net()
        p = 1
        getNet()
    }
}
