package com.dorromex.yiguo

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.miyue.ui.fragment.MyEaseConversationListFragment
import com.dorromex.yiguo.adapter.CityAdapter
import com.dorromex.yiguo.adapter.CityAdapter2
import com.dorromex.yiguo.adapter.Jm2Adapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.CityBean2
import com.dorromex.yiguo.bean.JmDataBean
import com.dorromex.yiguo.bean.SystemMessageBean
import com.dorromex.yiguo.bean.VersionsBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.http.UriConstant
import com.dorromex.yiguo.mvp.contract.SystemMessageContract
import com.dorromex.yiguo.mvp.presenter.SystemMessagePresenter
import com.dorromex.yiguo.ui.activity.ReleasePrograms2Activity
import com.dorromex.yiguo.ui.activity.ReleaseProgramsActivity
import com.dorromex.yiguo.ui.fragment.FindFragment
import com.dorromex.yiguo.ui.fragment.HomeFragment
import com.dorromex.yiguo.ui.fragment.MeFragment
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.NativeTabButton
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.widget.MessageHeader
import com.fucheng.yuewan.util.eventBus.OSSOperUtils2
import com.hyphenate.chat.EMClient
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lxj.xpopup.core.BasePopupView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * The main screen: a bottom bar of four tabs, each showing its fragment in the content area. It
 * also holds the filter panel the Find tab's filter bar opens (setImage*), with the entry to
 * publish a program, the album upload of the Me tab and the photo or video of a paid sign-up.
 */
class MainActivity : BaseActivity(), SystemMessageContract.View {
    private val titles = arrayOf("首页", "发现", "消息", "我的")
    private val unselected = intArrayOf(R.mipmap.tab_home_n, R.mipmap.tab_find_n, R.mipmap.tab_message_n, R.mipmap.tab_me_n)
    private val selected = intArrayOf(R.mipmap.tab_home_s, R.mipmap.tab_find_s, R.mipmap.tab_message_s, R.mipmap.tab_me_s)
    private val tabs: Array<NativeTabButton> by lazy { arrayOf(tab1, tab2, tab3, tab4) }
    private val fragments = arrayOfNulls<Fragment>(4)
    private var current = -1
    var meFragment: MeFragment? = null
    var findFragment: FindFragment? = null
    var updateDialog: BasePopupView? = null
    val dialog: ProgressDialog? get() = progressDialog
    /** The messages tab's header (notices, requests to view my profile, comments and likes). */
    val messageHeader by lazy { MessageHeader(this) }
    private var unreadNotices = 0
    private val systemPresenter by lazy { SystemMessagePresenter(this).also { it.attachView(this) } }

    /** The open filter: 0 none, 1 program city, 2 program sex, 3 program type, 4 post city, 5 post sex. */
    private var filter = 0
    private var sexLabel = "全部"
    private val provinceAdapter = CityAdapter(arrayListOf())
    private val cityAdapter = CityAdapter2(arrayListOf())
    private val typeAdapter = Jm2Adapter(arrayListOf())
    private var showId = ""
    private var showPosition = 0

    override fun layoutId() = R.layout.activity_main

    override fun initData() {
        // the screens tell the member's own profile by this id
        PreferenceUtils.putString("user_member_id", PreferenceUtils.getString("id"))
        tabs.forEachIndexed { i, tab ->
            tab.setIndex(i)
            tab.setTitle(titles[i])
            tab.setUnselectedImage(ContextCompat.getDrawable(this, unselected[i])!!)
            tab.setSelectedImage(ContextCompat.getDrawable(this, selected[i])!!)
        }
        setFragmentShow(0)
    }

