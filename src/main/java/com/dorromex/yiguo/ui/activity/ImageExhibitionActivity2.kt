/*
 * Shows the user's album as swipeable pages of photos and videos, and lets the user change an
 * item's type or delete it. initData registers listeners and requests the album list. The
 * presenter answers through setData(list), which builds one page View per item into list2 and
 * binds a GoodsAdapter to the ViewPager rv, starting at the intent's "num". A type change sends
 * edit_photo and setData3 applies the result; a delete sends del_photo and setData(String) drops
 * the item from both list and list2. start and onRestart fetch personal_center to refresh
 * is_state, which decides whether the red-packet type may be chosen.
 */
package com.dorromex.yiguo.ui.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.jzvd.JZVideoPlayer

import com.bumptech.glide.Glide
import com.hyphenate.easeui.R as EaseR
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity2
import com.dorromex.yiguo.bean.ImageListBean
import com.dorromex.yiguo.bean.MyInfoBean
import com.dorromex.yiguo.mvp.contract.ImageExhibitionContract
import com.dorromex.yiguo.mvp.presenter.ImageExhibitionPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogUtils
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.MyJzvdStd
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.XImage
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_image_exhibition.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Acts as the presenter's View: every presenter callback (setData, setData3, setData4) arrives
 * here and updates the shared lists, num and the tab widgets.
 */
class ImageExhibitionActivity2 : BaseActivity2(), ImageExhibitionContract.View {

    /**
     * Stays null until setData(list) receives a non-empty album.
     */
    var mAdapter: GoodsAdapter? = null

    /**
     * Selected type code, as the tab helpers show: 0 normal, 1 read-after-burn, 2 red packet.
     * getNet sends it as "type", and setData3 copies it into the current item.
     */
    var image_type = 0
    /**
     * Index of the shown page, shared by list and list2. It is read from the intent, then updated
     * by the listener set in setData(list), and used by edit, delete and the title label.
     */
    var num = 0
    /**
     * Tracked by the listener added in initData; only the xg overlay reads it to choose between
     * photo and video wording.
     */
    var num_p = 0
    var list3: ArrayList<ImageListBean> = arrayListOf()
    var listiamge: ArrayList<String> = arrayListOf()

    private val mPresenter by lazy { ImageExhibitionPresenter(this) }

    /**
     * Attaches during construction, so the presenter has its view before initData sends requests;
     * onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Runs after edit_photo succeeds. It stores image_type on list[num] so swiping back to this
     * page shows the new type.
     */
    override fun setData3(info: String) {
        ToastUtils.myToast(info)
        // An item_type of "1" marks a photo; any other value is treated as a video.
        val item_type = list[num].item_type
        list[num].type = image_type.toString()
        when (image_type) {
            1 -> {
                selectReadAfterBurnTab()
                if (item_type == "1") {
                    text2.text = "(阅后即焚照片)"
                } else {
                    text2.text = "(阅后即焚视频)"
                }
            }
            2 -> {
                selectRedPacketTab()
                if (item_type == "1") {
                    text2.text = "(红包照片)"
                } else {
                    text2.text = "(红包视频)"
                }
            }
            else -> {
                selectNormalTab()
                if (item_type == "1") {
                    text2.text = "(普通照片)"
                } else {
                    text2.text = "(普通视频)"
                }
            }
        }

    }

