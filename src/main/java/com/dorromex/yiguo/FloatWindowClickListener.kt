/*
 * Singleton click listener whose onClick does nothing for any view.
 */
package com.dorromex.yiguo

import android.view.View

object FloatWindowClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }

}
