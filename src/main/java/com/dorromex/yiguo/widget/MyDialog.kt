/*
 * Builds and shows the app's pop-up prompts. Each method inflates its own layout into a new
 * AlertDialog, or a BottomSheetDialog for the more-actions menu, fills texts and visibility from
 * its arguments, then wires the buttons. A button either dismisses the dialog and opens another
 * screen with Anko's startActivity, or passes the click to a helper built from the dialog and,
 * where given, the caller's callback. The only state kept between calls is the context and one
 * optional listener. getDialogEvaluation's confirm button posts the chosen tags through
 * member_chat_comment, and a successful reply with a message notifies that listener, so the
 * listener must be set before the reply arrives.
 */
package com.dorromex.yiguo.widget

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.EvaluationAdapter
import com.dorromex.yiguo.bean.CommentTagBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.ui.activity.AuthenticationOneActivity
import com.dorromex.yiguo.ui.activity.AuthenticationZR2Activity
import com.dorromex.yiguo.ui.activity.AuthenticationZRActivity
import com.dorromex.yiguo.ui.activity.RechargeActivity
import com.dorromex.yiguo.ui.activity.ReportActivity
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogCallBack2
import com.dorromex.yiguo.utils.DiaogCallBackM
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.XImage
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick
import kotlin.jvm.internal.Ref

/**
 * Keeps only the context, which every method uses to inflate layouts, build dialogs and start
 * activities. It must be able to show windows, such as an Activity. No method caches a dialog, so
 * each call builds a new one, and calling a method twice shows two dialogs.
 */
class MyDialog (internal var context: Context) {

    /**
     * Shows a one-button reminder. The right button is the only view given a handler, and its
     * click goes to a helper built from the dialog and callBack.
     */
    fun getQingkong(callBack: DialogCallBack) {
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent, so the root's own layout params are not applied until setView
        // places the view inside the dialog.
        val v = inflater.inflate(R.layout.my_dialog_remind, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            // A transparent window background removes the default dialog frame, so only the
            // inflated layout's own shapes and corners show. The window can be null, so it is
            // checked before use.
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)

        //右边点击事件
        tv_right.onClick { MyDialogGetQingkong1(alertDialog, callBack).invoke() }
        // setView and the click wiring come before show(), so the dialog opens with its filled
        // layout and live buttons.
        alertDialog.show()

    }

