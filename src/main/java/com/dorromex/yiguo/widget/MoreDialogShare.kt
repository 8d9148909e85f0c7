package com.dorromex.yiguo.widget

import android.view.View
import com.dorromex.yiguo.utils.DiaogCallBackM
import kotlinx.coroutines.CoroutineScope

// Click handler of the share entry in the "more" bottom sheet
internal fun moreDialogShareClick(callBack: DiaogCallBackM.CallBack): suspend CoroutineScope.(View?) -> Unit = {
    callBack.onShare()
}
