/*
 * The picker passes its choice already formatted as a string.
 */
package com.dorromex.yiguo.utils;

/**
 * Result of a picker: the picked value as text.
 */
public interface TimeCallBack2 {
    void onSuccess(String value);
}
