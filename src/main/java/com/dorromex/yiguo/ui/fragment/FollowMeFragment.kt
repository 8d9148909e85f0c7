/*
 * Shows a paged list of MyFollowBean rows with pull-to-refresh, load-more and a follow toggle on
 * each row. initView attaches the presenter, then requests page p. The presenter answers through
 * setData, which replaces the list on page 1 and appends on later pages. A follow-button tap
 * records the row in index, and the follow callback flips that row's is_mutual. onDestroy detaches
 * the presenter.
 */
package com.dorromex.yiguo.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.FollowMeAdapter
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.MyFollowBean
import com.dorromex.yiguo.mvp.contract.FollowMeContract
import com.dorromex.yiguo.mvp.presenter.FollowMePresenter
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.widget.MyDialog
import com.dorromex.yiguo.ui.activity.UserInfoManActivity

import kotlinx.android.synthetic.main.fragment_follow_me.*
import org.jetbrains.anko.startActivity

class FollowMeFragment : BaseFragment(), FollowMeContract.View {
    override fun getLayoutId(): Int = R.layout.fragment_follow_me

    private val adapter: FollowMeAdapter by lazy { FollowMeAdapter() }
    private val mPresenter: FollowMePresenter by lazy { FollowMePresenter(requireActivity()) }


    lateinit var myDialog: MyDialog

    override fun initView() {
        mPresenter.attachView(this)
        iv_empty?.setImageResource(R.mipmap.icon_kong2)
        tv_empty_1?.setText("暂无关注")

        rv.layoutManager = LinearLayoutManager(requireActivity())
        rv.adapter = adapter
        myDialog = MyDialog(requireActivity())
        //滑到底部的加载更多
        adapter.setOnLoadMoreListener({
            // Pages are treated as 20 rows each, so fewer loaded rows than p * 20 means the last
            // page came back short. For example, p=2 with 35 rows gives 35 < 40, so loading ends.
            if (mCurrentCounter < p * 20) {
                adapter.loadMoreEnd()
                return@setOnLoadMoreListener
            }
            // p is raised before the request so that setData sees p > 1 and appends instead of
            // replacing.
            p++
            mPresenter.getData(p)

        }, rv)
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener {
            // Resetting p to 1 makes setData replace the whole list.
            p = 1
            mPresenter.getData(p)
        }
        mPresenter.getData(p)
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            when (view.id) {
                R.id.iv_follow -> {
                    // follow() later uses this stored row, so a second tap before the response
                    // arrives retargets the toggle.
                    index = i

                    // When is_mutual is "1", the user must confirm before "1" is sent. Any other
                    // value sends "0" at once.
                    if (adapter.data[i].is_mutual == "1") {
                        val dialog = DialogUtils.newInstance()
                        dialog.Show222(requireActivity(), "是否确认取消关注?", "确定", "取消", object : DialogCallBack {
                            override fun onConfirm() {
                                mPresenter.follow(adapter.data[i].member_id, "1")
                            }

                        })
                    } else {
                        mPresenter.follow(adapter.data[i].member_id, "0")
                    }
                    //取消/关注
                }
                R.id.riv_treehole_pic -> {
                    //个人首页
                    requireActivity().startActivity<UserInfoManActivity>("member_id" to adapter.data[i].member_id)
                }
            }
        }

    }

    override fun setData(info: List<MyFollowBean>) {
        swipeRefreshLayout.isRefreshing = false
        adapter.loadMoreComplete()
        // The empty view is set only when the first page is empty. An empty later page just
        // appends nothing.
        if (p == 1) {
            adapter.setNewData(info)
            if (info.isEmpty()) {
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(info)
        }
        // This count of loaded rows drives the load-more check.
        mCurrentCounter = adapter.data?.size ?: throw NullPointerException()
    }

    override fun follow(info: String) {
        ToastUtils.myToast(info)
        // The row at index is flipped between "1" and any other value becoming "1".
        if (adapter.data[index].is_mutual == "1") {
            adapter.data[index].is_mutual = "0"
        } else {
            adapter.data[index].is_mutual = "1"
        }
        adapter.notifyDataSetChanged()
    }

    override fun lazyLoad() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    var index: Int = 0
    /**
     * Reloads from the first page, replacing the current list.
     */
    fun updata() {
        p = 1
        mPresenter.getData(p)
    }


}
