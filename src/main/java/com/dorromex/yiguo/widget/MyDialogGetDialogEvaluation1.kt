/*
 * Handles taps on the first of two tag lists whose adapters are shared through reference holders,
 * flipping the tapped tag's checked flag and redrawing that list. The holders are read on each
 * tap, so the adapters they hold at that moment are used. Only type 1 reacts; other types ignore
 * taps.
 */
package com.dorromex.yiguo.widget

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.adapter.EvaluationAdapter
import com.dorromex.yiguo.bean.CommentTagBean
import kotlin.jvm.internal.Ref

class MyDialogGetDialogEvaluation1(
    private val type: Int,
    private val adapter2: Ref.ObjectRef<EvaluationAdapter>,
    private val adapter1: Ref.ObjectRef<EvaluationAdapter>
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        if (type == 1) {
            // Items here can only be toggled while nothing in the other list is checked
            var anyChecked = 0
            // The flag becomes 1 as soon as any tag in the second list is checked and then stays
            // 1.
            for (bean in adapter2.element.data) {
                if (bean.isIscheck) {
                    anyChecked = 1
                }
            }
            if (anyChecked == 0) {
                val bean = adapter1.element.data[position] as CommentTagBean
                // Inverts the tag at the tapped position, so a tag at false becomes true and a
                // second tap resets it.
                bean.isIscheck = !(adapter1.element.data[position] as CommentTagBean).isIscheck
                adapter1.element.notifyDataSetChanged()
            }
        }
    }
}