    /**
     * Two-button confirm dialog. The title, the message and the right button's label come from the
     * caller, and the left button keeps its label from the layout. Only the right button's helper
     * receives callBack. The left button's helper gets just the dialog, so nothing reaches the
     * caller through callBack from that side.
     */
    fun getDialog(callBack: DialogCallBack, title: String, message: String, right: String) {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog_m, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var tv_left = v.findViewById(R.id.tv_no) as TextView
        var tv_title = v.findViewById(R.id.tv_title) as TextView    //标题
        var tv_message = v.findViewById(R.id.tv_message) as TextView    //内容
        tv_title.setText(title)
        tv_message.setText(message)
        tv_right.setText(right)
        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)
//右边点击事件
        tv_right.onClick { MyDialogGetDialog1(alertDialog, callBack).invoke() }
        //左边点击事件
        tv_left.onClick { MyDialogGetDialog2(alertDialog).invoke() }
        alertDialog.show()

    }

    fun getDialogDate(apply_view_time: String, callBack: DialogCallBack) {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var iv_colos = v.findViewById(R.id.iv_colos) as ImageView
        var tv_title = v.findViewById(R.id.tv_title) as TextView
        var tv_message = v.findViewById(R.id.tv_message) as TextView
        // apply_view_time is inserted as plain text. For example, "5" makes the message end with
        // "…长按屏幕查看的5秒后焚毁", meaning the photo is destroyed 5 seconds after the other person
        // long-presses to view it. No number check is made.
        tv_message.setText("申请查看需给对方发一张你的照 片。放心，你的照片会在对方长按 屏幕查看的" + apply_view_time + "秒后焚毁")
        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)

        //右边点击事件
        tv_right.onClick { MyDialogGetDialogDate1(alertDialog, callBack).invoke() }

        // The close icon's helper gets only the dialog, not callBack.
        iv_colos.onClick { MyDialogGetDialogDate2(alertDialog).invoke() }

        alertDialog.show()

    }

    /**
     * Bottom-sheet menu with share, report, blacklist and cancel entries. Only the blacklist
     * entry's text depends on is_black. Each entry's click is passed to a handler built by a
     * helper.
     */
    fun moreDialog(is_black: Int, callBack: DiaogCallBackM.CallBack) {
        val mView = LayoutInflater.from(context).inflate(R.layout.dialog_item_more, null);
        var tv_cancle = mView.findViewById(R.id.tv_cancle) as TextView
        var tv_detail = mView.findViewById(R.id.tv_detail) as TextView
        var tv_share = mView.findViewById(R.id.tv_share) as TextView
        var tv_cancle_order = mView.findViewById(R.id.tv_cancle_order) as TextView
        // The sheet can be cancelled by the back key or by tapping outside. Neither path runs any
        // of the handlers below.
        var dialog = BottomSheetDialog(context, R.style.dialogNoBg);
        dialog.setContentView(mView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The sheet is wrapped in a Ref.ObjectRef holder, so the report, blacklist and dismiss
        // handlers all share one reference to the same sheet.
        val sheet = Ref.ObjectRef<BottomSheetDialog?>().apply { element = dialog }
        // If is_black is 1, the entry reads "移除黑名单" (remove from blacklist). Any other value,
        // including 0 or 2, shows "拉黑(屏蔽TA)" (blacklist and block them).
        if (is_black == 1) {
            tv_cancle_order.setText("移除黑名单")
        } else {
            tv_cancle_order.setText("拉黑(屏蔽TA)")
        }

        // The share handler gets only callBack. The other three handlers also receive the sheet
        // holder.
        tv_share.onClick(handler = moreDialogShareClick(callBack))
        tv_detail.onClick(handler = moreDialogReportClick(sheet, callBack))
        tv_cancle_order.onClick(handler = moreDialogBlackListClick(sheet, callBack))
        tv_cancle.onClick(handler = moreDialogDismissClick(sheet))
        dialog.show()
    }

    /**
     * Rating dialog. The tags are split into two grids by tag_type, and at most one grid holds
     * checked tags at a time. Confirming dismisses the dialog and posts the checked tag ids for
     * member_id. When type is 2, the confirm and report views are hidden and taps on tags do
     * nothing, so the dialog only displays the tags.
     */
    fun getDialogEvaluation(type: Int, lists: List<CommentTagBean>, member_id: String, price: String) {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog2, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var tv_text = v.findViewById(R.id.tv_text) as TextView
        var iv_colos = v.findViewById(R.id.iv_colos) as ImageView
        var rv_1 = v.findViewById(R.id.rv_1) as RecyclerView
        var rv_2 = v.findViewById(R.id.rv_2) as RecyclerView
        // price is inserted unchanged. For example, "5" gives "评价得5果币" (earn 5 coins for rating).
        tv_right.setText("评价得${price}果币")
        if (type == 2) {
            tv_right.setVisibility(View.GONE)
            tv_text.setVisibility(View.GONE)
        }
        var adapter1 = EvaluationAdapter()
        var adapter2 = EvaluationAdapter()
        // Both grids lay tags out three per row. Seven tags fill rows of 3, 3 and 1.
        rv_1.layoutManager = GridLayoutManager(context, 3)
        rv_2.layoutManager = GridLayoutManager(context, 3)
        rv_1.adapter = adapter1
        rv_2.adapter = adapter2
        var data1 = mutableListOf<CommentTagBean>()
        var data2 = mutableListOf<CommentTagBean>()
        // map is used only for its side effect. Tags whose tag_type is exactly "0" go to the first
        // grid, and every other value goes to the second.
        lists.map(){
            if(it.tag_type=="0"){
                data1.add(it)
            }else{
                data2.add(it)
            }
        }

        adapter1.setNewData(data1)
        adapter2.setNewData(data2)

        //选中一组标签时清除另一组的选择
        adapter1.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (type != 2) {
                // Clearing the other grid first keeps checked tags within one grid. Inside the
                // tapped grid, a tap only toggles that tag, so several tags there may be checked
                // together. The whole grid is redrawn each time.
                adapter2.data.forEach { it.isIscheck = false }
                adapter2.notifyDataSetChanged()
                val item = adapter1.data[position]
                item.isIscheck = !item.isIscheck
                adapter1.notifyDataSetChanged()
            }
        })
        adapter2.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (type != 2) {
                // This mirrors the first grid's listener. Tapping here unchecks every tag in the
                // first grid, then toggles the tapped tag in this one.
                adapter1.data.forEach { it.isIscheck = false }
                adapter1.notifyDataSetChanged()
                val item = adapter2.data[position]
                item.isIscheck = !item.isIscheck
                adapter2.notifyDataSetChanged()
            }
        })
        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)
        //右边点击事件
        tv_right.onClick {
            // The dialog is dismissed before the request is sent, so the result is shown only by
            // the toast in member_chat_comment.
            alertDialog.dismiss()
            // Checked ids are joined with commas, in grid order. For example, checked first-grid
            // tags with ids 3 and 7 give id "3,7" and tag_type "0".
            var id = StringBuffer()
            var tag_type = ""
            adapter1.data.map {
                if (it.isIscheck) {
                    if (id.isNotEmpty()) {
                        id.append(",")
                    }
                    tag_type = "0"
                    id.append(it.id)
                }
            }
            // Because this grid is scanned second, any checked tag here sets tag_type to "1". If
            // nothing is checked in either grid, both id and tag_type stay empty strings, and the
            // request is still sent.
            adapter2.data.map {
                if (it.isIscheck) {
                    if (id.isNotEmpty()) {
                        id.append(",")
                    }
                    tag_type = "1"
                    id.append(it.id)
                }
            }
            member_chat_comment(member_id, id.toString(), tag_type)

        }
        iv_colos.onClick { MyDialogGetDialogEvaluation4(alertDialog).invoke() }
        // The report link opens ReportActivity with member_id as an extra. The rating dialog stays
        // open behind it.
        tv_text.onClick {
            context.startActivity<ReportActivity>("member_id" to member_id)
        }
        alertDialog.show()

    }

    /**
     * Confirms a block or unblock. If is_black is 1, it asks "移除黑名单?" (remove from blacklist?).
     * Any other value asks whether to blacklist the user and hide their content. The confirm
     * helper receives callBack, and the cancel helper gets only the dialog.
     */
    fun shielding(is_black: Int, callBack: DialogCallBack) {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog3, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var tv_no = v.findViewById(R.id.tv_no) as TextView
        var tv_message = v.findViewById(R.id.tv_message) as TextView

        if (is_black == 1) {
            tv_message.setText("移除黑名单?")
        } else {
            tv_message.setText("确定拉黑并屏蔽该用户信息?")
        }
        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)
