/*
 * Shows a customer-service screen: a list of articles with a footer that holds a QR code image,
 * filled from one presenter request. initData sets up the adapter and adds the footer, and reading
 * the footer stores its ImageView in ewm2. start sends the request, and setData then receives the
 * list and the QR image URL. Tapping a row opens WebActivity2 with that row's article name and
 * link. The presenter is attached when the activity is constructed and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.ChatAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.ChatBean
import com.dorromex.yiguo.bean.list2
import com.dorromex.yiguo.mvp.contract.MyChatContract
import com.dorromex.yiguo.mvp.presenter.MyChatPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.XImage
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_my_chat.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MyChatActivity : BaseActivity(), MyChatContract.View {
    override fun setData(info: ChatBean) {
        adapter.setNewData(info.list)
        // This depends on initData having inflated the footer first, because ewm2 is null until
        // then.
        XImage.loadImage(ewm2!!, info.qr_code)

    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "联系客服"
    }

    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        adapter = ChatAdapter(list)
        adapter.addFooterView(head)
        adapter.bindToRecyclerView(rv)
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Each row holds a list2, the same type as the list the adapter was built with.
                var entity=adapter!!.data[position] as list2
                startActivity<WebActivity2>(
                        "bt" to entity.article_name,
                        "url" to entity.jump_url
                )
            }
        }
    }

    lateinit var adapter: ChatAdapter
    // Footer view; also keeps a reference to its QR code image
    @get:SuppressLint("InflateParams")
    private val head: View
        get() {
            // Every read inflates a new view and points ewm2 at it, and only initData reads it.
            val view = View.inflate(this, R.layout.head_chart, null)
            ewm2 = view.findViewById(R.id.ewm2)
            return view
        }
    var ewm2: ImageView? = null
    override fun start() {
        var params = HttpParams()
        params.put("token",AccountUtils.getUserToken())
        mPresenter.getData("/Api/Public/get_article_list", params)
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_chat
    }
    private val mPresenter: MyChatPresenter by lazy {
        MyChatPresenter(this)
    }
    /**
     * Attaching here creates the lazy presenter on its first use, while the activity is being
     * constructed.
     */
    init {
        mPresenter.attachView(this)
    }
    var list: ArrayList<list2> = ArrayList()
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
