/*
 * Posts a caller-supplied path (run through StringUrlUtils.addString) with caller-built params and
 * parses the body as a BaseResponse holding an ArrayList of OutBean. Non-null data is handed to
 * OutDetailContract.View.setData, and the request is tagged with mContext.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.OutBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.OutDetailContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class OutDetailPresenter(context: Context) : BasePresenter<OutDetailContract.View>(context), OutDetailContract.Presenter {
    override fun getData(url:String,params:HttpParams) {
        OkGo.post<BaseResponse<ArrayList<OutBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<OutBean>>>(mContext) {
                    // The type is spelled java.util.ArrayList here and as the imported ArrayList
                    // above; both name the same class, so this override matches.
                    override fun onSuccess(t: BaseResponse<java.util.ArrayList<OutBean>>?) {

                        // A null view or data ends the callback with no view call; an empty list
                        // is still delivered.
                        mRootView?.let { mRootView ->
                            t?.let { it ->
                                it.data?.let { content -> mRootView.setData(content) }

                            }

                        }

                    }
                })

    }
}
