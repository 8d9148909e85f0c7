/*
 * Shows one list of evaluation entries, fetched through EvaluationFPresenter with the index taken
 * from the fragment arguments. Pull-to-refresh, dialog clicks and a matching EventBus message all
 * reload from p = 1. Load-more fetches the next batch. setData either replaces or appends the
 * results and records the item count for the next load-more check. Tapping an entry's tv_oko view
 * stores that entry's member id, money and a type, then requests comment tags. The dialog is
 * opened only when setCommentTag returns, using those stored fields.
 */
package com.dorromex.yiguo.ui.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.EvaluationFAdapter
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.CommentTagBean
import com.dorromex.yiguo.bean.EvaluationFBean
import com.dorromex.yiguo.mvp.contract.EvaluationFContract
import com.dorromex.yiguo.mvp.presenter.EvaluationFPresenter
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.utils.eventBus.MessageEvent
import com.dorromex.yiguo.widget.MyDialog

import kotlinx.android.synthetic.main.fragment_evaluation.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 评价列表
 */
class EvaluationFFragment : BaseFragment(), EvaluationFContract.View {
    var index = 0
    private val mPresenter by lazy { EvaluationFPresenter(requireActivity()) }
    private val adapter by lazy { EvaluationFAdapter() }
    var comment_money = ""
    lateinit var myDialog: MyDialog
    /**
     * The type is 1 when is_comment is "0" and 2 otherwise; it is held with member_id and
     * comment_money until setCommentTag hands them to the dialog.
     */
    var type = 1
    var member_id = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_evaluation
    }

    override fun initView() {
        myDialog = MyDialog(requireActivity())
        myDialog.setOnItemClickListener(object : MyDialog.OnItemClickListener {
            override fun onItemClick() {
                p = 1
                mPresenter.getData(index, p)
            }
        })
        mPresenter.attachView(this)
        // The !! throws if the fragment was created without arguments.
        index = arguments!!.getInt("index")

        rv.layoutManager = LinearLayoutManager(requireActivity())
        rv.adapter = adapter
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // mCurrentCounter is set in setData to the adapter's size. With p = 2, 35 items give
            // 35 < 40, so loading ends; 40 items move p to 3 and fetch again.
            if (mCurrentCounter < 20 * p) {
                //数据全部加载完毕
                adapter?.loadMoreEnd()
            } else {
                p++
                mPresenter.getData(index, p)
            }
        }, rv)
        swipeRefreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(index, p)
        }

        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = baseAdapter.data[position] as EvaluationFBean
                when (view.id) {
                    R.id.tv_oko -> {
                        member_id = bean.unlock_member_id
                        comment_money = bean.comment_money
                        // Both branches request the same tags; only the type that is later passed
                        // to the dialog differs.
                        if (bean.is_comment == "0") {
                            type = 1
                            mPresenter.get_comment_tag(member_id)
                        } else {
                            type = 2
                            mPresenter.get_comment_tag(member_id)
                        }

                    }
                    R.id.img_avatar -> {
                        member_id = bean.unlock_member_id
                        requireActivity().startActivity<UserInfoManActivity>("member_id" to member_id)
                    }
                }
            }

        })
    }

    /**
     * This reads the fields from the most recent tv_oko tap, so a second tap before the reply
     * arrives changes what the dialog receives.
     */
    override fun setCommentTag(lists: List<CommentTagBean>) {
        myDialog.getDialogEvaluation(type, lists, member_id, comment_money)
    }

    override fun lazyLoad() {
        swipeRefreshLayout.isRefreshing = true
        mPresenter.getData(index, p)
    }

    override fun setData(info: List<EvaluationFBean>) {
        swipeRefreshLayout.isRefreshing = false
        adapter?.loadMoreComplete()
        // When p is 1 the list is replaced and an empty result shows emptyView. Any other p
        // appends.
        if (p == 1) {
            adapter?.setNewData(info)
            if (info.isEmpty()) {
                adapter?.emptyView = emptyView
            }
        } else {
            adapter?.addData(info)
        }
        mCurrentCounter = adapter?.data!!.size
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * This subscription is active because useEventBus returns true. It runs on the main thread, so
     * touching the views here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.mesage == "评价成功") {
            p = 1
            mPresenter.getData(index, p)
        }
    }
}
