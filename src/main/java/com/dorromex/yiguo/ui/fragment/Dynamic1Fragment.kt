/*
 * Shows the signed-in user's own posts in a refreshable list, requested one batch at a time
 * through the presenter and delivered back via setData. Pull-to-refresh, updata and a successful
 * delete set p to 1 and request again, which replaces the list; load-more increments p and
 * appends. Row taps route by audit status, and child views open images, video, a profile, or a
 * delete confirmation whose result arrives in setData2.
 */
package com.dorromex.yiguo.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.DynamicAdapter
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.DynamicBeanItem
import com.dorromex.yiguo.mvp.contract.Dynamic1Contract
import com.dorromex.yiguo.mvp.presenter.Dynamic1Presenter
import com.dorromex.yiguo.ui.activity.DynamicDetailActivity
import com.dorromex.yiguo.ui.activity.PublishSuccessfullyActivity2
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.ui.activity.VideoplayActivity
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogUtils
import com.dorromex.yiguo.utils.LookBigImgActivity
import com.dorromex.yiguo.utils.ToastUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.fragment_dynamic1.*

import org.jetbrains.anko.internals.AnkoInternals

class Dynamic1Fragment : BaseFragment(), Dynamic1Contract.View {

    var list: ArrayList<DynamicBeanItem> = arrayListOf()
    /**
     * Called after a delete request succeeds: shows the returned message, then reloads from p = 1
     * so the deleted post drops out.
     */
    override fun setData2(info: String) {
        ToastUtils.myToast(info)
        p = 1
        getNet()
    }

    /**
     * When p is 1 the list is rebuilt from scratch; otherwise results are appended. An empty
     * non-first batch steps p back (3 becomes 2) so the next attempt retries the same value, and
     * load-more is turned off.
     */
    override fun setData(info: ArrayList<DynamicBeanItem>) {

        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p--
                ToastUtils.myToast("没有更多数据了")
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // Relies on adapter, which is only assigned in lazyLoad, so results must not arrive before
        // that setup.
        adapter.setNewData(list)
    }

    private val mPresenter by lazy { Dynamic1Presenter(requireActivity()) }

    override fun initView() {
        // Attaches this fragment so the presenter can call setData and setData2.
        mPresenter.attachView(this)


    }

    lateinit var adapter: DynamicAdapter
    override fun lazyLoad() {

        rv.layoutManager = LinearLayoutManager(requireActivity())
        adapter = DynamicAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.empty_layout)

        // Audit status "1" opens the detail screen with the post id; "2" and "3" only show a
        // toast; any other value opens PublishSuccessfullyActivity2.
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data.get(position) as DynamicBeanItem
            if (data.audit_status == "1") {
                AnkoInternals.internalStartActivity(requireActivity(), DynamicDetailActivity::class.java,
                        arrayOf("ids" to data.id))
            } else if (data.audit_status == "2") {
                ToastUtils.myToast("审核不通过")

            } else if (data.audit_status == "3") {
                ToastUtils.myToast("审核中")
            } else {
                AnkoInternals.internalStartActivity(requireActivity(), PublishSuccessfullyActivity2::class.java,
                        emptyArray<Pair<String, Any?>>())
            }

        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data.get(position) as DynamicBeanItem
            when (view!!.id) {
                // Deletion runs only after the dialog is confirmed; the reload then happens in
                // setData2.
                R.id.sdad -> {
                    DialogUtils.newInstance().Show222(requireActivity(),
                            "删除该动态将不再显示", "继续删除", "放弃删除", object : DialogCallBack {
                        override fun onConfirm() {
                            val params = HttpParams()
                            params.put("token", AccountUtils.getUserToken())
                            params.put("dynamic_id", bean.id)
                            mPresenter.getData2("/Api/Dynamic/del_dynamic", params)

                        }

                    })
                }

                R.id.card2 -> {
                    AnkoInternals.internalStartActivity(requireActivity(), LookBigImgActivity::class.java, arrayOf(
                            "imgBeen" to bean.img_url,
                            "position" to 0
                    ))
                }


                R.id.r_avatar -> {
                    AnkoInternals.internalStartActivity(requireActivity(), UserInfoManActivity::class.java, arrayOf(
                            "member_id" to bean.member_id
                    ))
                }
                R.id.zan -> {

                    ToastUtils.myToast("不能给自己点赞")

                }
                // Toggles is_del locally and redraws just that row; no request is sent. Any value
                // other than 0 becomes 0.
                R.id.zc999 -> {
                    if (bean.is_del == 0) {
                        list.get(position).is_del = 1
                    } else {
                        list.get(position).is_del = 0
                    }
                    adapter.notifyItemChanged(position)
                }
                R.id.video_img -> {
                    AnkoInternals.internalStartActivity(requireActivity(), VideoplayActivity::class.java, arrayOf(
                            "video_url" to bean.video_url,
                            "video_thumb" to bean.video_url + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto"
                    ))
                }
            }
        }
        // Refresh restarts at p = 1 and re-enables load-more, which an earlier empty batch or
        // short list may have turned off.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {

            // Fewer than 10 loaded items is taken as the end of the data, so with 7 items no
            // request is sent.
            if (list.size < 10) {

                ToastUtils.myToast("没有更多数据了")
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()
            }
            // Stops the load-more indicator after at most 2000 ms, even when no request was made.
            refreshLayout.finishLoadMore(2000)

        }
        p = 1
        getNet()
    }

    /**
     * Sends the token and current p; the response comes back through setData.
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("p", p)
        mPresenter.getData("/Api/Dynamic/get_my_dynamic_list", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic1
    }

    /**
     * Reloads from p = 1 but, unlike pull-to-refresh, leaves load-more as it was.
     */
    fun updata() {
        p = 1

        getNet()
    }

}
