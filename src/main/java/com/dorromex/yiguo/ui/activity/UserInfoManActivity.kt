/*
 * Shows a member profile page, either another member's or the signed-in user's own page, with a
 * dynamics list under a large header of profile details. initView inflates the header through
 * initHeadView, fills the lateinit header fields, and wires the adapters and click handlers;
 * onResume, pull-to-refresh and several callbacks then ask the presenter for the profile through
 * getData. setData copies the result into the state fields and redraws the header, then requests
 * the first page of dynamics, which setHomeDynamic adds to the list only when apply_status is 1.
 * Later presenter callbacks flip local flags such as follow_status, like_status and is_black, or
 * reload the profile. Whether the page is the user's own is decided by comparing member_id with
 * the stored "user_member_id" preference.
 */
package com.dorromex.yiguo.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hyphenate.easeui.domain.EaseUser
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.ImageUserAdapter
import com.dorromex.yiguo.adapter.UserDAdapter
import com.dorromex.yiguo.adapter.UserPAdapter
import com.dorromex.yiguo.base.BaseActivity2
import com.dorromex.yiguo.bean.CommentTagBean
import com.dorromex.yiguo.bean.UserInfoBean
import com.dorromex.yiguo.bean.UserInfoDynamicBean
import com.dorromex.yiguo.ease.DemoHelper
import com.dorromex.yiguo.mvp.contract.UserInfoManContract
import com.dorromex.yiguo.mvp.presenter.UserInfoManPresenter
import com.dorromex.yiguo.ui.easeui.ChatActivity
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.utils.eventBus.MessageEvent
import com.dorromex.yiguo.utils.ossoperator.OSSOperUtils
import com.dorromex.yiguo.widget.MyDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_user_info_man.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Acts as the view for UserInfoManPresenter, which the init block attaches as soon as the activity
 * is constructed, so presenter callbacks such as setData, follow and addLiske all arrive on this
 * instance.
 */
