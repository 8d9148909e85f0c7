/*
 * Two small checks: whether a string holds at least one character, and whether an int array
 * contains a value, found by linear scan.
 */
package com.torsatra.liveness.utils;

public final class CheckUtils {
    public static boolean isNotEmpty(String str) {
        if (str != null && str.length() > 0)
            return true;
        return false;
    }
    public static boolean contains(int[]array,int val){
        for (int i=0;i<array.length;i++){
            if (val==array[i]){
                return true;
            }
        }
        return false;
    }

}
