/*
 * Holds the liveness settings as static fields with defaults and builds each session's order of
 * actions from them.
 */
package com.torsatra.liveness.utils;

import java.util.Random;

public final class Config {
    private static boolean faceEnabled = true;
    /**
     * Kept as text; "-1" means there is no limit on the number of actions.
     */
    private static String maxActions = "3";//动作数量
    private static int frameInterval = 8;
    private static String faceSequence = "1279";
    private static int timeoutSeconds = 60;
    private static boolean shuffleEnabled = true;
    public static boolean isFaceEnabled() {
        return faceEnabled;
    }

    public static void setFaceEnabled(boolean state) {
        faceEnabled = state;
    }

    public static void setMaxActions(String val) {
        maxActions = val;
    }

    public static int getFrameInterval() {
        return frameInterval;
    }

    public static void setFrameInterval(int val) {
        frameInterval = val;
    }

    private static boolean debugEnabled = true;

    public static void setDebugEnabled(boolean s) {
        debugEnabled = s;
    }

    public static int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public static void setTimeoutSeconds(int val) {
        timeoutSeconds = val;
    }

    public static void setFaceSequence(String val) {
        faceSequence = val;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Turns faceSequence into one action per digit after trimming and removing spaces, so "1279"
     * gives 1, 2, 7, 9; a non-digit character makes parseInt throw. The digits are shuffled when
     * shuffleEnabled is set, then cut to the first maxActions entries, so the default "3" yields
     * three of the four. A limit larger than the sequence leaves it whole. faceSequence must be
     * non-empty, since otherwise result is still null when the shuffle runs.
     */
    public static int[] getActionOrder() {
        int[] result = null;
        if (CheckUtils.isNotEmpty(faceSequence)) {
            String sequence = faceSequence;
            sequence.getBytes();
            sequence = sequence.trim();
            sequence = sequence.replace(" ", "");
            result = new int[sequence.length()];
            for (int i = 0; i < result.length; i++) {
                result[i] = Integer.parseInt(sequence.substring(i, i + 1));
            }

        }
        int idx, val;
        if (shuffleEnabled) {
            //随机
            Random rnd = new Random();
            // Fisher-Yates shuffle: each position swaps with a random index at or before it.
            for (int i = result.length - 1; i >= 0; i--) {
                idx = rnd.nextInt(i + 1);
                val = result[idx];
                result[idx] = result[i];
                result[i] = val;
            }
        }

        if (!maxActions.equals("-1")) {
            int maxNum = Integer.parseInt(maxActions);
            int[] temp = new int[maxNum];
            if (maxNum <= result.length) {
                for (int i = 0; i < maxNum; i++) {
                    temp[i] = result[i];
                }
                result = temp;
            }
        }


        return result;
    }
    private static UIConfig uiConfig;
    public static void setUiConfig(UIConfig uiConfig1){
        uiConfig= uiConfig1;
    }

    public static UIConfig getUiConfig() {
        return uiConfig;
    }
}
