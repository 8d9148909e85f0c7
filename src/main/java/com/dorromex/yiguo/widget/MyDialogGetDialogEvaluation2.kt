/*
 * Mirrors the first-list handler with the roles swapped: taps on the second list toggle its tags
 * only while no tag in the first list is checked. The reference holders are read on each tap, and
 * only type 1 reacts.
 */
package com.dorromex.yiguo.widget

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.adapter.EvaluationAdapter
import com.dorromex.yiguo.bean.CommentTagBean
import kotlin.jvm.internal.Ref

class MyDialogGetDialogEvaluation2(
    private val type: Int,
    private val adapter1: Ref.ObjectRef<EvaluationAdapter>,
    private val adapter2: Ref.ObjectRef<EvaluationAdapter>
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        if (type == 1) {
            // Items here can only be toggled while nothing in the other list is checked
            var anyChecked = 0
            // Any checked tag in the first list blocks the toggle below.
            for (bean in adapter1.element.data) {
                if (bean.isIscheck) {
                    anyChecked = 1
                }
            }
            if (anyChecked == 0) {
                val bean = adapter2.element.data[position] as CommentTagBean
                // Flips the tapped tag's flag in the second list; notifying the whole adapter
                // redraws every row, not just the tapped one.
                bean.isIscheck = !(adapter2.element.data[position] as CommentTagBean).isIscheck
                adapter2.element.notifyDataSetChanged()
            }
        }
    }
}
