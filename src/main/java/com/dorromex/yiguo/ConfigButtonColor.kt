/*
 * circledialog button styling callback that sets the button text color to #FF002B.
 */
package com.dorromex.yiguo

import android.graphics.Color
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.params.ButtonParams

class ConfigButtonColor : ConfigButton() {
    override fun onConfig(params: ButtonParams) {
        params.textColor=Color.parseColor("#FF002B")
    }
}
