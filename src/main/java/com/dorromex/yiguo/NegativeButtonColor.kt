package com.dorromex.yiguo

import android.graphics.Color
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.params.ButtonParams

/**
 * Dialog button style that sets the text color to gray #999999.
 */
class NegativeButtonColor : ConfigButton() {
    override fun onConfig(params: ButtonParams) {
        params.textColor=Color.parseColor("#999999")
    }
}
