/*
 * Renders followed users: avatar, a city·birthday·work line, the nickname, and badges whose
 * visibility depends on is_vip, is_state and sex; taps on the follow button and the avatar go to
 * the host as child clicks.
 */
package com.dorromex.yiguo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.MyFollowBean
import com.dorromex.yiguo.utils.XImage

class MyfollowAdapter : BaseQuickAdapter<MyFollowBean, BaseViewHolder>(R.layout.list_item_my_follow) {
    override fun convert(helper: BaseViewHolder, item: MyFollowBean) {

        XImage.headImage(helper.getView(R.id.iv_photo), item.photo_path, 1)
        helper.setText(R.id.tv_time,item.city_name+"·"+item.birthday+"·"+item.work)?.addOnClickListener(R.id.iv_follow)?.setText(R.id.tv_content,item.nick_name)?.addOnClickListener(R.id.iv_photo)
        // setGone(id, true) makes the view visible and false hides it, so only is_vip "1" shows
        // yifrv.
        if (item.is_vip.equals("1")) {
            helper.setGone(R.id.yifrv,true)
        }else{
            helper.setGone(R.id.yifrv,false)
        }
        // Badge outcome: is_state "1" shows only zxrv; "0" hides all three; any other state hides
        // all three unless sex is not "1", which shows lx; lxtx is hidden on every path.
        if (item.is_state.equals("1")) {
            helper.setGone(R.id.zxrv,true)
                    ?.setGone(R.id.lxtx,false)
                    ?.setGone(R.id.lx,false)

        }else{
            if (item.is_state.equals("0")) {
                helper.setGone(R.id.zxrv,false)
                        ?.setGone(R.id.lxtx,false)
                        ?.setGone(R.id.lx,false)

            }else{
                if (item.sex.equals("1")) {
                    helper.setGone(R.id.lxtx,false)
                            ?.setGone(R.id.lx,false)
                            ?.setGone(R.id.zxrv,false)
                }else{
                    helper.setGone(R.id.lxtx,false)
                            ?.setGone(R.id.lx,true)
                            ?.setGone(R.id.zxrv,false)
                }
            }
        }


    }

}