//右边点击事件
        tv_right.onClick { MyDialogShielding1(alertDialog, callBack)() }
        //左边点击事件
        tv_no.onClick { MyDialogShielding2(alertDialog)() }
        alertDialog.show()

    }

    //取消确定
    fun qdqx(callBack: DialogCallBack) {
        // Asks the user to confirm giving the program gift to the other person, using the same
        // layout as shielding with a fixed message. Only the confirm helper receives callBack.
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog3, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var tv_no = v.findViewById(R.id.tv_no) as TextView
        var tv_message = v.findViewById(R.id.tv_message) as TextView

        tv_message.setText("确认将节目礼物赠送给TA")
        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)
//右边点击事件
        tv_right.onClick(handler = qdqxConfirmClick(alertDialog, callBack))
        //左边点击事件
        tv_no.onClick(handler = qdqxDismissClick(alertDialog))
        alertDialog.show()

    }


//取消确定
    fun sexTishi(callBack: DialogCallBack) {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog3, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var tv_no = v.findViewById(R.id.tv_no) as TextView
        var tv_message = v.findViewById(R.id.tv_message) as TextView

        // Warns that gender cannot be changed after sign-up finishes.
        tv_message.setText("性别选择完成注册后不可修改！")
        tv_right.setText("知道了")
        // The cancel button is hidden, so its handler is attached but cannot be tapped. The
        // relabelled "知道了" (got it) button is the only button left.
        tv_no.setVisibility(View.GONE)
        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)