    /**
     * is_state "2" makes the red-packet option open the authentication prompt instead of a
     * request.
     */
    override fun setData4(info: MyInfoBean) {
        is_state = info.is_state
    }


    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@ImageExhibitionActivity2)
            finish()
        }
        // Must be read before setData(list) uses num as the starting page.
        num = intent.getIntExtra("num", 0)
    }

    /**
     * Runs after del_photo succeeds. Example: 3 items with num 2 gives removeAt(2) and size 2; num
     * equals size, so the label uses list[1] and the title reads "2/2". With num 0, the label uses
     * list[0] and the title reads "1/2".
     */
    override fun setData(info: String) {
        if (list.size != 1) {
            list.removeAt(num)
            try {
                if (num == list.size) {
                    showTypeLabel(list[num - 1].type, list[num - 1].item_type, num)
                } else {
                    showTypeLabel(list[num].type, list[num].item_type, num + 1)
                    when (list[num].type) {
                        "0" -> selectNormalTab()
                        "1" -> selectReadAfterBurnTab()
                        "2" -> selectRedPacketTab()
                    }
                }
            } catch (e: Exception) {
                // Falls back to the previous item when indexing list[num] throws.
                showTypeLabel(list[num - 1].type, list[num - 1].item_type, num)
            }
        } else {
            // Removing the only item leaves the list empty, so the activity finishes below.
            list.removeAt(num)
        }
        // Detaches the deleted page from rv while list2 still holds it at index num.
        mAdapter?.destroyItem(rv as ViewGroup, num, list2[num] as Any);
        if (list.size == 0) {
            finish()
        } else {
            list2.removeAt(num)
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the
            // shortened list2.
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Index-aligned with list2: entry i of list is the data for page view i.
     */
    var list: ArrayList<ImageListBean> = arrayListOf()
    var list2: ArrayList<View> = arrayListOf()
    /**
     * Called once with the album. An empty list builds nothing and leaves mAdapter null.
     */
    override fun setData(info: ArrayList<ImageListBean>) {
        list = info
        if (list.size > 0) {
            for (bean in list) {
                val view = getView(bean)
                list2.add(view)
            }
            mAdapter = GoodsAdapter(this, list2)
            rv.adapter = mAdapter
            // Set before the listener below is attached, so the starting page gets its label from
            // the code at the end instead.
            rv.currentItem = num
            // This single legacy listener is separate from the one added in initData, so both
            // receive page changes.
            rv.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    // Stops any playing video when the user swipes away from its page.
                    JZVideoPlayer.releaseAllVideos()
                    num = position
                    // The title is 1-based: position 2 of 5 shows "3/5".
                    showTypeLabel(list[position].type, list[position].item_type, position + 1)
                    when (list[position].type) {
                        "0" -> {
                            selectNormalTab()
                        }
                        "1" -> {
                            selectReadAfterBurnTab()
                        }
                        "2" -> {
                            selectRedPacketTab()
                        }
                    }
                }
            })

            showTypeLabel(list[num].type, list[num].item_type, num + 1)
            when (list[num].type) {
                "0" -> {
                    selectNormalTab()
                }
                "1" -> {
                    selectReadAfterBurnTab()
                }
                "2" -> {
                    selectRedPacketTab()
                }
            }
        }
    }

    /**
     * Photos load into the ImageView and hide the player. Videos hide the image with INVISIBLE, so
     * it keeps its space, and get a Glide thumbnail loaded from the video URL with a query suffix.
     */
    private fun getView(bean: ImageListBean): View {
        //定义一个布局
        var view = View.inflate(this, R.layout.imaage_item4422, null)
        var ivGoods = view.findViewById(R.id.item_iv1) as ImageView
        var player = view.findViewById(R.id.jz) as MyJzvdStd
        if (bean.item_type == "1") {
            XImage.loadImage(ivGoods, bean.img_url, 1)
            player.visibility = View.GONE
        } else {
            ivGoods.visibility = View.INVISIBLE
            player.visibility = View.VISIBLE
            player.setUp(bean.img_url, 0, "")
            Glide.with(this@ImageExhibitionActivity2)
                .load(bean.img_url + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto")
                .into(player.thumbImageView)
        }

        ivGoods.onClick {
            if (bean.item_type == "1") {

            } else {

            }

        }


        //返回view对象
        return view
    }

    /**
     * Writes "pos/total" to the title and a label for the type and media kind. Any type other than
     * "1" or "2" gets the normal label.
     */
    private fun showTypeLabel(type: String, item_type: String, pos: Int) {

        tv_title.text = "$pos/${list.size}"
        when (type) {
            "1" -> {
                if (item_type == "1") {
                    text2.text = "(阅后即焚照片)"
                } else {
                    text2.text = "(阅后即焚视频)"
                }
            }
            "2" -> {
                if (item_type == "1") {
                    text2.text = "(红包照片)"
                } else {
                    text2.text = "(红包视频)"
                }
            }
            else -> {
                if (item_type == "1") {
                    text2.text = "(普通照片)"
                } else {
                    text2.text = "(普通视频)"
                }
            }
        }
    }

    override fun initData() {
        rv.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                num_p = position
            }
        })
        // The option overlay is a view toggled by visibility; tapping it closes it.
        dialog.onClick {
            dialog.visibility = View.GONE
        }
        // Read once here, so the value is fixed for the life of the screen. Sex "1" hides the
        // red-packet option entirely.
        val sex = MMkvUtils.getMMkvData("sex", "0")
        // Opens the overlay with wording that matches the page at num_p.
        xg.onClick {
            if (list[num_p].item_type == "1") {
                pt.text = "普通照片"
                if (sex == "1") {
                    hb.visibility = View.GONE
                    chcek3.visibility = View.GONE
                    hbts.visibility = View.GONE
                } else {
                    hb.text = "红包照片"
                    hb.visibility = View.VISIBLE
                    chcek3.visibility = View.GONE
                    hbts.visibility = View.VISIBLE
                }

            } else {
                pt.text = "普通视频"
                if (sex == "1") {
                    hb.visibility = View.GONE
                    chcek3.visibility = View.GONE
                    hbts.visibility = View.GONE
                } else {
                    hb.text = "红包视频"
                    hb.visibility = View.VISIBLE
                    chcek3.visibility = View.GONE
                    hbts.visibility = View.VISIBLE
                }

            }
            dialog.visibility = View.VISIBLE
        }
        // Requests only when the type actually changes. image_type is set before the request, so
        // setData3 applies the new value.
        pt.onClick {
            if (image_type != 0) {
                image_type = 0
                getNet()
            }
        }
        fs.onClick {
            if (image_type == 1) {
                return@onClick
            }
            image_type = 1
            getNet()
        }
        // Unverified users (is_state "2") get the authentication prompt instead of a type change.
        hb.onClick {
            if (is_state == "2") {
                getDialogDate("真人认证后可选择红包图片/视频")
            } else {
                if (image_type == 2) {
                    return@onClick
                }
                image_type = 2
                getNet()
            }
        }
        cancle.onClick {
            dialog.visibility = View.GONE
        }
        del.onClick {
            // Deletes only after confirmation; the reply reaches setData(String) with num still
            // pointing at the deleted page.
            DialogUtils.newInstance().Show(this@ImageExhibitionActivity2, "是否确认删除该照片?", object : DialogCallBack {
                override fun onConfirm() {
                    val params2 = HttpParams()
                    params2.put("token", AccountUtils.getUserToken())
                    params2.put("id", list[num].id)
                    mPresenter.getData2("/Api/User/del_photo", params2)
                }

            })
        }
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // The reply arrives in setData(ArrayList), which builds the pages.
        mPresenter.getData("/Api/User/get_album_list", params)

    }

    /**
     * Builds a custom AlertDialog with a transparent window background. Confirm opens one of two
     * authentication activities, chosen by the stored sex.
     */
    @SuppressLint("SetTextI18n")
    fun getDialogDate(message: String) {
        val inflate = LayoutInflater.from(this).inflate(R.layout.item_customts122, null);
        var tv_confirm = inflate.findViewById<TextView>(R.id.tv_confirm);
        var tv_no = inflate.findViewById<TextView>(R.id.tv_no);
        // This title id comes from the EaseUI resources, not the app's own R.
        var tv_title = inflate.findViewById<TextView>(EaseR.id.tv_title);
        tv_title.text = message;
        var create = AlertDialog.Builder(this).create();
        val window = create.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        create.setView(inflate);
        tv_confirm.onClick {
            create.dismiss()
            if (MMkvUtils.getMMkvData("sex", "0") == "1") {
                startActivity<AuthenticationActivity>()
            } else {
                startActivity<Authentication2Activity>()
            }

        }
        tv_no.onClick {
            create.dismiss()
        }
        create.show();
    }

    /**
     * Each select*Tab helper highlights one label, shows its check mark and sets image_type. Page
     * changes call them too, so image_type always matches the shown item's type.
     */
    private fun selectRedPacketTab() {
        hb.setTextColor(Color.parseColor("#FF9736"))
        fs.setTextColor(Color.parseColor("#333333"))
        pt.setTextColor(Color.parseColor("#333333"))
        chcek1.visibility = View.GONE
        chcek2.visibility = View.GONE
        chcek3.visibility = View.VISIBLE
        image_type = 2
    }

    private fun selectReadAfterBurnTab() {
        fs.setTextColor(Color.parseColor("#FF9736"))
        pt.setTextColor(Color.parseColor("#333333"))
        hb.setTextColor(Color.parseColor("#333333"))
        chcek1.visibility = View.GONE
        chcek2.visibility = View.VISIBLE
        chcek3.visibility = View.GONE
        image_type = 1
    }

    /**
     * 选中普通标签
     */
    private fun selectNormalTab() {
        pt.setTextColor(Color.parseColor("#FF9736"))
        fs.setTextColor(Color.parseColor("#333333"))
        hb.setTextColor(Color.parseColor("#333333"))
        chcek1.visibility = View.VISIBLE
        chcek2.visibility = View.GONE
        chcek3.visibility = View.GONE
        image_type = 0
    }

    /**
     * Stays "0" until personal_center answers through setData4.
     */
    var is_state = "0"
    /**
     * Sends the type change for the current page (list[num]), not for num_p.
     */
    private fun getNet() {
        val params2 = HttpParams()
        params2.put("token", AccountUtils.getUserToken())
        params2.put("id", list[num].id)
        params2.put("type", image_type)
        mPresenter.getData3("/Api/User/edit_photo", params2)
    }

    private fun getNet22() {

        val params2 = HttpParams()
        params2.put("token", AccountUtils.getUserToken())
        mPresenter.getData4("/Api/User/personal_center", params2)
    }


    /**
     * start and onRestart both refresh is_state, so returning from authentication updates the
     * red-packet check.
     */
    override fun start() {
        getNet22()
    }

    override fun onRestart() {
        super.onRestart()
        getNet22()
    }

    /**
     * Releases video players so nothing keeps playing while the activity is in the background.
     */
    override fun onPause() {
        super.onPause()
        JZVideoPlayer.releaseAllVideos()
    }

    override fun onBackPressed() {
        // The video player handles back first; the activity closes only when the player does not
        // consume it.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Serves prebuilt page views. getCount uses ivGoodsList, while instantiateItem reads the outer
     * list2; setData(list) passes list2 itself, so both refer to the same list.
     */
    inner class GoodsAdapter(
        var context: Context, var ivGoodsList: ArrayList<View>
    ) : PagerAdapter() {

        override fun getCount(): Int {
            return ivGoodsList.size
        }

        /**
         * Each page object is its own View, so identity comparison is enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(list2[position])
            return list2[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

            (container as ViewPager).removeView(`object` as View)
        }

        /**
         * Treats every page as changed, so notifyDataSetChanged after a delete re-instantiates
         * pages at their new indices.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_image_exhibition
    }
}
