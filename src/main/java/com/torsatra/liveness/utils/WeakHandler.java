/*
 * A Handler that keeps its target only through a weak reference, so queued messages do not keep
 * the target alive.
 */
package com.torsatra.liveness.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    private WeakReference<T> targetReference;

    public WeakHandler(Looper looper, T target) {
        super(looper);
        targetReference = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive after the target has been collected are dropped instead of
        // dispatched.
        if (targetReference.get() == null) {
            return;
        }
        dispatchMessage(targetReference.get(), msg);
    }

    protected abstract void dispatchMessage(T target, Message msg);
}