class UserInfoManActivity : BaseActivity2(),UserInfoManContract.View {
    /**
     * Filled from the required "member_id" intent extra in initView and sent with every presenter
     * request; when it equals the stored "user_member_id", the page is treated as the user's own.
     */
    var member_id= ""
    /**
     * Taken from the optional "use_visited" intent extra, with "0" as the fallback, and passed
     * unchanged to every getData call.
     */
    var use_visited="0"
    var user_is_vip = "0"//是否是vip
    /**
     * addLiske reads it as the adapterd position whose like flag and count it raises when the like
     * type is not 1.
     */
    var index = 0
    /**
     * Compared with 1 to choose the filled or empty like icon; setData sets it from the profile
     * and addLiske sets it to 1.
     */
    var like_status=0
    /**
     * Copied from profile data and toggled between 0 and 1 by black() after each presenter
     * response.
     */
    var is_black = 0
    /**
     * Copied from profile data in setData; the tv_pingjiat click handler branches on it, and any
     * value outside 0 to 3 makes the click do nothing.
     */
    var comment_status = 0
    var is_first="0"
    var diamond_num = "0"//果币
    var emchat_username = ""
    var nick_name = ""
    var sex="0"//性别（1男2女）
    /**
     * Updated on every onScrolled call and checked by the idle-state load-more test, so a page
     * loads only if the last movement before stopping was a downward finger drag (dy > 0).
     */
    private var isSlidingToLeft = false                   //列表是否正在向上滑动
    var follow_status = 0
    //总距离
    var mDistanceY = 0f
    var chat_status = 0 //是否可以聊天
    var like_num = "0"
    var like_diamond = "0"//点赞需要的果币
    var month_unlock_num = "0"//本月允许解锁的照片数量
    /**
     * Unlike the other counters it is an Int, passed as-is to myDialog.JieSuo together with the
     * string month_unlock_num.
     */
    var unlock_num = 0//还可以解锁的照片数量
    var unlock_comment_time = "0" //解锁多少个小时后能评价
    var unlock_comment_money = "0"//评价需要的果币
    /**
     * Chooses the locked or unlocked header layout in setData for other members' pages and gates
     * whether setHomeDynamic shows any dynamics at all.
     */
    var apply_status=0
    var apply_view_time = "0"
    /**
     * Created in initView; setCommentTag and the album-unlock click both use it, so they must not
     * run before initView.
     */
    lateinit var myDialog : MyDialog
    /**
     * Assigned in initView and dereferenced with !! in onScrolled, so scrolling relies on initView
     * having run.
     */
    var lm: LinearLayoutManager? = null
    /**
     * Called by the presenter with the profile. It stops the refresh spinner, requests dynamics
     * page 1, copies the server fields into the state fields, syncs the chat contact cache, and
     * then redraws the header: sex-specific texts and images, certification tag, like and follow
     * buttons, details, comment tags, album lock bar, and finally the lock state chosen by
     * own-page check or apply_status.
     */
    override fun setData(info: UserInfoBean) {

        swipeRefreshLayout.isRefreshing = false
        ll_parent.visibility = View.VISIBLE
        // The first page of dynamics is requested as soon as profile data arrives, after the
        // page number p is reset to 1.
        p = 1
        mPresenter.get_home_member_dynamic_list(member_id, p)
        sex = info.sex
        user_is_vip = info.user_is_vip
        like_diamond = info.like_diamond
        unlock_comment_money = info.unlock_comment_money
        apply_view_time = info.apply_view_time

        photo_path = info.photo_path
        month_unlock_num = info.month_unlock_num
        unlock_num = info.unlock_num
        emchat_username = info.emchat_username
        nick_name = info.nick_name
        // The cached chat contact is rewritten with the new avatar and nickname only when it
        // already has an avatar and that avatar differs from photo_path; a contact with no avatar
        // is left untouched.
        val userInfo: EaseUser = DemoHelper.getInstance().getUserInfo(emchat_username)
        if(userInfo != null){
            if(userInfo.avatar != null){
                if(userInfo.avatar != photo_path){
                    var user =EaseUser(emchat_username)
                    user.avatar  = photo_path
                    user.nickname = nick_name
                    DemoHelper.getInstance().saveContact(user)
                }
            }
        }
        chat_status = info.chat_status
        is_black = info.is_black
        comment_status = info.comment_status
        album_price = info.album_price
        member_certification_type = info.member_certification_type
        // Stored in preferences so other screens can read the viewed member's certification type.
        PreferenceUtils.putString("member_certification_type", member_certification_type)
        is_first = info.is_first
        diamond_num = info.diamond_num
        apply_status =info.apply_status
        unlock_comment_time = info.unlock_comment_time
        PreferenceUtils.putString("user_is_vip", info.user_is_vip) //本人是否是vip
        // Only "1" takes the first branch; every other sex value, including an empty string, takes
        // the second.
        if(info.sex == "1"){
            tv_sex_un.text = "他设置了相册锁"

            // A photo path containing the default image name shows the local placeholder instead
            // of loading the remote image.
            if(info.photo_path.contains("/man.png")){
                iv_head.setImageResource(R.mipmap.grzy_defaultbg)
            }else{
                XImage.headImageMen(iv_head, info.photo_path)
            }
            val drawable = resources.getDrawable(R.mipmap.com_icon_gfz_b)
            tv_gz_count.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
            ll_bj.visibility = View.GONE//TA男生不显示他的评价tag
            rv_p.visibility = View.GONE
            // Certification values other than "0", "1" and "2" hide the tag entirely.
            if(info.certification_type =="2"){//真人&男神
                tv_certification_type.visibility = View.VISIBLE
                tv_certification_type.text = "TA已获得异果官方男神称号"
                tv_certification_type.setBackgroundColor(Color.parseColor("#8B76F9"))
                val drawable = resources.getDrawable(R.mipmap.com_icon_nsrz_w1)
                tv_certification_type.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
            }else if(info.certification_type =="0"){//未真人认证
                tv_certification_type.visibility = View.VISIBLE
                tv_certification_type.text = "TA还未进行真人认证"
                tv_certification_type.setBackgroundColor(Color.parseColor("#D8D8D8"))
                val drawable = resources.getDrawable(R.mipmap.com_icon_wrz)
                tv_certification_type.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
            }else if(info.certification_type =="1"){//已真人认证在线认证
                tv_certification_type.visibility = View.VISIBLE
                tv_certification_type.text = "TA已通过在线人脸识别认证"
                tv_certification_type.setBackgroundColor(Color.parseColor("#76B5E8"))
                val drawable = resources.getDrawable(R.mipmap.com_icon_zrrz_w)
                tv_certification_type.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
            }else{
                tv_certification_type.visibility = View.GONE
            }

        }else{
            tv_sex_un.text = "她设置了相册锁"
            ll_bj.visibility = View.VISIBLE
            rv_p.visibility = View.VISIBLE
            if(info.photo_path.contains("/woman.png")){
                iv_head.setImageResource(R.mipmap.grzy_defaultbg1)
            }else{
                XImage.headImageWomen(iv_head, info.photo_path)
            }
            val drawable = resources.getDrawable(R.mipmap.com_icon_gmz_b)
            tv_gz_count.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
            if(info.certification_type =="2"){//真人&女神
                tv_certification_type.visibility = View.VISIBLE
                tv_certification_type.text = "TA已获得异果官方女神称号"
                tv_certification_type.setBackgroundColor(Color.parseColor("#F87A8F"))
                val drawable = resources.getDrawable(R.mipmap.com_icon_nsrz_w)
                tv_certification_type.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
            }else if(info.certification_type =="0"){//未真人认证
                tv_certification_type.visibility = View.VISIBLE
                tv_certification_type.text = "TA还未进行真人认证"
                tv_certification_type.setBackgroundColor(Color.parseColor("#D8D8D8"))
                val drawable = resources.getDrawable(R.mipmap.com_icon_wrz)
                tv_certification_type.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
            }else if(info.certification_type =="1"){//已真人认证在线认证
                tv_certification_type.visibility = View.VISIBLE
                tv_certification_type.text = "TA已通过在线人脸识别认证"
                tv_certification_type.setBackgroundColor(Color.parseColor("#76B5E8"))
                val drawable = resources.getDrawable(R.mipmap.com_icon_zrrz_w)
                tv_certification_type.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
            }else{
                tv_certification_type.visibility = View.GONE
            }

        }
        like_status = info.like_status
        follow_status = info.follow_status
        tv_z.text = info.like_num
        like_num = info.like_num
        // Any like_status other than 1 shows the empty like icon.
        if(like_status == 1){
            iv_z.setImageResource(R.mipmap.common_icon_zan_s) }else{
            iv_z.setImageResource(R.mipmap.common_icon_zan_n)
        }

        // Any follow_status other than 1 shows the follow label; follow() later toggles between 0
        // and 1 on its own.
        if(follow_status == 1){
            val drawable = resources.getDrawable(R.mipmap.com_btn_sc_s)
            tv_follow_status.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
            tv_follow_status.text = "取消关注"
        }else{
            tv_follow_status.text = "加入关注"
            val drawable = resources.getDrawable(R.mipmap.com_btn_sc_n)
            tv_follow_status.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
        }
        tv_name.text = info.nick_name
        if(info.is_vip == "1"){
            iv_is_vip.visibility = View.VISIBLE
        }else{
            iv_is_vip.visibility = View.GONE
        }

        tv_gz_count.text = info.integral_num

        // Joins three fields with separators, for example city "A", age "25", work "B" becomes
        // "A·25岁·B".
        tv_address_age.text = info.location_city +"·"+info.age+"岁·"+info.work
        tv_time.text = info.distance_text +"·"+info.online_text
        // The adapter receives the count of album photos beyond those in album_list, for example
        // album_number "12" with 8 listed gives 4; toInt throws if album_number is not an integer
        // string.
        adapter.setCount2(info.album_number.toInt()-info.album_list.size)

        adapter.setNewData(info.album_list)
        tv_constellation.text = info.constellation

        // An empty height hides the view, but its text is still set on the next line.
        if(info.height.length == 0){
            tv_height.visibility = View.GONE
        }
        tv_height.text = info.height
        if(info.weight.length == 0){
            tv_weight.visibility = View.GONE
        }
        tv_weight.text = info.weight
        // Uses the sex field assigned from info.sex at the top of this method, so the label prefix
        // follows the same rule as the branch above.
        if(sex == "1"){
            tv_body.text = "年收入："+info.body
        }else{
            tv_body.text = "魅力部位："+info.body
        }
        tv_city_name.text = "常驻："+info.city_name
        tv_program_type.text = "交友节目："+info.program_type
        tv_expected_object.text = "期待对象："+info.expected_object

        tv_slogan.text = info.slogan

        // With no comment tags the tag list is hidden, and the empty-state text appears only when
        // sex is not "1".
        if(info.comment_list.isEmpty()){
            if(sex != "1"){
                tv_l_pj.visibility = View.VISIBLE
            }
            rv_p.visibility = View.GONE
        }else{
            rv_p.visibility = View.VISIBLE

            adapterp.setNewData(info.comment_list)
        }

        // Kept as a string; the scroll listener parses it with Integer.parseInt to decide whether
        // more dynamics can be loaded.
        dynamic_count = info.dynamic_count
        tv_dynamic_count.text = info.dynamic_count+"条动态"

        // An album_status of 1 always hides the lock bar; otherwise the bar appears only when
        // album_list is non-null and non-empty, with price text that depends on sex.
        if(info.album_status == 1){//公开相册
            ll_album_status.visibility = View.GONE
        }else{
            if(info.album_list != null){
                if(info.album_list.size >0){
                    ll_album_status.visibility = View.VISIBLE

                    tv_album_lock.text = info.album_text
                    if(info.sex == "1"){
                        tv_album_lock_price.text = "解锁他的相册("+info.album_price+"果币) 会员免费"
                    }else{
                        tv_album_lock_price.text = "解锁她的相册("+info.album_price+"果币) 会员免费"
                    }
                }else{
                    ll_album_status.visibility = View.GONE
                }
            }else{
                ll_album_status.visibility = View.GONE
            }
        }

        // A show_id of "0" hides the tag; any other value shows the show_type_name.
        if(info.show_id == "0"){
            tv_show_id.visibility = View.GONE
        }else{
            tv_show_id.visibility = View.VISIBLE
            tv_show_id.text = "节目中："+info.show_type_name
        }

        // On the user's own page the content is always unlocked and the chat and detail buttons
        // are made clickable, regardless of apply_status.
        if(PreferenceUtils.getString("user_member_id") == member_id){
            rv_d.visibility = View.VISIBLE
            ll_lock.visibility = View.GONE
            ll_content.visibility = View.VISIBLE
            tv_ljsq.visibility = View.GONE
            tv_look_content.visibility = View.GONE
            ll_chat.setBackgroundResource(R.drawable.bg_user_info_text4)
            ll_chat.isClickable = true
            ll_yt.isClickable = true
            tv_lock.visibility = View.GONE
            ll_yt.setBackgroundResource(R.drawable.bg_user_info_text3)
        }else{
            // On another member's page only apply_status values 0 to 3 change the views; any other
            // value leaves them as the previous call or the layout set them.
            when(apply_status){
            0->{//0:已申请待确认 1:可查看 2:对方拒绝 3:对方设置限制
                    ll_lock.visibility = View.VISIBLE
                    ll_content.visibility = View.GONE
                    tv_ljsq.visibility = View.GONE
                    tv_look_content.visibility = View.GONE
                    tv_luck_title.text = "已发送申请，对方确认后你会收到消息提醒"
                ll_chat.setBackgroundResource(R.drawable.bg_user_info_text4_3)
                    ll_chat.isClickable = false
                    ll_yt.isClickable = false
                    tv_lock.visibility = View.VISIBLE
                    ll_yt.setBackgroundResource(R.drawable.bg_user_info_text3_1)


                }
            // Status 1 produces the same unlocked state as the own-page branch above.
            1->{
                    rv_d.visibility = View.VISIBLE
                     ll_lock.visibility = View.GONE
                    ll_content.visibility = View.VISIBLE
                    tv_ljsq.visibility = View.GONE
                    tv_look_content.visibility = View.GONE
                ll_chat.setBackgroundResource(R.drawable.bg_user_info_text4)
                ll_chat.isClickable = true
                    ll_yt.isClickable = true
                    tv_lock.visibility = View.GONE
                    ll_yt.setBackgroundResource(R.drawable.bg_user_info_text3)

                }
            2->{
                    ll_lock.visibility = View.VISIBLE
                    ll_content.visibility = View.GONE
                    tv_ljsq.visibility = View.VISIBLE
                    tv_look_content.visibility = View.VISIBLE
                    tv_luck_title.text = "她拒绝了您的申请,请重新申请。"
                ll_chat.setBackgroundResource(R.drawable.bg_user_info_text4_3)
                ll_chat.isClickable = false
                    ll_yt.isClickable = false
                    tv_lock.visibility = View.VISIBLE
                    ll_yt.setBackgroundResource(R.drawable.bg_user_info_text3_1)
                }
            3->{
                    ll_lock.visibility = View.VISIBLE
                    ll_content.visibility = View.GONE
                    tv_ljsq.visibility = View.VISIBLE
                    tv_look_content.visibility = View.VISIBLE
                    tv_luck_title.text = "她设置了限制"
                ll_chat.setBackgroundResource(R.drawable.bg_user_info_text4_3)
                ll_chat.isClickable = false
                    ll_yt.isClickable = false
                    tv_lock.visibility = View.VISIBLE
                    ll_yt.setBackgroundResource(R.drawable.bg_user_info_text3_1)
                }
            }
        }
    }