//右边点击事件
        tv_right.onClick(handler = sexTishiConfirmClick(alertDialog, callBack))
        //左边点击事件
        tv_no.onClick(handler = sexTishiDismissClick(alertDialog))
        alertDialog.show()

    }

    //取消确定
    fun sexTishiVIP(txt: String, callBack: DialogCallBack) {
        // Shown when the view count has run out. txt fills the price line. The right button reads
        // "become a member" and passes the click to a helper with callBack. The left button, "hold
        // off viewing", gets a helper with only the dialog.
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog4, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var tv_no = v.findViewById(R.id.tv_no) as TextView
        var tv_message = v.findViewById(R.id.tv_message) as TextView
        var tv_price = v.findViewById(R.id.tv_price) as TextView

        tv_message.setText("您的查看次数已用完")
        tv_price.setText(txt)
        tv_right.setText("开通会员")
        tv_no.setText("忍着不看")
        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)
//右边点击事件
        tv_right.onClick(handler = sexTishiVipConfirmClick(alertDialog, callBack))
        //左边点击事件
        tv_no.onClick { MyDialogSexTishiVIP2(alertDialog)() }
        alertDialog.show()

    }
//取消确定
    fun sexTishiZR(txt: String,callBack: DialogCallBack) {
        // Same layout and text as sexTishiVIP, except the right button offers real-person
        // verification and uses its own background. That button's helper still receives callBack.
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog4, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var tv_no = v.findViewById(R.id.tv_no) as TextView
        var tv_message = v.findViewById(R.id.tv_message) as TextView
        var tv_price = v.findViewById(R.id.tv_price) as TextView

        tv_message.setText("您的查看次数已用完")
        tv_price.setText(txt)
        tv_right.setText("真人认证")
        tv_right.setBackgroundResource(R.drawable.bg_user_info_text88)
        tv_no.setText("忍着不看")
        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)
//右边点击事件
        tv_right.onClick { MyDialogSexTishiZR1(alertDialog, callBack)() }
        //左边点击事件
        tv_no.onClick { MyDialogSexTishiZR2(alertDialog)() }
        alertDialog.show()

    }


    /**
     * One-button prompt on the my_dialogtoux layout. All text comes from the layout, and its
     * single button's helper receives callBack.
     */
    fun touxiangTishi( callBack: DialogCallBack) {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialogtoux, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView

        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)


        tv_right.onClick { MyDialogTouxiangTishi1(alertDialog, callBack)() }
        alertDialog.show()

    }

    /**
     * mes may be null. TextView treats a null text as empty, so the message line would then be
     * blank. The price line is hidden, and the right button always dismisses and opens
     * RechargeActivity, with no callback.
     */
    fun showDilaog(mes: String?) {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog4, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var tv_no = v.findViewById(R.id.tv_no) as TextView
        var tv_price = v.findViewById(R.id.tv_price) as TextView
        var tv_message = v.findViewById(R.id.tv_message) as TextView
        tv_message.setText(mes)
        tv_price.setVisibility(View.GONE)
        tv_no.setText("忍着不送")
        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)
        tv_right.onClick { v ->
            alertDialog.dismiss()
            context.startActivity<RechargeActivity>()
        }
        //左边点击事件
        tv_no.onClick { MyDialogShowDilaog2(alertDialog)() }
        alertDialog.show()

    }
