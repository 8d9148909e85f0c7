/*
 * Works like DialogCallBack, but the dialog passes its chosen value as text.
 */
package com.dorromex.yiguo.utils;

/**
 * Answer of a dialog that confirms with a value, such as the chosen type.
 */
public interface DialogCallBack3 {
    void onConfirm(String type);
}