    var path = ""
    /**
     * Handles the image picker result. Only RESULT_OK with CHOOSE_REQUEST is handled, and only the
     * first selected item's compressed path is used; an empty path skips the upload. A one-item
     * key list and path list are built, the progress dialog is shown, and the upload runs with a
     * callback that receives the resulting image URL in buffer.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 图片、视频、音频选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    path =  selectList[0].compressPath
                    if(path.length >0){
                        var listKey = ArrayList<String>()
                        var listPath = ArrayList<String>()
                        val buffer = StringBuffer()
                        val id = PreferenceUtils.getString("id")
                        val time = System.currentTimeMillis()
                        // The object key and the URL appended to buffer share the same stored id
                        // and millisecond time, so the URL refers to the path the key uploads to.
                        listKey.add("yiguo/${id}/"+time+".jpg")
                        listPath.add(path)
                        buffer.append("https://img.cdn-host.example/yiguo/${id}/"+time+".jpg")
                        progressDialog?.show()
                        OSSOperUtils.newInstance(this@UserInfoManActivity).putObjectMethod2(listKey,listPath,VisitApplyUploadCallBack(this@UserInfoManActivity, buffer))
                    }
                }
            }
        }
    }
    /**
     * Shown in the album unlock price text and passed to myDialog.JieSuo when the price text is
     * clicked.
     */
    var album_price = "0"
    var member_certification_type="" //认证类型
    /**
     * Advances p before requesting, so setHomeDynamic sees p above 1 and appends instead of
     * replacing.
     */
    private fun onLoadMore() {
        p ++
        mPresenter.get_home_member_dynamic_list(member_id,p)
    }

