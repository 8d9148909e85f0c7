/*
 * Handles the server's version-check response for MainActivity. If the server's numeric version is
 * above the installed version code, it shows an update popup that back presses and outside touches
 * cannot close. The popup's confirm action opens version_link with ACTION_VIEW.
 */
package com.dorromex.yiguo

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.liuniukeji.lightlanguage.util.AppUtils
import com.dorromex.miyue.ui.dialog.VersionUpdateDialog
import com.dorromex.yiguo.bean.VersionsBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

class VersionCallback(private val activity: MainActivity,context:Context):
    JsonCallback<BaseResponse<VersionsBean>>(context) {
override fun onSuccess(response: BaseResponse<VersionsBean>?) {
    val vercode = AppUtils.getVerCode(activity)
    // The trimmed string is parsed as an integer: " 12" gives 12, so an installed code of 11
    // triggers the popup, while "1.2" gives null.
    val version = response?.data?.version?.trim()?.toIntOrNull()
    // No update is offered when the version is missing or not numeric.
    if (version != null && vercode<version){
        // A dialog still showing from an earlier response is closed before the new one replaces
        // the activity's reference.
        if (activity.updateDialog?.isShow == true) {
            activity.updateDialog?.dismiss()
        }
        activity.updateDialog = XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(
            VersionUpdateDialog(activity) {
                    val uri: Uri = Uri.parse(response?.data?.version_link) // 地址
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    activity.startActivity(intent)
                }
            ).show()
    }
}
}
