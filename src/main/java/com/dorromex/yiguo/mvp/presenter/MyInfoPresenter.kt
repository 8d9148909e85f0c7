/*
 * Fetches option lists and profile data for the my-info view and hands each result to that view.
 * Every method builds an OkGo POST request and tags it with mContext. In each callback, the
 * response's data or info field goes to a matching View setter, but only when the view, the
 * response and that field are all non-null. The six list loaders post empty params to fixed
 * endpoints, while the three getData methods take a caller-given path (passed through
 * StringUrlUtils.addString) and caller-built params. Calls are asynchronous and independent, so
 * results may reach the view in any order, and the only state they use is mContext and mRootView
 * from BasePresenter.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.MyInfoBean2
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.MyInfoContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * Implements MyInfoContract.Presenter on BasePresenter, which supplies the context used as request
 * tag and the nullable mRootView that every callback checks before delivering anything.
 */
class MyInfoPresenter (context: Context): BasePresenter<MyInfoContract.View>(context),MyInfoContract.Presenter{
    override fun get_height_list() {
        // Params stay empty: the list endpoints are posted with no fields at all.
        val params = HttpParams()

        // Tagging with mContext lets OkGo cancel this presenter's pending requests by that tag.
        // JsonCallback is built with the same BaseResponse<List<String>> type that the request
        // declares for its parsed body.
        OkGo.post<BaseResponse<List<String>>>("https://api.backend.example/index.php//Api/Public/get_height_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext) {
                    override fun onSuccess(t: BaseResponse<List<String>>?) {

                        // If the view is detached (mRootView null), or the body or its data is
                        // null, the result is dropped and the view gets no call. An empty list is
                        // still delivered.
                        mRootView?.let { mRootView ->
                            t?.let { it ->
                                it.data?.let { content -> mRootView.setHeightList(content) }

                            }

                        }

                    }
                })
    }

    override fun get_weight_list() {
        val params = HttpParams()

        // Same shape as get_height_list, with its own endpoint and setWeightList as the receiver.
        OkGo.post<BaseResponse<List<String>>>("https://api.backend.example/index.php//Api/Public/get_weight_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext) {
                    override fun onSuccess(t: BaseResponse<List<String>>?) {

                        mRootView?.let { mRootView ->
                            t?.let { it ->
                                it.data?.let { content -> mRootView.setWeightList(content) }

                            }

                        }

                    }
                })
    }

    override fun get_body_list() {
        val params = HttpParams()

        // Same shape again; the parsed list goes to setBodyList.
        OkGo.post<BaseResponse<List<String>>>("https://api.backend.example/index.php//Api/Public/get_body_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext) {
                    override fun onSuccess(t: BaseResponse<List<String>>?) {

                        mRootView?.let { mRootView ->
                            t?.let { it ->
                                it.data?.let { content -> mRootView.setBodyList(content) }

                            }

                        }

                    }
                })
    }

    override fun get_annual_income_list() {
        val params = HttpParams()

        OkGo.post<BaseResponse<List<String>>>("https://api.backend.example/index.php//Api/Public/get_annual_income_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext) {
                    override fun onSuccess(t: BaseResponse<List<String>>?) {

                        mRootView?.let { mRootView ->
                            t?.let { it ->
                                it.data?.let { content -> mRootView.setBodyList(content) }

                            }

                        }

                    }
                })
    }

    override fun get_show_type_list() {

        val params = HttpParams()

        // The show-type list follows the same pattern and is delivered through setShowTypeList.
        OkGo.post<BaseResponse<List<String>>>("https://api.backend.example/index.php//Api/Public/get_show_type_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext) {
                    override fun onSuccess(t: BaseResponse<List<String>>?) {

                        mRootView?.let { mRootView ->
                            t?.let { it ->
                                it.data?.let { content -> mRootView.setShowTypeList(content) }

                            }

                        }

                    }
                })
    }

    override fun get_expected_object_list() {
        val params = HttpParams()

        // The expected-object list follows the same pattern and is delivered through
        // setExpectedObjectList.
        OkGo.post<BaseResponse<List<String>>>("https://api.backend.example/index.php//Api/Public/get_expected_object_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext) {
                    override fun onSuccess(t: BaseResponse<List<String>>?) {

                        mRootView?.let { mRootView ->
                            t?.let { it ->
                                it.data?.let { content -> mRootView.setExpectedObjectList(content) }

                            }

                        }

                    }
                })


    }

    override fun getData3(url: String, params: HttpParams) {
        // The caller's url is passed through StringUrlUtils.addString before posting. Because the
        // body type is BaseResponse<Void>, only the info field is read from the response.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                      .tag(mContext)
                      .params(params)
                      .execute(object : JsonCallback<BaseResponse<Void>>(mContext,canShow=true) {
                          override fun onSuccess(t: BaseResponse<Void>?) {

                              // Only info reaches the view, through setData3. A null info means
                              // the view is never called.
                              mRootView?.let { mRootView ->
                                  t?.let { it ->
                                      it.info?.let { content -> mRootView.setData3(content) }

                                  }

                              }

                          }
                      })
    }

    override fun getData2(url: String, params: HttpParams) {
        // Same request as getData3 except that JsonCallback keeps its default canShow, and info is
        // delivered through setData instead of setData3.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                      .tag(mContext)
                      .params(params)
                      .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                          override fun onSuccess(t: BaseResponse<Void>?) {

                              mRootView?.let { mRootView ->
                                  t?.let { it ->
                                      it.info?.let { content -> mRootView.setData(content) }

                                  }

                              }

                          }
                      })
    }

    override fun getData(url:String,params:HttpParams) {


        // Here the body is parsed as BaseResponse<MyInfoBean2>, so data rather than info is
        // forwarded. The view's setData therefore receives a MyInfoBean2 here and the info value
        // in getData2.
        OkGo.post<BaseResponse<MyInfoBean2>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MyInfoBean2>>(mContext) {
                    override fun onSuccess(t: BaseResponse<MyInfoBean2>?) {
                        mRootView?.let { mRootView ->
                            t?.let { it ->
                                it.data?.let { content -> mRootView.setData(content) }

                            }

                        }

                    }
                })

    }
}
