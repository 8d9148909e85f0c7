/*
 * Drives a form view with one submit call and four option-list loaders. getData posts the caller's
 * URL and parameters and forwards the reply's info field to setData. Each list loader posts an
 * empty parameter set to a fixed absolute endpoint that does not pass through
 * StringUrlUtils.addString. It expects a list of strings and hands it to a view setter. All five
 * requests are tagged with mContext and run independently, so their replies may arrive in any
 * order. Only success is handled here.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.BasicInformation2Contract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class BasicInformation2Presenter(context: Context) : BasePresenter<BasicInformation2Contract.View>(context), BasicInformation2Contract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    // The view, the reply and info are each null-checked; when any is missing,
                    // setData is not called.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        mRootView?.run {
                            success?.run {
                                info?.run { mRootView?.setData(this) }
                            }
                        }
                    }
                })
    }

    /**
     * An empty HttpParams is still attached, so the request goes out with no form fields.
     */
    override fun get_height_list() {
        val params = HttpParams()
        OkGo.post<BaseResponse<List<String>>>("https://backend.example/index.php//Api/Public/get_height_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext) {

                    // A reply whose data list is null leaves the view unchanged. An empty list is
                    // still passed on.
                    override fun onSuccess(success: BaseResponse<List<String>>?) {
                        mRootView?.run {
                            success?.run {
                                data?.run { mRootView?.setHeightList(this) }
                            }
                        }
                    }
                })
    }

    /**
     * Same flow as get_height_list, but the list is delivered through setWeightList.
     */
    override fun get_weight_list() {
        val params = HttpParams()
        OkGo.post<BaseResponse<List<String>>>("https://backend.example/index.php//Api/Public/get_weight_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<List<String>>?) {
                        mRootView?.run {
                            success?.run {
                                data?.run { mRootView?.setWeightList(this) }
                            }
                        }
                    }
                })
    }

    /**
     * Same flow as the other loaders, with the list delivered through setBodyList.
     */
    override fun get_body_list() {
        val params = HttpParams()
        OkGo.post<BaseResponse<List<String>>>("https://backend.example/index.php//Api/Public/get_body_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<List<String>>?) {
                        mRootView?.run {
                            success?.run {
                                data?.run { mRootView?.setBodyList(this) }
                            }
                        }
                    }
                })
    }

    /**
     * Also posts no parameters. The reply is typed as a list of strings, like the other three
     * loaders.
     */
    override fun get_annual_income_list() {
        val params = HttpParams()
        OkGo.post<BaseResponse<List<String>>>("https://backend.example/index.php//Api/Public/get_annual_income_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext) {

                    // If the view is detached or the reply has no data, the list is dropped
                    // without any view call.
                    override fun onSuccess(success: BaseResponse<List<String>>?) {
                        mRootView?.run {
                            success?.run {
                                data?.run { mRootView?.setBodyList(this) }
                            }
                        }
                    }
                })
    }
}
