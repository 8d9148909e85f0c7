/*
 * Pairs four requests that each take a url and HttpParams with four View callbacks. Two of the
 * callbacks are overloads of setData, alongside a string setData3 and a MyInfoBean setData4.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.ImageListBean
import com.dorromex.yiguo.bean.MyInfoBean
import com.lzy.okgo.model.HttpParams

interface ImageExhibitionContract {
    interface View: IBaseView{
        fun setData(info: String)
        /**
         * This overloads setData by parameter type, so a call with an ArrayList of ImageListBean
         * resolves here and a call with a String resolves to the line above.
         */
        fun setData(info: ArrayList<ImageListBean>)
        fun setData3(info: String)
        fun setData4(info: MyInfoBean)
    }
    interface Presenter: IPresenter<View>{
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
    }
}
