/*
 * Shows the JieSuo dialog for this album and, once it reports back, lowers the unlock counters,
 * rebuilds the album list with them and closes the popup.
 */
package com.dorromex.yiguo.ui.activity

import android.view.View

//查看照片支付方式弹窗
fun UserInfoManActivity.initView9(view: View) {
    myDialog.JieSuo("1", month_unlock_num, member_certification_type, user_is_vip, album_price, UserInfoManActivity.photo_path, unlock_num) {
        month_unlock_num = Integer.parseInt(month_unlock_num) - 1 + ""
        if (Integer.parseInt(it) == 1) {
            month_unlock_num = Integer.parseInt(month_unlock_num) - 1 + ""
            unlock_num = Integer.parseInt(unlock_num) - 1 + ""
        }
        // A fresh AlbumAdapter is built so the list picks up the changed counters; tapping an item
        // opens ImageActivity with the whole list and the tapped position.
        albumAdapter=AlbumAdapter(imageList, this, member_id, Integer.parseInt(user_is_vip ?: ""), member_state!!.tolong(), unlock_num!!, month_unlock_num!!)
        lv_one.adapter=albumAdapter
        albumAdapter.setOnItemClickListener { view, position ->
            start_activity<ImageActivity>("data" to imageList, "position" to position, "member_id" to member_id, "user_is_vip" to user_is_vip, "type" to "doulei")
        }
        // Dismissed only if still showing, after the list is refreshed.
        if (myDialog.popupWindow.isShowing)
            myDialog.popupWindow.dismiss()
    }
}
