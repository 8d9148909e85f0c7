/*
 * Shows the user's album items one per page in a ViewPager and lets the user change an item's type
 * (normal, burn-after-reading or red packet) or delete it. initData wires the page listeners, the
 * type chooser and the delete button, then asks the presenter for the album list. The presenter
 * answers through the setData overloads, setData3 and setData4. The list field holds item data and
 * list2 holds page views, kept in the same order, and num holds the shown page index that every
 * edit and delete request uses. The three tab helpers keep image_type equal to the current item's
 * type, so tab clicks send a request only when the chosen type differs.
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
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity2
import com.dorromex.yiguo.base.IBaseView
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

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_image_exhibition.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ImageExhibitionActivity : BaseActivity2(), ImageExhibitionContract.View {
    /**
     * Called after an edit_photo request succeeds. It writes the new image_type into
     * list[num].type so the label is still right when the user swipes back, then highlights the
     * matching tab and sets the label. Here 1 is burn-after-reading, 2 is red packet and any other
     * value counts as normal; item_type "1" means a photo and anything else a video.
     */
    override fun setData3(info: String) {
        ToastUtils.myToast(info)
        var item_type = list[num].item_type
        list[num].type = image_type.toString()

        when (image_type) {
            1 -> {
                selectAfterReadTab()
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
     * Stores the verification state from personal_center; the red packet tab checks it for the
     * value "2" before allowing the change.
     */
    override fun setData4(info: MyInfoBean) {
        is_state = info.is_state
    }

    /**
     * Called after del_photo succeeds. It removes list[num], then shows the label for the page
     * that takes its place, using the already reduced list size. Example: with three items and num
     * 2, two remain and num equals the size, so the label reads 2/2 from index 1. With num 0, it
     * reads 1/2 from the item that moved into index 0, and that item's tab is selected.
     */
    override fun setData(info: String) {
        if (list.size != 1) {
            list.removeAt(num)
            try {
                if (num == list.size) {
                    updatePageLabel(list[num - 1].type, list[num - 1].item_type, num)
                } else {
                    updatePageLabel(list[num].type, list[num].item_type, num + 1)
                    when (list[num].type) {
                        "0" -> selectNormalTab()
                        "1" -> selectAfterReadTab()
                        "2" -> selectRedPacketTab()
                    }
                }
            } catch (e: Exception) {
                // If reading list[num] throws, the label falls back to the previous item.
                updatePageLabel(list[num - 1].type, list[num - 1].item_type, num)

            }
        } else {
            // Removing the only item leaves the list empty, so the activity finishes below.
            list.removeAt(num)
        }
        // Detaches the deleted page's view from the pager while list2 still holds it at index num.
        mAdapter?.destroyItem(rv, num, list2[num])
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
     * Receives the album list, builds one page view per item into list2 in the same order as list,
     * binds the adapter and opens the page at num from the intent, so num must index an existing
     * item. An empty list builds nothing and leaves the pager without an adapter.
     */
    override fun setData(info: ArrayList<ImageListBean>) {
        list = info
        if (list.size > 0) {
            list.forEach {
                list2.add(getView(it))
            }
            mAdapter = GoodsAdapter(this, list2)
            rv.adapter = mAdapter
            //滑动监听
            rv.setCurrentItem(num)
            // This listener keeps num, the label and the tab in step with the selected page; the
            // listener added in initData runs alongside it and tracks num_p.
            rv.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                //当被选中时执行
                override fun onPageSelected(position: Int) {
                    // Stops playback from the page just left before the new page is set up.
                    JZVideoPlayer.releaseAllVideos()//释放视频
                    num = position
                    val type = list[position].type
                    val itemType = list[position].item_type
                    updatePageLabel(type, itemType, position + 1)
                    // There is no else branch, so an unknown type keeps the previous tab and
                    // image_type.
                    when (list[position].type) {
                        "0" -> {
                            selectNormalTab()
                        }
                        "1" -> {
                            selectAfterReadTab()

                        }
                        "2" -> {
                            selectRedPacketTab()

                        }
                    }
                }
            })
            // The listener is attached after setCurrentItem, so it never reports this first page;
            // its label and tab are set here directly.
            updatePageLabel(list[num].type, list[num].item_type, num + 1)
            when (list[num].type) {
                "0" -> {
                    selectNormalTab()

                }
                "1" -> {
                    selectAfterReadTab()

                }
                "2" -> {
                    selectRedPacketTab()

                }
            }
        }
    }

    var mAdapter: GoodsAdapter? = null
    var list3 = ArrayList<ImageListBean>()
    var listiamge = ArrayList<String>()
    /**
     * Builds a standalone page view for one item. For item_type "1" it loads the image and hides
     * the player. Otherwise the image stays INVISIBLE, the player gets the item URL, and Glide
     * loads a thumbnail from the same URL with a query asking the storage service for a video
     * snapshot.
     */
    private fun getView(bean: ImageListBean): View {
        val view = View.inflate(this@ImageExhibitionActivity, R.layout.imaage_item44, null)
        val itemIv = view.findViewById<ImageView>(R.id.item_iv)
        val image2 = view.findViewById<ImageView>(R.id.image2)
        val item_std = view.findViewById<MyJzvdStd>(R.id.item_std)
        if (bean.item_type == "1") {
            XImage.loadImage(itemIv, bean.img_url, 1)
            item_std.visibility = View.GONE
        } else {
            itemIv.visibility = View.INVISIBLE
            item_std.visibility = View.VISIBLE
            item_std.setUp(
                bean.img_url,
                0, ""
            )
            Glide.with(this)
                .load(
                    bean.img_url
                            + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto"
                ).into(
                    item_std.thumbImageView
                )
        }
        itemIv.onClick {
            if (bean.item_type == "1") {

            }
        }


        return view

    }

    /**
     * Sets the counter to the one-based pos over the current list size, plus the type label; any
     * type other than "1" or "2" shows as normal.
     */
    private fun updatePageLabel(type: String, itemType: String, pos: Int) {
        tv_title.text = "$pos/${list.size}"
        when (type) {
            "1" -> {
                if (itemType == "1") {
                    text2.text = "(阅后即焚照片)"
                } else {
                    text2.text = "(阅后即焚视频)"
                }
            }
            "2" -> {
                if (itemType == "1") {
                    text2.text = "(红包照片)"
                } else {
                    text2.text = "(红包视频)"
                }
            }
            else -> {
                if (itemType == "1") {
                    text2.text = "(普通照片)"
                } else {
                    text2.text = "(普通视频)"
                }

            }
        }
    }

    /**
     * Serves the prebuilt views from list2 rather than inflating per position. ivGoodsList is the
     * same list object that setData passes in, so getCount follows list2 as it shrinks.
     */
    inner class GoodsAdapter : PagerAdapter {

        var context: Context
        var ivGoodsList: ArrayList<View>

        constructor(context: Context, ivGoodsList: ArrayList<View>) {
            this.context = context
            this.ivGoodsList = ivGoodsList
        }

        override fun getCount(): Int {
            return ivGoodsList.size
        }

        //销毁view对象
        override fun destroyItem(
            container: ViewGroup,
            position: Int, `object`: Any
        ) {
            (container as ViewPager).removeView(`object` as View)
        }

        //创建view对象
        override fun instantiateItem(container: ViewGroup, position: Int): View {

            // Adds the stored view itself, so destroyItem must detach it before it can be added
            // again, since a view can have only one parent.
            container.addView(list2[position])
            return list2[position]
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // The identity check works because instantiateItem returns the view object itself as
            // the page key.
            return view === `object`
        }

        override fun getItemPosition(`object`: Any): Int {
            // Makes notifyDataSetChanged drop and recreate every page, which the delete path needs
            // because positions shift after a removal.
            return POSITION_NONE
        }

    }

    /**
     * is_state is the server's verification state, and image_type is the current item's type as
     * the tabs show it (0, 1 or 2). num is the page index used by edit and delete requests, and
     * num_p is the index the initData listener keeps for the type chooser.
     */
    var is_state = "0"
    var image_type = 0
    var num = 0
    var num_p = 0
    override fun initView() {

        iv_left.onClick {
            hideKeyboard(this@ImageExhibitionActivity)
            finish()
        }
        // The starting page index comes from the caller and is used once the album list arrives.
        num = intent.getIntExtra("num", 0)
    }


    /**
     * list and list2 must stay index-aligned: page i's view in list2 shows item i of list.
     */
    var list = ArrayList<ImageListBean>()
    var list2 = ArrayList<View>()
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

                // num_p starts at 0 and changes only here, on a page change.
                num_p = position
            }
        })
        dialog.onClick {
            dialog.visibility = View.GONE
        }
        // Read once; a value of "1" hides the red packet option in the chooser.
        val sex = MMkvUtils.getMMkvData("sex", "0")
        // Opens the type chooser overlay and names the options photo or video by the item_type of
        // the item at num_p.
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
        // Each tab sends edit_photo only for a real change; setData3 then updates the tabs and
        // label.
        pt.onClick {
            if (image_type != 0) {
                image_type = 0
                getNet()
            }

        }

        fs.onClick {
            if (image_type != 1) {
                image_type = 1
                getNet()
            }

        }
        // With is_state "2", the red packet type is refused and the verification prompt is shown
        // instead.
        hb.onClick {
            if (is_state == "2") {
                getDialogDate("真人认证后可选择红包图片/视频")
            } else {
                if (image_type != 2) {
                    image_type = 2
                    getNet()
                }
            }

        }
        cancle.onClick {
            dialog.visibility = View.GONE
        }
        // Deletes the item at num after confirmation; the reply arrives in setData(String).
        del.onClick {
            DialogUtils.newInstance().Show(
                this@ImageExhibitionActivity,
                "是否确认删除该照片?",
                object : DialogCallBack {
                    override fun onConfirm() {
                        val params = HttpParams()
                        params.put("token", AccountUtils.getUserToken())
                        params.put("id", list[num].id)
                        mPresenter.getData2("/Api/User/del_photo", params)
                    }

                })
        }
        // The album request goes last, after all listeners and clicks are wired.
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/User/get_album_list", params)
    }

    /**
     * Shows a prompt with a custom layout on a transparent window background. Confirm opens
     * AuthenticationActivity when the stored sex is "1" and Authentication2Activity otherwise;
     * cancel only dismisses.
     */
    @SuppressLint("SetTextI18n")
    fun getDialogDate(message: String) {
        val view = LayoutInflater.from(this).inflate(R.layout.item_customts122, null)
        val tvQueding = view.findViewById<TextView>(R.id.tv_queding)
        val tvNo = view.findViewById<TextView>(R.id.tv_no)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.setText(message)
        val builder = AlertDialog.Builder(this).create()
        val window = builder.window
        if (window != null) {
            // 设置透明背景
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        builder.setView(view)
        tvQueding.onClick{
            builder.dismiss()
            if (MMkvUtils.getMMkvData("sex", "0") == "1") {
                startActivity<AuthenticationActivity>()
            } else {
                startActivity<Authentication2Activity>()
            }
        }

        tvNo.onClick{
            if (builder != null) {
                builder.dismiss()
            }
        }
        builder.show()
    }

    /**
     * Each tab helper recolors the three tabs, shows only its own check mark and sets image_type,
     * so a later click on the same tab sends no request.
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

    private fun selectAfterReadTab() {
        fs.setTextColor(Color.parseColor("#FF9736"))
        pt.setTextColor(Color.parseColor("#333333"))
        hb.setTextColor(Color.parseColor("#333333"))
        chcek1.visibility = View.GONE
        chcek2.visibility = View.VISIBLE
        chcek3.visibility = View.GONE
        image_type = 1
    }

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
     * Refreshes is_state on returning from another screen, such as the verification activity
     * opened by getDialogDate.
     */
    override fun onRestart() {
        super.onRestart()
        getNet22()
    }

    /**
     * Sends the item at num with the chosen image_type, which is already changed before the reply
     * comes.
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("id", list[num].id)
        params.put("type", image_type)

        mPresenter.getData3("/Api/User/edit_photo", params)
    }

    private fun getNet22() {

        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData4("/Api/User/personal_center", params)
    }

    /**
     * The lazy delegate is declared before the init block so that it exists when init runs; the
     * presenter is created and attached during construction.
     */
    private val mPresenter by lazy { ImageExhibitionPresenter(this) }

    init {
        mPresenter.attachView(this)

    }

    override fun layoutId(): Int {
        return R.layout.activity_image_exhibition
    }

    override fun start() {
        getNet22()
    }

    /**
     * Releases videos whenever the activity leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        JZVideoPlayer.releaseAllVideos()

    }

    /**
     * JZVideoPlayer.backPress returns true when the player has handled the press, so the activity
     * closes only otherwise.
     */
    override fun onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()

    }

    override fun onDestroy() {
        super.onDestroy()

        mPresenter.detachView()

    }

}
