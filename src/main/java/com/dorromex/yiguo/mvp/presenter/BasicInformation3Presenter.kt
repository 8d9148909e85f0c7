/*
 * Submits the third profile-completion step and loads the option lists and personal-center data
 * that step's view shows. Each method builds HttpParams, posts with OkGo tagged by mContext, and
 * in its JsonCallback onSuccess forwards the non-null payload to a matching mRootView setter. Only
 * getData and get_personal_center send the user token, while the two list calls post an empty
 * parameter set. getData also writes the returned sex into MMkv before updating the view. Nothing
 * here orders the four calls, so each result reaches the view whenever its own response arrives.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.LoginBean
import com.dorromex.yiguo.bean.PersonCentorBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.BasicInformation3Contract
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.MMkvUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class BasicInformation3Presenter(context: Context) : BasePresenter<BasicInformation3Contract.View>(context), BasicInformation3Contract.Presenter {
    /**
     * Posts the program form, expected object and slogan with the current token, and expects a
     * LoginBean back describing the updated user.
     */
    override fun getData(program_type: String, expected_object: String, slogan: String) {
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("program_type", program_type)//节目形式
        params.put("expected_object", expected_object)//期望对象
        params.put("slogan", slogan)
        OkGo.post<BaseResponse<LoginBean>>("https://api.sample-app.example/index.php//Api/User/improve_three")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<LoginBean>>(mContext) {

                    // Responses are dropped when the view is detached or the body is null, and a
                    // null data field also skips both the MMkv write and setData.
                    override fun onSuccess(success: BaseResponse<LoginBean>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let {
                                // The sex is stored before setData runs, so anything that reads
                                // "sex" from MMkv during or after setData sees the value the
                                // server just returned.
                                MMkvUtils.saveData("sex",success.data?.sex!!)
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }

    /**
     * Sends no parameters at all; an empty list from the server is still forwarded, because only a
     * null data field is filtered out.
     */
    override fun get_show_type_list() {
        var params = HttpParams()
        OkGo.post<BaseResponse<MutableList<String>>>("https://api.sample-app.example/index.php//Api/Public/get_show_type_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MutableList<String>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<MutableList<String>>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setShowTypeList(it) }
                        }
                    }
                })
    }

    /**
     * Works like get_show_type_list but against the expected-object endpoint, feeding
     * setExpectedObjectList instead.
     */
    override fun get_expected_object_list() {
        var params = HttpParams()
        OkGo.post<BaseResponse<MutableList<String>>>("https://api.sample-app.example/index.php//Api/Public/get_expected_object_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MutableList<String>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<MutableList<String>>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setExpectedObjectList(it) }

                        }
                    }
                })
    }

    /**
     * Needs only the token, and passes the parsed PersonCentorBean to set_personal_center.
     */
    override fun get_personal_center() {
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<PersonCentorBean>>("https://api.sample-app.example/index.php//Api/User/personal_center")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<PersonCentorBean>>(mContext) {

                    override fun onSuccess(success: BaseResponse<PersonCentorBean>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let {
                                mRootView?.set_personal_center(it) }

                        }
                    }
                })
    }
}
