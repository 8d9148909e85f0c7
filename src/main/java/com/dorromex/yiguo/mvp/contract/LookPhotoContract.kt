/*
 * Pairs a view receiving a List of UserInfoBean.AlbumListBean, the type nested in UserInfoBean,
 * with a presenter whose getData takes a member_id String.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.UserInfoBean

interface LookPhotoContract {
    interface View : IBaseView {
        fun setData(info: List<UserInfoBean.AlbumListBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(member_id: String)
    }
}