    override fun initView() {
        rv_province.layoutManager = LinearLayoutManager(this)
        rv_city.layoutManager = LinearLayoutManager(this)
        rv_type.layoutManager = LinearLayoutManager(this)
        provinceAdapter.bindToRecyclerView(rv_province)
        cityAdapter.bindToRecyclerView(rv_city)
        typeAdapter.bindToRecyclerView(rv_type)
        provinceAdapter.setOnItemClickListener { _, _, position ->
            provinceAdapter.data.forEach { it.check = 0 }
            provinceAdapter.data[position].check = 1
            provinceAdapter.notifyDataSetChanged()
            cityAdapter.setNewData(provinceAdapter.data[position].child)
        }
        cityAdapter.setOnItemClickListener { _, _, position -> pickCity(cityAdapter.data[position].name) }
        tv_city_all.onClick { pickCity("") }
        typeAdapter.setOnItemClickListener { _, _, position ->
            typeAdapter.data.forEach { it.chceck = 0 }
            typeAdapter.data[position].chceck = 1
            typeAdapter.notifyDataSetChanged()
            closeFilter()
            findFragment?.setJM(typeAdapter.data[position].id)
        }
        tv_type_all.onClick {
            closeFilter()
            findFragment?.setJM("")
        }
        tv_sex_all.onClick { pickSex("0", tv_sex_all.text.toString()) }
        tv_sex_man.onClick { pickSex("1", tv_sex_man.text.toString()) }
        tv_sex_woman.onClick { pickSex("2", tv_sex_woman.text.toString()) }
        tv_release.onClick {
            setgone()
            if (MMkvUtils.getMMkvData("sex", "0") == "1") {
                startActivity<ReleaseProgramsActivity>()
            } else {
                startActivity<ReleasePrograms2Activity>()
            }
        }
        ll_filter.onClick { setgone() }
    }