//点赞
    fun DianZan(like_diamond: String) {
        // Shows the cost of one like, for example "1次点赞将扣除10果币" for like_diamond "10". Unlike
        // DianZanFist, the right button here opens RechargeActivity instead of reporting back to a
        // caller, and the price line keeps whatever the layout shows.
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog4, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var tv_no = v.findViewById(R.id.tv_no) as TextView
        var tv_message = v.findViewById(R.id.tv_message) as TextView
        tv_message.setText("1次点赞将扣除" + like_diamond + "果币")
        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)
        tv_right.onClick { v ->
            alertDialog.dismiss()
            context.startActivity<RechargeActivity>()
        }
        //左边点击事件
        tv_no.onClick(handler = MyDialogDianZan2(alertDialog))
        alertDialog.show()

    }

    //余额不足 真人认证
    fun YuerGz() {
        // Insufficient-coins dialog with two ways out. The right button opens recharge. The left
        // button opens a real-person verification screen picked by the stored gender.
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog6, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var tv_no = v.findViewById(R.id.tv_no) as TextView
        var tv_message = v.findViewById(R.id.tv_message) as TextView
        var tv_price = v.findViewById(R.id.tv_price) as TextView
        tv_message.setText("您的果币不足")
        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)
        tv_right.onClick { v ->
            alertDialog.dismiss()
            context.startActivity<RechargeActivity>()
        }
        //左边点击事件
        tv_no.onClick { v ->
            alertDialog.dismiss()
            // An absent "sex" entry counts as "1" here, so it opens AuthenticationZRActivity. Only
            // a stored value other than "1", such as "2", opens AuthenticationZR2Activity. JieSuo
            // instead treats an absent value as not "1".
            if(MMkvUtils.getMMkvData("sex","1").equals("1")){
                context.startActivity<AuthenticationZRActivity>()
            }else{
                context.startActivity<AuthenticationZR2Activity>()
            }
        }
        alertDialog.show()

    }
    //余额不足 真人认证
    fun YueTaZhenRen() {
        // Same as YuerGz, except the left button always opens AuthenticationOneActivity, whatever
        // the stored gender is.
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog6, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var tv_no = v.findViewById(R.id.tv_no) as TextView
        var tv_message = v.findViewById(R.id.tv_message) as TextView
        var tv_price = v.findViewById(R.id.tv_price) as TextView
        tv_message.setText("您的果币不足")
        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)
        tv_right.onClick { v ->
            alertDialog.dismiss()
            context.startActivity<RechargeActivity>()
        }
        //左边点击事件
        tv_no.onClick {
            alertDialog.dismiss()
           context.startActivity<AuthenticationOneActivity>()
        }
        alertDialog.show()

    }
//余额不足
    fun YuerGz2() {
        // Only the right button's label is set, so the message and the left label come from
        // my_dialog8 unchanged.
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog8, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var tv_no = v.findViewById(R.id.tv_no) as TextView
        var tv_message = v.findViewById(R.id.tv_message) as TextView
        tv_right.setText("马上充值")
        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)
        tv_right.onClick {
            alertDialog.dismiss()
            context.startActivity<RechargeActivity>()
        }
        //左边点击事件
        tv_no.onClick(handler = MyDialogYuerGz22(alertDialog))
        alertDialog.show()

    }
//余额不足
    fun YuerGBBZCZ(message: String) {
        // The caller's message goes into the left button's label, not the message view, whose text
        // stays as the layout sets it.
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog8, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var tv_no = v.findViewById(R.id.tv_no) as TextView
        var tv_message = v.findViewById(R.id.tv_message) as TextView
        tv_right.setText("马上充值")
        tv_no.setText(message)
        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)
        tv_right.onClick {
            alertDialog.dismiss()
            context.startActivity<RechargeActivity>()
        }
        //左边点击事件
        tv_no.onClick(handler = MyDialogYuerGBBZCZ2(alertDialog))
        alertDialog.show()

    }

    //私聊果币不足
    fun SLCZ() {
        // Shown when there are not enough coins to chat privately. Recharge is the only action on
        // the right; the left button, "hold off chatting", gets a helper with only the dialog.
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog8, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var tv_no = v.findViewById(R.id.tv_no) as TextView
        var tv_message = v.findViewById(R.id.tv_message) as TextView
        tv_message.setText("果币不足，请先充值")
        tv_no.setText("忍着不聊")
        tv_right.setText("马上充值")
        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)
//右边点击事件

        tv_right.onClick {
            alertDialog.dismiss()

            context.startActivity<RechargeActivity>()
        }
        tv_no.onClick(handler = MyDialogSLCZ2(alertDialog))
        alertDialog.show()

    }
