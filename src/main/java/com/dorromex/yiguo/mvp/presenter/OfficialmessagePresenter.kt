/*
 * Fetches a list of pushed messages for one category and passes it to
 * OfficialmessageContract.View. getData adds the token and p, maps its typ argument to a server
 * type value, posts to a fixed endpoint tagged with mContext, and forwards non-null data to
 * setData.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.OfficialmessageBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.OfficialmessageContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class OfficialmessagePresenter (context: Context):BasePresenter<OfficialmessageContract.View>(context),
        OfficialmessageContract.Presenter{
    override fun getData(p: Int,typ:Int) {

        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())

        params.put("p",p)
        // typ is translated rather than sent directly: 0 sends type 0, 1 sends 5, 2 sends 6 and 3
        // sends 4. Any other typ adds no type field, so the request goes out without one.
        when(typ){
            0->{params.put("type",0)}
            1->{params.put("type",5)}
            2->{params.put("type",6)}
            3->{params.put("type",4)}
        }

        OkGo.post<BaseResponse<List<OfficialmessageBean>>>("https://api.backend.example/index.php//Api/Push/get_push_list")
                      .tag(mContext)
                      .params(params)
                      .execute(object : JsonCallback<BaseResponse<List<OfficialmessageBean>>>(mContext) {
                          override fun onSuccess(t: BaseResponse<List<OfficialmessageBean>>?) {
                              mRootView?.let { mRootView ->
                                  t?.let { it ->
                                      it.data?.let { content -> mRootView.setData(content) }

                                  }

                              }
                          }
                      })


    }


}
