package com.dorromex.yiguo.widget

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorromex.yiguo.utils.DiaogCallBackM
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

// Click handler of the blacklist entry: closes the sheet, then blacklists
internal fun moreDialogBlackListClick(
    dialog: Ref.ObjectRef<BottomSheetDialog?>,
    callBack: DiaogCallBackM.CallBack
): suspend CoroutineScope.(View?) -> Unit = {
    dialog.element?.dismiss()
    callBack.onAddBlackList()
}