    /**
     * Always ends the adapter's loading state first. When apply_status is not 1 the list is left
     * unchanged. Page 1 replaces the data and hides the section header when it is empty; later
     * pages are appended. mCurrentCounter then holds the total loaded count that the load-more
     * listener in initData compares with p * 20.
     */
    override fun setHomeDynamic(lists: List<UserInfoDynamicBean>) {
        adapterd?.loadMoreComplete()
        if(apply_status==1){
            if(p == 1){
                adapterd?.setNewData(lists)
                if(lists.isEmpty()){
                    ll_dt.visibility = View.GONE
                }else{
                    ll_dt.visibility = View.VISIBLE
                }
            }else{
                adapterd?.addData(lists)
            }
            mCurrentCounter = adapterd?.getData()!!.size
        }


    }

    /**
     * Toggles the button from its state before the click, so two quick responses would flip it
     * twice; it also re-enables the button that the click handler disabled while waiting.
     */
    override fun follow(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        tv_follow_status.isClickable = true
        if(follow_status == 0){//点击以后关注
            follow_status = 1
            tv_follow_status.text = "取消关注"
            val drawable = resources.getDrawable(R.mipmap.com_btn_sc_s)
            tv_follow_status.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
        }else{//点击以后取消
            tv_follow_status.text = "加入关注"
            follow_status = 0
            val drawable = resources.getDrawable(R.mipmap.com_btn_sc_n)
            tv_follow_status.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
        }
    }