//果币不足
    fun KHYCZ() {
        // Identical to SLCZ except the left label reads "hold off recharging".
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog8, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var tv_no = v.findViewById(R.id.tv_no) as TextView
        var tv_message = v.findViewById(R.id.tv_message) as TextView
        tv_message.setText("果币不足，请先充值")
        tv_no.setText("忍着不充")
        tv_right.setText("马上充值")
        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)
//右边点击事件

        tv_right.onClick {
            alertDialog.dismiss()
            context.startActivity<RechargeActivity>()
        }
        tv_no.onClick(handler = MyDialogKHYCZ2(alertDialog))
        alertDialog.show()

    }
    //第一次点赞
    fun DianZanFist(like_diamond: String, callBack: DialogCallBack) {
        // Used for the first like. It shows the cost, hides the price line, and relabels the right
        // button "like now". That button's helper receives callBack, and the left helper gets only
        // the dialog.
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog4, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var tv_no = v.findViewById(R.id.tv_no) as TextView
        var tv_price = v.findViewById(R.id.tv_price) as TextView
        var tv_message = v.findViewById(R.id.tv_message) as TextView
        tv_message.setText("1次点赞将扣除" + like_diamond + "果币")
        tv_price.setVisibility(View.GONE)
        tv_right.setText("马上点赞")

        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)
        tv_right.onClick(handler = MyDialogDianZanFist1(alertDialog, callBack))
        //左边点击事件
        tv_no.onClick(handler = MyDialogDianZanFist2(alertDialog))
        alertDialog.show()

    }

    /**
     * Unlock dialog for an album (type "1") or a private chat (any other type). The free-unlock
     * button's text, enabled state and background depend on the stored gender, VIP status and
     * verification type. The paid button always offers to unlock for album_price coins. Both
     * buttons' helpers receive callBack, and the close icon's helper gets only the dialog.
     */
    fun JieSuo(
        type: String,
        month_unlock_num: String,
        member_certification_type: String,
        is_vip: String,
        album_price: String,
        photo_path: String,
        unlock_num: Int,
        callBack: DialogCallBack2
    ) {
        var alertDia = android.app.AlertDialog.Builder(context).create()    //创建弹窗
        val v = LayoutInflater.from(context).inflate(R.layout.my_dialog5, null)    //填充dialog布局
        val tv_right = v.findViewById(R.id.tv_right) as Button
        val tv_price = v.findViewById(R.id.tv_price) as Button
        val tv_title = v.findViewById(R.id.tv_title) as TextView
        val tv_message = v.findViewById(R.id.tv_message) as TextView
        val tv1 = v.findViewById(R.id.tv1) as TextView
        val iv_colos = v.findViewById(R.id.iv_colos) as ImageView
        val iv_head = v.findViewById(R.id.iv_head) as ImageView
        XImage.headImage(iv_head,photo_path, 1)
        if (type == "1") {
            tv_title.setText("解锁TA的相册")
        } else {
            tv_title.setText("解锁TA的私聊")
        }
        // Only a stored gender of exactly "1" takes this branch. An absent value defaults to "0"
        // and goes to the verification branch.
        if (MMkvUtils.getMMkvData("sex", "0") == "1") {
            if(is_vip=="1"){
                tv_message.setText("您今天还能免费解锁" + unlock_num + "次")
                // For example, with is_vip "1" and unlock_num 0, the message reads "您今天还能免费解锁0次"
                // (0 free unlocks left today), and the free button is disabled but stays visible.
                if (unlock_num == 0) {
                    tv_right.setEnabled(false)
                }
                tv_right.setText("使用会员机会")
            }else{
               // Non-members see the monthly free-unlock limit from month_unlock_num, and the free
               // button invites them to join.
               tv_message.setText("加入会员每月最高免费解锁"+month_unlock_num+"次")
                tv_right.setText("成为VIP会员免费解锁")
            }
             tv_right.setBackgroundResource(R.drawable.unlock_selector)
            tv_price.setText("赠送TA " + album_price + "果币解锁")

        } else {
            tv_price.setText("赠送TA " + album_price + "果币解锁")
            // member_certification_type "0" prompts verification, while "1" and "2" show today's
            // remaining free unlocks and differ only in background and the zero case. Any other
            // value sets none of these texts, leaving the layout's defaults.
            when (member_certification_type) {
                "0" -> {
                    tv_message.setText("真人认证每月最高免费解锁" + month_unlock_num + "次")
                    tv_right.setText("真人认证免费解锁")
                    tv_right.setTextColor(Color.parseColor("#ffffff"))
                    tv_right.setBackgroundResource(R.drawable.unlock_selector2)
                }
                "1" -> {
                    tv_message.setText("您今天还能免费解锁" + unlock_num + "次")
                    if (unlock_num == 0) {
                        // In case "1", zero remaining unlocks swaps the message for tv1 and
                        // disables the free button. Case "2" only disables the button.
                        tv1.setVisibility(View.VISIBLE)
                        tv_message.setVisibility(View.GONE)
                        tv_right.setEnabled(false)
                    }
                    tv_right.setText("使用认证机会")
                    tv_right.setTextColor(Color.parseColor("#ffffff"))
                    tv_right.setBackgroundResource(R.drawable.unlock_selector2)
                    // This repeats the price text already set before the when, so the result is
                    // the same.
                    tv_price.setText("赠送TA " + album_price + "果币解锁")
                }
                "2" -> {
                    tv_message.setText("您今天还能免费解锁" + unlock_num + "次")
                    if (unlock_num == 0) {
                        tv_right.setEnabled(false)
                    }
                    tv_right.setText("使用认证机会")
                    tv_right.setTextColor(Color.parseColor("#ffffff"))
                    tv_right.setBackgroundResource(R.drawable.unlock_selector3)
                }
            }
        }
        var alertDialogWindow = alertDia.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDia.setView(v)
        // The free button confirms; the paid one below cancels.
        tv_right.onClick(handler = MyDialogJieSuo1(alertDia, callBack))
        tv_price.onClick(handler = MyDialogJieSuo2(alertDia, callBack))

        iv_colos.onClick(handler = MyDialogJieSuo3(alertDia))
        alertDia.show()
    }

    /**
     * There is a single listener slot, so a new listener replaces the previous one. Set it before
     * the evaluation request returns, or the notification is lost.
     */
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    /**
     * Called only after a successful comment reply that carries a non-null info message.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    //评论
    fun member_chat_comment(member_id: String, tag_id: String, tag_type: String) {
        // Sends the token, member_id, the comma-joined tag ids and tag_type as form parameters. An
        // empty tag_id is sent unchanged.
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("member_id", member_id)
        params.put("tag_id", tag_id)
        params.put("tag_type", tag_type)
        // The context is set as the request tag, so OkGo can cancel requests for this context
        // together by that tag.
        OkGo.post<BaseResponse<Void>>("https://app-backend.example/index.php/Api/Index/member_chat_comment")
                .tag(context)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(context, true) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // Nothing happens unless both the response and its info are non-null. A
                        // reply without info shows no toast and does not notify the listener.
                        success?.let {
                            it.info?.let {
                                ToastUtils.myToast(it)
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener!!.onItemClick()
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Callback with no arguments, fired after a rating is posted and acknowledged with a message.
     */
    interface OnItemClickListener {
        fun onItemClick()
    }

    /**
     * One-button notice. ss is shown as the message, and the cancel button is hidden, so only the
     * "知道了" (got it) button can close the dialog with a click.
     */
    fun isShow(ss: String) {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.my_dialog7, null)    //填充dialog布局
        var tv_right = v.findViewById(R.id.tv_right) as TextView
        var tv_no = v.findViewById(R.id.tv_no) as TextView
        var tv_message = v.findViewById(R.id.tv_message) as TextView
        tv_no.setVisibility(View.GONE)
        tv_message.setText(ss)
        tv_right.setText("知道了")

        var alertDialog = android.app.AlertDialog.Builder(context).create()    //创建弹窗

        var alertDialogWindow = alertDialog.window
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setView(v)

//右边点击事件
        tv_right.onClick { MyDialogIsShow1(alertDialog).invoke() }
        //左边点击事件
        tv_no.onClick { MyDialogIsShow2(alertDialog).invoke() }

        alertDialog.show()

    }
}