    override fun start() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<List<CityBean2>>>(StringUrlUtils.addString("/Api/Show/get_filter_city_list")).tag(this).params(params)
                .execute(object : JsonCallback<BaseResponse<List<CityBean2>>>(this) {
                    override fun onSuccess(response: BaseResponse<List<CityBean2>>?) {
                        val list = response?.data ?: return
                        provinceAdapter.setNewData(list)
                        if (list.isNotEmpty()) {
                            list[0].check = 1
                            cityAdapter.setNewData(list[0].child)
                        }
                    }
                })
        OkGo.post<BaseResponse<JmDataBean>>(StringUrlUtils.addString("/Api/Show/get_show_data")).tag(this).params(params)
                .execute(object : JsonCallback<BaseResponse<JmDataBean>>(this) {
                    override fun onSuccess(response: BaseResponse<JmDataBean>?) {
                        response?.data?.let { typeAdapter.setNewData(it.show_type_list) }
                    }
                })
        OkGo.post<BaseResponse<VersionsBean>>(UriConstant.getVersion).tag(this).execute(VersionCallback(this, this))
    }

    /** Shows the tab at index i, creating its fragment on first use. */
    fun setFragmentShow(i: Int) {
        if (i == current) return
        if (filter != 0) setgone()
        tabs.forEachIndexed { index, tab -> tab.setSelectedButton(index == i) }
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEach { if (it != null) transaction.hide(it) }
        val fragment = fragments[i] ?: createFragment(i).also {
            fragments[i] = it
            transaction.add(R.id.fl_content, it)
        }
        transaction.show(fragment)
        transaction.commitAllowingStateLoss()
        current = i
        // the Me tab loads the profile and album each time it is shown
        if (i == 3) {
            supportFragmentManager.executePendingTransactions()
            meFragment?.update()
        }
    }

    private fun createFragment(i: Int): Fragment = when (i) {
        0 -> HomeFragment()
        1 -> FindFragment().also { findFragment = it }
        2 -> MyEaseConversationListFragment()
        else -> MeFragment().also { meFragment = it }
    }

    override fun onResume() {
        super.onResume()
        systemPresenter.getData()
    }

    override fun setData(info: SystemMessageBean) {
        messageHeader.show(info)
        unreadNotices = listOf(info.sys_number, info.money_number, info.show_number, info.apply_number, info.comment_number).sumOf { it?.toIntOrNull() ?: 0 }
        updateUnreadLabel()
    }

    /** The messages tab shows how many chat messages and notices are unread. */
    fun updateUnreadLabel() {
        val count = EMClient.getInstance().chatManager().unreadMessageCount + unreadNotices
        tab3.setTitle(if (count > 0) "${titles[2]}($count)" else titles[2])
    }

    /** The program tab's city filter opened (1) or closed (0). */
    fun setImage0(i: Int) = showFilter(i, 1)

    /** The program tab's sex filter opened (1) or closed (0). */
    fun setImage(i: Int) = showFilter(i, 2)

    /** The program tab's type filter opened (1) or closed (0); its panel also offers publishing. */
    fun setImage2(i: Int) = showFilter(i, 3)

    /** The post tab's city filter opened (1) or closed (0). */
    fun setImage5(i: Int) = showFilter(i, 4)

    /** The post tab's sex filter opened (1) or closed (0). */
    fun setImage6(i: Int) = showFilter(i, 5)

    /** Closes the filter panel and sets the Find tab's filter bar back to closed. */
    fun setgone() {
        closeFilter()
        findFragment?.setMR()
        findFragment?.setMR2(sexLabel)
    }

    private fun showFilter(i: Int, which: Int) {
        if (i == 1) filter = which else if (filter == which) filter = 0
        ll_filter.visibility = if (filter == 0) View.GONE else View.VISIBLE
        ll_city.visibility = if (filter == 1 || filter == 4) View.VISIBLE else View.GONE
        ll_sex.visibility = if (filter == 2 || filter == 5) View.VISIBLE else View.GONE
        ll_type.visibility = if (filter == 3) View.VISIBLE else View.GONE
    }

    private fun closeFilter() {
        filter = 0
        ll_filter.visibility = View.GONE
    }

    private fun pickCity(name: String) {
        val which = filter
        closeFilter()
        if (which == 1) findFragment?.setCity2(name) else findFragment?.setCity(name)
    }

    private fun pickSex(sex: String, label: String) {
        val which = filter
        closeFilter()
        if (which == 2) {
            findFragment?.setSort2(sex)
        } else {
            sexLabel = label
            findFragment?.setSort(sex, label)
        }
    }

    /** Picks photos for the album; they are uploaded in onActivityResult. */
    fun openImage() {
        XImage.getImage(9, this)
    }

    /** Picks photos or a video for the album. */
    fun getIamge() {
        XImage.getImage2(9, this)
    }

    /**
     * A paid sign-up to the program show_id at list position: its answer mode (response) asks for
     * an album photo (1), a photo taken now (2) or a video taken now (3), uploaded in
     * onActivityResult and then sent with getNetBM.
     */
    fun getImage(response: String, id: String, position: Int) {
        showId = id
        showPosition = position
        val selector = PictureSelector.create(this)
        when (response) {
            "1" -> selector.openGallery(PictureMimeType.ofImage()).selectionMode(PictureConfig.SINGLE).compress(true).forResult(SIGN_UP)
            "2" -> selector.openCamera(PictureMimeType.ofImage()).compress(true).forResult(SIGN_UP)
            else -> selector.openCamera(PictureMimeType.ofVideo()).forResult(SIGN_UP)
        }
    }

    /** Signs up to the chosen program with the uploaded photo or video at url. */
    fun getNetBM(url: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("show_id", showId)
        params.put("item", url)
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString("/Api/Show/create_show_record")).tag(this).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        findFragment?.setJMBM(showPosition)
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || (requestCode != PictureConfig.CHOOSE_REQUEST && requestCode != SIGN_UP)) return
        val media = PictureSelector.obtainMultipleResult(data)
        if (media.isEmpty()) return
        val keys = ArrayList<String>()
        val paths = ArrayList<String>()
        media.forEachIndexed { i, m ->
            val path = if (m.isCompressed) m.compressPath else m.path
            keys.add("uploads/" + System.currentTimeMillis() + i + path.substring(path.lastIndexOf(".")))
            paths.add(path)
        }
        dialog?.show()
        val callBack = if (requestCode == SIGN_UP) ImageUrlsCallback(this, keys)
        else ImageUploadCallback(this, keys, if (media[0].mimeType.contains("image/")) "1" else "2")
        OSSOperUtils2.newInstance(this).putObjectMethod2(keys, paths, callBack)
    }

    override fun onDestroy() {
        super.onDestroy()
        systemPresenter.detachView()
    }

    companion object {
        private const val SIGN_UP = 909
    }
}