    /**
     * 点赞成功
     */
    override fun addLiske(infp: String,type:Int) {
        ToastUtils.myToast(infp)
        if(type == 1){
            like_num = (like_num.toInt()+1).toString()
            tv_z.text = like_num
            like_status = 1
            is_first = "1"
            iv_z.setImageResource(R.mipmap.common_icon_zan_s)
        }else{
            adapterd!!.data[index].is_like = 1
            // The local val shadows the like_num field, so the profile's own count is not changed
            // in this branch.
            val like_num = adapterd!!.data[index].like_num.toInt()+1
            adapterd!!.data[index].like_num = like_num.toString()
            adapterd?.notifyDataSetChanged()
        }
        mPresenter.getData(member_id,lat,lng,use_visited)

    }

    /**
     * For type 1 it sets the filled icon again; otherwise it only redraws the dynamics list from
     * its current data.
     */
    fun onLikeError(type: Int) {
        if(type == 1){
            iv_z.setImageResource(R.mipmap.common_icon_zan_s)
        }else{
            adapterd?.notifyDataSetChanged()
        }
    }

    /**
     * A successful visit application only reloads the profile, and setData then redraws the header
     * for the new apply_status.
     */
    override fun add_member_visit_apply(infp: String) {
        mPresenter.getData(member_id,lat,lng,use_visited)
    }

    /**
     * Type "2" saves the member as a chat contact, reloads the profile, and asks for permissions,
     * which opens the chat once they are granted; any other type only reloads.
     */
    override fun unlock_member(infp: String, type: String) {
        if(type == "2"){
            var user =EaseUser(emchat_username)
            user.avatar  = photo_path
            user.nickname = nick_name
            DemoHelper.getInstance().saveContact(user)
            mPresenter.getData(member_id,lat,lng,use_visited)
            getPersimmions()
        }else{
            mPresenter.getData(member_id,lat,lng,use_visited)
        }
    }

    /**
     * The presenter calls this with the tag list after get_comment_tag, which the comment button
     * requests when comment_status is 1.
     */
    override fun setCommentTag(lists: List<CommentTagBean>) {
        myDialog.getDialogEvaluation(1,lists,member_id,unlock_comment_money)
    }

