package com.dorromex.yiguo.widget

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

// Click handler that only closes the "more" bottom sheet
internal fun moreDialogDismissClick(
    dialog: Ref.ObjectRef<BottomSheetDialog?>
): suspend CoroutineScope.(View?) -> Unit = {
    dialog.element?.dismiss()
}
