/*
 * creatView builds a new RecyclerView with a four-column grid on each call, binds to it the single
 * adapter made with this object, and gives that adapter the gift list; a second call rebinds the
 * same adapter to the newer view.
 */
package com.dorromex.yiguo.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.yiguo.adapter.ViewGiftAdapter
import com.dorromex.yiguo.bean.GiftBean

/**
 * One page of the chat's gift picker: its gifts in a grid of four columns through a ViewGiftAdapter.
 */
class ViewFactoryChat(private val context: Context, private val gifts: List<GiftBean>) {
    val adapter = ViewGiftAdapter()

    fun creatView(): View {
        val rv = RecyclerView(context)
        rv.layoutManager = GridLayoutManager(context, 4)
        adapter.bindToRecyclerView(rv)
        adapter.setNewData(gifts)
        return rv
    }
}
