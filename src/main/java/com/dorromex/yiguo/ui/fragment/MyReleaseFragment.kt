/*
 * Shows a paged, pull-to-refresh list of JMListBean items fetched with the user token, and handles
 * taps on each item's child views. lazyLoad builds the progress dialog, adapter and listeners,
 * then asks for page 1 through getNet. The presenter answers through setData, which replaces or
 * extends the shared list depending on the page counter kept by getP/setP. Cancel and delete
 * requests go through getData3 and getData2, and setData3 and setData2 reload from page 1. The
 * presenter is attached in initView and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.fragment

import android.app.ProgressDialog
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.ReleaseAdapter
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.JMListBean
import com.dorromex.yiguo.mvp.contract.MyReleaseContract
import com.dorromex.yiguo.mvp.presenter.MyReleasePresenter
import com.dorromex.yiguo.ui.activity.MyHomeInfoActivity
import com.dorromex.yiguo.ui.activity.MyShowActivity
import com.dorromex.yiguo.ui.activity.RegistrationListActivity
import com.dorromex.yiguo.ui.activity.RegistrationListActivity2
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.ui.activity.VideoplayActivity
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogUtils
import com.dorromex.yiguo.utils.LookBigImgActivity
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.fragment_my_release.*
import org.jetbrains.anko.support.v4.startActivity

class MyReleaseFragment :BaseFragment(), MyReleaseContract.View {
	lateinit var  adapter: ReleaseAdapter
	private var dialog:ProgressDialog  ?= null
	private val mPresenter: MyReleasePresenter by lazy { MyReleasePresenter(this.requireActivity()) }
	var list:ArrayList<JMListBean> = ArrayList()
	var list_image:ArrayList<String> = ArrayList()
	var acct: MyShowActivity? = null

	/**
	 * Shows the message, then reloads from page 1, so the whole list is rebuilt rather than
	 * patched.
	 */
	override fun setData2(info: String) {
		ToastUtils.myToast(info)
		setP(1)
		getNet()
	}

	override fun setData3(info: String) {
		ToastUtils.myToast(info)
		setP(1)
		getNet()
	}

	/**
	 * On page 1 the list is cleared and refilled. A page with fewer than 10 items stops load-more.
	 * A later page adds its items to the end.
	 */
	override fun setData(info: ArrayList<JMListBean>) {
		dialog?.dismiss()
		if (getP() == 1) {
			refreshLayout.finishRefresh()
			list.clear()
			if (info.size < 10) {
				refreshLayout.setEnableLoadMore(false)
			}
		} else {
			refreshLayout.finishLoadMore()
			if (info.size == 0) {
				// An empty later page undoes the page increment. For example, if page 3 returns
				// nothing, the counter goes back to 2 and load-more is turned off.
				setP(getP() - 1)
				refreshLayout.setEnableLoadMore(false)
			}
		}
		list.addAll(info)

		// The list passed here is the same one the adapter was built with in lazyLoad.
		adapter.setNewData(list)
	}


	override fun getLayoutId(): Int {
		return R.layout.fragment_my_release
	}

	override fun initView() {
		mPresenter.attachView(this)
	}

	override fun lazyLoad() {
		dialog = ProgressDialog(this.requireActivity())
		dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog?.setCanceledOnTouchOutside(false)
		dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
		dialog?.setMessage("加载中...")
		// The cast throws if the host activity is not a MyShowActivity.
		acct = activity as MyShowActivity
		val rv_photos: RecyclerView = requireView().findViewById(R.id.rv)
		rv_photos.layoutManager = LinearLayoutManager(requireActivity())
		adapter = ReleaseAdapter(list)
		adapter.bindToRecyclerView(requireView().findViewById(R.id.rv))
		adapter.setEmptyView(R.layout.empty_layout5)
		// Read once here, so the click handler keeps this value for as long as the fragment lives.
		var use_id : String = MMkvUtils.getMMkvData("use_id","")
		adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
			override fun onItemChildClick(
				adapter: BaseQuickAdapter<Any, BaseViewHolder>,
				view: View,
				i: Int
			) {
				// Reads come from adapter.data but writes go to list[i], so both must index the
				// same entries.
				val bean = adapter.data[i] as JMListBean
				when (view.id) {
					//图片
					R.id.card2Image -> {
						list_image.clear()
						list_image.add(bean.item)
						startActivity<LookBigImgActivity>(
							"imgBeen" to list_image,
							"position" to 0)
					}
					//头像
					R.id.head_image -> {
						if (use_id != bean.member_id){
							startActivity<UserInfoManActivity>("member_id" to bean.member_id)
						}else{
							startActivity<MyHomeInfoActivity>("member_id" to bean.member_id)
						}
					}
					//展开
					R.id.parent -> {
						// is_del works as a per-item display flag here. Tapping parent sets it to
						// 0, and zc toggles it between 0 and 1.
						list[i].is_del = 0
						adapter.notifyItemChanged(i)
					}
					//拉伸
					R.id.zc -> {
						if (bean.is_del == 0) {
							list[i].is_del = 1
						} else {
							list[i].is_del = 0
						}
						adapter.notifyItemChanged(i)
					}
					//视频
					R.id.card -> {
						// The thumbnail URL adds a snapshot query to the item URL, asking for a
						// frame at t_1000.
						startActivity<VideoplayActivity>(
							"video_url" to bean.item,
							"video_thumb" to bean.item+"?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto")
					}
					//报名列表
					R.id.ks_bm -> {
						// Nothing happens while apply_num is "0". The list opens only when
						// show_status is "0", and sex "1" picks the first list activity.
						if (bean.apply_num == "0"){

						}else if (bean.show_status == "0"){
							if (bean.sex == "1"){
								startActivity<RegistrationListActivity>("show_id" to bean.id)
							}else{
								startActivity<RegistrationListActivity2>("show_id" to bean.id)
							}
						}

					}
					//取消或删除节目
					R.id.wz_sq -> {
						if (bean.show_status == "0"){
							//取消提示文字必须存在
							acct?.show_cancel_diamond_text!!
							// When the stored sex is "2", a fixed message is shown. Otherwise the
							// host activity's cancel text is shown, and that text must be
							// non-null.
							DialogUtils.newInstance().Show(requireActivity(), if (MMkvUtils.getMMkvData("sex","") == "2") "取消节目会扣除10%手续费" else acct?.show_cancel_diamond_text!!,
									object : DialogCallBack{
										override fun onConfirm() {
											val params = HttpParams()
											params.put("token", AccountUtils.getUserToken())
											params.put("show_id",bean.id)
											mPresenter.getData3("/Api/Show/cancel_show", params)
										}

									})
						}else{
							DialogUtils.newInstance().Show222(requireActivity(), "删除该节目节目将不再显示", "继续删除", "放弃删除",
									object : DialogCallBack {
										override fun onConfirm() {
											val params = HttpParams()
											params.put("token", AccountUtils.getUserToken())
											params.put("show_id", bean.id)
											mPresenter.getData2("/Api/Show/del_show", params)
										}
									})
						}

					}

				}
			}
		}
		// Resets to page 1 and turns load-more back on, since setData may have switched it off.
		// The refresh indicator is also set to finish after 2000 ms.
		refreshLayout.setOnRefreshListener {
			setP(1)
			getNet()
			refreshLayout.finishRefresh(2000)
			refreshLayout.setEnableLoadMore(true)
		}
		refreshLayout.setOnLoadMoreListener {
			// Fewer than 10 loaded items means no further page is assumed, so no request is made.
			if (list.size < 10) {
				refreshLayout.setEnableLoadMore(false)
			} else {
				setP(getP() + 1)
				getNet()
			}
			refreshLayout.finishLoadMore(2000)
		}
		// First load. The dialog shown here is dismissed in setData.
		setP(1)
		getNet()
		dialog?.show()
	}

	/**
	 * Sends whatever page getP holds, so callers set the page first.
	 */
	private fun getNet() {
		val params = HttpParams()
		params.put("token", AccountUtils.getUserToken())
		params.put("p", getP())
		mPresenter.getData("/Api/Show/get_my_show_list", params)
	}

	override fun onDestroy() {
		super.onDestroy()
		// Detaches the view so the presenter stops calling back into this fragment.
		mPresenter.detachView()

	}
}
