/*
 * Finishes a visit-apply upload for UserInfoManActivity. Once the files are stored, the joined
 * paths in sb go to the presenter's add_member_visit_apply for activity.member_id, and in either
 * case the activity's progress dialog is closed.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.utils.ossoperator.OssCallBack

/**
 * Upload callback; sb holds the uploaded paths joined, sent only on success.
 */
class VisitApplyUploadCallBack(private val activity: UserInfoManActivity, private val sb: StringBuffer) : OssCallBack {
    override fun onSuccess() {
        // OSS callbacks may arrive off the main thread, so dialog and presenter work is posted to
        // the UI thread.
        activity.runOnUiThread {
            activity.progressDialog?.dismiss()
            // sb is read only at this point, after the upload has reported success.
            activity.mPresenter.add_member_visit_apply(activity.member_id, sb.toString())
        }
    }

    /**
     * On failure only the progress dialog closes; no request is sent.
     */
    override fun onFailure() {
        activity.runOnUiThread {
            activity.progressDialog?.dismiss()
        }
    }
}
