/*
 * Supplies an XPopup SimpleCallback that overrides nothing, so every popup hook keeps its base
 * behaviour.
 */
package com.dorromex.yiguo.ui.activity

import com.lxj.xpopup.interfaces.SimpleCallback

fun DynamicDetailActivity.DynamicDetailSimpleCallback():SimpleCallback {

        return object : SimpleCallback(){
        }


}
