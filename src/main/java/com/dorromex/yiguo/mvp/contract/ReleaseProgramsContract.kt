/*
 * Extends the ReleasePrograms2Contract shape with getData3 and a view setter for an ArrayList of
 * LWBean. The view keeps the FBNeam and JmDataBean setData overloads, and every presenter request
 * takes a URL and HttpParams.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.FBNeam
import com.dorromex.yiguo.bean.JmDataBean
import com.dorromex.yiguo.bean.LWBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface ReleaseProgramsContract {

    interface View : IBaseView {
        fun setData(info: FBNeam)
        /**
         * Unlike the argument-free setError in ReleasePrograms2Contract and ReleaseNewsContract,
         * this one takes a String.
         */
        fun setError(str: String)
        fun setData3(info: ArrayList<LWBean>)
        fun setData(info: JmDataBean)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