    /**
     * Flips is_black based on its value before the call.
     */
    override fun black(info: String) {
        ToastUtils.myToast(info)
        if(is_black == 1){
            is_black = 0
        }else{
            is_black = 1
        }
    }
    /**
     * 私聊权限
     */
    fun getPersimmions() {
        RxPermissions(this).requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO)
                .subscribe { permission ->
                    when {
                        permission.granted -> {
                            startActivity<ChatActivity>("userId" to emchat_username)
                        }
                        permission.shouldShowRequestPermissionRationale -> {
                            finish()

                        }
                        else -> {
                            finish()
                        }
                    }
                }

    }



    /**
     * Replaced by each setData and parsed as an integer by the scroll listener.
     */
    var dynamic_count = "0"

    override fun layoutId(): Int {
        return R.layout.activity_user_info_man
    }
    /**
     * Sets up views and listeners. The header must be inflated and added before anything reads the
     * lateinit header fields, and the dynamics adapter is attached to rv_d before the intent
     * extras are read and the buttons are shown or hidden for the own-page case.
     */
    override fun initView() {
        lng2 = PreferenceUtils.getString("lng")
        lat2 = PreferenceUtils.getString("lat")

        // initHeadView assigns every lateinit header field, so setData and the click wiring below
        // depend on this call running first.
        adapterd.addHeaderView(initHeadView())
        val footer = View.inflate(this,R.layout.list_item_footer,null)
        adapterd.addFooterView(footer)
        lm = LinearLayoutManager(this)
        rv_d.layoutManager = lm
        rv_d.adapter         = adapterd

        myDialog = MyDialog(this)
        adapterd!!.bindToRecyclerView(rv_d)

        // The !! makes a missing "member_id" extra throw when the activity starts.
        member_id     = intent.getStringExtra("member_id")!!
        if(intent.getStringExtra("use_visited") != null){
            use_visited = intent.getStringExtra("use_visited")!!
        }else{
            use_visited ="0"
        }

        if(member_id == PreferenceUtils.getString("user_member_id")){
            //个人主页隐藏点赞、关注等按钮
            ll_z.visibility          = View.INVISIBLE
            tv_follow_status.visibility = View.INVISIBLE
            bottom_rl.visibility = View.INVISIBLE
            iv_more.visibility = View.INVISIBLE
            tv_pingjiat.visibility = View.INVISIBLE
        }else{
            //非个人主页显示这些按钮
            ll_z.visibility          = View.VISIBLE
            tv_follow_status.visibility = View.VISIBLE
            bottom_rl.visibility = View.VISIBLE
            iv_more.visibility = View.VISIBLE
            tv_pingjiat.visibility = View.VISIBLE
        }
        iv_back.onClick { finish() }

        // Pull-to-refresh reloads only the profile; setData then requests dynamics page 1 again.
        swipeRefreshLayout.setOnRefreshListener{
            mPresenter.getData(member_id,lat2,lng2,use_visited)
        }
        //更多按钮点击事件
        iv_more.onClick{
            InitViewClickHandler(this@UserInfoManActivity).onClick(iv_more)
        }

        //评价他按钮点击事件
        tv_pingjiat.onClick {
            when(comment_status){//评价状态:0未私聊解锁，1可以评价,2已经评价,3未到可评价时间
                0->{
                    ToastUtils.myToast("你还没有私聊解锁她，无法评价她")
                }
                1->{
                    mPresenter.get_comment_tag(member_id)
                }
                2->{
                    ToastUtils.myToast("你已评价")
                }
                3->{
                    ToastUtils.myToast("解锁" + unlock_comment_time + "小时之后才能评价")
                }
            }
        }

        ll_z.onClick {
            LikeClickHandler(this@UserInfoManActivity).onClick()

        }

        rv.isNestedScrollingEnabled = true
        rv_p.isNestedScrollingEnabled = true
        // Album photos are laid out four per row.
        val layoutManager = GridLayoutManager(this, 4)
        rv.layoutManager = layoutManager
        rv.adapter         = adapter


        // Comment tags flow left to right in rows and wrap as their widths require.
        var manager= FlexboxLayoutManager(this)
        manager.flexDirection= FlexDirection.ROW
        manager.justifyContent = JustifyContent.FLEX_START
        rv_p.layoutManager = manager
        rv_p.adapter         = adapterp
        //点击跳转到男生的关于TA女生的关于TA界面
        ll_yt.onClick {
            // A sex of "1" opens AboutTaWomanActivity with the certification type; any other value
            // opens AboutTaActivity with user_is_vip.
            if(sex == "1"){
                startActivity<AboutTaWomanActivity>("member_certification_type" to member_certification_type,
                        "member_id" to member_id)
            }else{
                startActivity<AboutTaActivity>("is_vip" to user_is_vip,
                        "member_id" to member_id)
            }
        }
        //私聊按钮点击事件
        ll_chat.onClick {
            ChatClickHandler(this@UserInfoManActivity).onClick()

        }
        //立即申请按钮点击事件
        tv_ljsq.onClick {
            DateClickHandler(this@UserInfoManActivity).onClick()

        }
        //解锁他相册按钮点击事件
        tv_album_lock_price.onClick {
            // Passes the current unlock counts, prices and photo to the dialog;
            // AlbumUnlockCallBack receives its outcome.
            myDialog.JieSuo("1", month_unlock_num, member_certification_type, user_is_vip, album_price, photo_path, unlock_num, AlbumUnlockCallBack(this@UserInfoManActivity))
        }
        //关注按钮点击事件
        tv_follow_status.onClick {
            // The button stays disabled until follow() re-enables it, which blocks repeat requests
            // while one is pending.
            tv_follow_status.isClickable = false
            if(follow_status == 0){//点击以后关注
                mPresenter.follow(member_id, "0")
            }else{//点击以后取消
                mPresenter.follow(member_id, "1")
            }
        }
        // Any item click in the dialog reloads the profile with the stored coordinates.
        myDialog.setOnItemClickListener(object : MyDialog.OnItemClickListener {
            override fun onItemClick() {
                mPresenter.getData(member_id,lat2,lng2,use_visited)
            }
        })
    }
    /**
     * Fallback coordinates, replaced in initView by the "lat" and "lng" preferences.
     */
    var lat2 = "35.008282"
    var lng2 = "118.427175"
    /**
     * Reloads the profile every time the page returns to the foreground, so changes made on other
     * screens show up here.
     */
    override fun onResume() {
        super.onResume()
        Log.i("test", "onResume activity获得焦点" )
        mPresenter.getData(member_id,lat2,lng2,use_visited)
    }
    /**
     * Wires list interactions: load-more for dynamics, dynamic item clicks, and child clicks in
     * the album grid.
     */
    override fun initData() {

        adapterd?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // For example, with p at 1 and 15 items loaded, 15 < 20 ends loading; with 20
                // loaded, p becomes 2 and the next page is requested. mCurrentCounter only changes
                // when apply_status is 1.
                if (mCurrentCounter < p * 20) {
                    adapterd?.loadMoreEnd(true)
                } else {
                    this@UserInfoManActivity.p += 1
                    mPresenter.get_home_member_dynamic_list(member_id,p)
                }
            }
        },this@UserInfoManActivity.rv)
        // Opens the dynamic detail screen with the tapped item's id; position indexes
        // adapterd.data directly.
        adapterd.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                startActivity<DynamicDetailActivity>(
                        "ids" to adapterd.data[position].id)
            }
        }
        adapterd!!.onItemChildClickListener=InitDataItemClickListener(this@UserInfoManActivity)
        // The album grid opens the full-screen viewer on the user's own page and the photo viewer
        // for other members, passing the tapped position.
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                when(view.id){
                    R.id.iv_photo ->{
                        if (member_id == PreferenceUtils.getString("user_member_id")) {
                            startActivity<ImageExhibitionActivity2>("num" to i)
                        }else{
                            startActivity<LookPhotoActivity2>("member_id" to member_id,
                                    "index" to i)
                        }
                    }
                    R.id.iv_h ->{
                        if(member_id == PreferenceUtils.getString("user_member_id")){
                            // The own-page viewer gets the index counted from the end, for example
                            // 6 items with i = 1 gives num 5.
                            startActivity<ImageExhibitionActivity2>("num" to (adapter.data.size -i))
                        }else{
                            startActivity<LookPhotoActivity2>(
                                    "member_id" to member_id,
                                    "index" to i
                            )
                        }
                    }
                    R.id.ll_count ->{
                        //为自己的相册点击跳转到相册界面
                        if(member_id == PreferenceUtils.getString("user_member_id")){
                            startActivity<AlbumActivity>()
                        }else{
                            startActivity<PhotoAlbumActivity>("member_id" to member_id)
                        }
                    }
                }
            }
        })


    }


    /**
     * Adds a scroll listener to rv_d that handles manual load-more and fades the title bar in as
     * the header scrolls away.
     */
    override fun start() {
        rv_d.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // Loads more only when scrolling has stopped, the last item is fully visible, the
                // last movement was upward, the profile reports more than 10 dynamics, and the
                // adapter is not already loading more.
                // Integer.parseInt throws if dynamic_count is not a plain integer string.
                if (newState == RecyclerView.SCROLL_STATE_IDLE//滑动停止
                        && manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1
                        && isSlidingToLeft && Integer.parseInt(dynamic_count) > 10
                        && !adapterd.isLoading) {
                   onLoadMore()
                }
            }

            // Records the scroll direction and, while the header is the first visible item, maps
            // its scrolled distance to the title bar alpha.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                isSlidingToLeft = dy > 0             //dy > 0表示列表向上滑动
                when {
                    lm!!.findFirstVisibleItemPosition() == 0 -> {
                        // For example, a first child top of -250 gives mDistanceY 250 and an alpha
                        // of 0.25; at 1000 or more the bar is fully opaque.
                        mDistanceY = (-rv_d.getChildAt(0).top).toFloat()

                        if (mDistanceY <= 1000f) {
                            val scale = mDistanceY / 1000f
                            layout_title.alpha = scale

                            // Both branches set the same dark icons, so the scale check has no
                            // visible effect here.
                            if (scale < 0.2) {
                                iv_back.setImageResource(R.mipmap.navnar_icon_back_b)
                                iv_more.setImageResource(R.mipmap.grzx_icon_more_b)
                            } else {
                                iv_back.setImageResource(R.mipmap.navnar_icon_back_b)
                                iv_more.setImageResource(R.mipmap.grzx_icon_more_b)
                            }
                        } else {
                            layout_title.alpha = 1.0f
                            layout_title.isEnabled = true
                            iv_back.setImageResource(R.mipmap.navnar_icon_back_b)
                            iv_more.setImageResource(R.mipmap.grzx_icon_more_b)
                        }
                    }
                    // Once the header has scrolled out, the bar is forced opaque only when it is
                    // not already, which avoids resetting the images on every scroll event.
                    layout_title.alpha != 1.0f -> {
                        layout_title.alpha = 1.0f
                        layout_title.isEnabled = true
                        iv_back.setImageResource(R.mipmap.navnar_icon_back_b)
                        iv_more.setImageResource(R.mipmap.grzx_icon_more_b)
                    }
                }
            }
        })

    }
    /**
     * Created lazily, but the init block touches it during construction, so the presenter exists
     * and is attached before any lifecycle method runs.
     */
    val mPresenter: UserInfoManPresenter  by lazy { UserInfoManPresenter(this) }
    /**
     * The adapters are created on first access through their providers; initView and initData are
     * the first to touch them.
     */
    val adapter: ImageUserAdapter by lazy(ImageUserAdapterProvider)

    val adapterd: UserDAdapter by lazy(UserDAdapterProvider)

    private val adapterp: UserPAdapter by lazy(UserPAdapterProvider)
    init {
        mPresenter.attachView(this)
    }
    /**
     * photo_path lives in the companion object, so it is shared by every instance of this activity
     * and holds whatever the most recent setData wrote.
     */
    companion object{
        var photo_path ="" //头像

    }
    /**
     * Opts into EventBus delivery so onEvent below receives MessageEvent posts on the main thread.
     */
    override fun useEventBus() = true
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Only the exact message text "解锁照片" triggers a profile reload; every other message is
        // ignored.
        if(messageEvent.mesage == "解锁照片"){
            mPresenter.getData(member_id,lat,lng,use_visited)
        }

    }
    /**
     * Inflates the list header and assigns each header view to its lateinit field; the returned
     * view is added to adapterd in initView.
     */
    fun initHeadView():View{
        val headView = View.inflate(this,R.layout.userinfo_heat_list,null)

        tv_z =   headView.findViewById(R.id.tv_z)
        ll_z =  headView.findViewById(R.id.ll_z)
        ll_parent =  headView.findViewById(R.id.ll_parent)
        tv_follow_status =   headView.findViewById(R.id.tv_follow_status)
        tv_name =  headView.findViewById(R.id.tv_name)
        iv_is_vip =  headView.findViewById(R.id.iv_is_vip)
        tv_gz_count =   headView.findViewById(R.id.tv_gz_count)
        tv_address_age =  headView.findViewById(R.id.tv_address_age)
        tv_time =  headView.findViewById(R.id.tv_time)
        tv_certification_type =  headView.findViewById(R.id.tv_certification_type)
        tv_ljsq =   headView.findViewById(R.id.tv_ljsq)
        tv_sex_un =   headView.findViewById(R.id.tv_sex_un)
        rv =   headView.findViewById(R.id.rv)
        ll_album_status =  headView.findViewById(R.id.ll_album_status)
        tv_constellation =  headView.findViewById(R.id.tv_constellation)
        tv_height =  headView.findViewById(R.id.tv_height)
        iv_z =   headView.findViewById(R.id.iv_z)
        tv_weight =  headView.findViewById(R.id.tv_weight)
        tv_body = headView.findViewById(R.id.tv_body)
        tv_city_name =  headView.findViewById(R.id.tv_city_name)
        tv_program_type = headView.findViewById(R.id.tv_program_type)
        tv_expected_object =  headView.findViewById(R.id.tv_expected_object)
        tv_slogan =  headView.findViewById(R.id.tv_slogan)
        ll_bj =  headView.findViewById(R.id.ll_bj)
        tv_pingjiat =   headView.findViewById(R.id.tv_pingjiat)
        rv_p =  headView.findViewById(R.id.rv_p)
        tv_dynamic_count =   headView.findViewById(R.id.tv_dynamic_count)
        tv_show_id =  headView.findViewById(R.id.tv_show_id)
        ll_lock =   headView.findViewById(R.id.ll_lock)
        ll_content =  headView.findViewById(R.id.ll_content)
        tv_look_content =  headView.findViewById(R.id.tv_look_content)
        tv_luck_title =   headView.findViewById(R.id.tv_luck_title)
        tv_album_lock =  headView.findViewById(R.id.tv_album_lock)
        tv_album_lock_price = headView.findViewById(R.id.tv_album_lock_price)
        ll_dt =   headView.findViewById(R.id.ll_dt)
        tv_l_pj =  headView.findViewById(R.id.tv_l_pj)

        return headView
    }
    /**
     * These member fields take precedence over the same-named synthetic layout properties, so all
     * header access goes through the views inflated in initHeadView, and reading one before that
     * call throws UninitializedPropertyAccessException.
     */
    lateinit var tv_z: TextView
    lateinit var ll_z: LinearLayout
    lateinit var ll_parent: LinearLayout
    lateinit var tv_follow_status: TextView
    lateinit var tv_name: TextView
    lateinit var iv_is_vip: ImageView
    lateinit var tv_gz_count: TextView
    lateinit var tv_address_age: TextView
    lateinit var tv_time: TextView
    lateinit var tv_certification_type: TextView
    lateinit var tv_ljsq: TextView
    lateinit var tv_sex_un: TextView
    lateinit var rv: RecyclerView
    lateinit var ll_album_status: LinearLayout
    lateinit var tv_constellation: TextView
    lateinit var tv_height: TextView
    lateinit var iv_z: ImageView
    lateinit var tv_weight: TextView
    lateinit var tv_body: TextView
    lateinit var tv_city_name: TextView
    lateinit var tv_program_type: TextView
    lateinit var tv_expected_object: TextView
    lateinit var tv_slogan: TextView
    lateinit var ll_bj: LinearLayout
    lateinit var tv_pingjiat: TextView
    lateinit var rv_p: RecyclerView
    lateinit var tv_dynamic_count: TextView
    lateinit var tv_show_id: TextView
    lateinit var ll_lock: LinearLayout
    lateinit var ll_content: LinearLayout
    lateinit var tv_look_content: TextView
    lateinit var tv_luck_title: TextView
    lateinit var tv_album_lock: TextView
    lateinit var tv_album_lock_price: TextView
    lateinit var ll_dt: LinearLayout
    lateinit var tv_l_pj: TextView

}
