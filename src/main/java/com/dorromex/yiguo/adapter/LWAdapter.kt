/*
 * Binds LWBean rows showing a picture, the name and diamond_num, plus a check marker and a
 * no_check overlay. The overlay depends on the mode string held in response, set through
 * set2Response, which picks whether photo_album, take_photo or take_video controls it. Changing
 * the mode only stores the value, and rows update on their next bind.
 */
package com.dorromex.yiguo.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.LWBean
import com.dorromex.yiguo.utils.XImage

class LWAdapter(data: java.util.ArrayList<LWBean>) : BaseQuickAdapter<LWBean, BaseViewHolder>(R.layout.lw_item, data) {

    /**
     * Defaults to "1". Values other than "1", "2" or "3" leave no_check as the recycled view last
     * had it.
     */
    var response: String = "1"

    override fun convert(helper: BaseViewHolder, item: LWBean) {
        var noCheck = helper.getView<View>(R.id.no_check)
        var check = helper.getView<View>(R.id.check)
        val vipImage = helper.getView<ImageView>(R.id.img_head)
        val jm1Image = helper.getView<ImageView>(R.id.chcek)

        XImage.loadImage(vipImage,item.pic,1)
        helper.setText(R.id.tv_name,item.name)
        helper.setText(R.id.num_9,item.diamond_num)

        // check 0 hides both the check view and the chcek image, and any other value shows both.
        if (item.check == 0){
            check.visibility = View.GONE
            jm1Image.visibility = View.GONE
        }else{
            check.visibility = View.VISIBLE
            jm1Image.visibility = View.VISIBLE
        }

        // For example, in mode "2" an item with take_photo "0" shows no_check, while take_photo
        // "1" hides it.
        when(response){
            "1"->{
                when(item.photo_album){
                    "0"->{
                        noCheck.visibility = View.VISIBLE
                    }
                    else->{
                        noCheck.visibility = View.GONE
                    }
                }
            }
            "2"->{
                when(item.take_photo){
                    "0"->{
                        noCheck.visibility = View.VISIBLE
                    }
                    else->{
                        noCheck.visibility = View.GONE
                    }
                }
            }
            "3"->{
                when(item.take_video){
                    "0"->{
                        noCheck.visibility = View.VISIBLE
                    }
                    else->{
                        noCheck.visibility = View.GONE
                    }
                }
            }
        }
    }

    fun set2Response(s: String) {
        response = s
    }
}
