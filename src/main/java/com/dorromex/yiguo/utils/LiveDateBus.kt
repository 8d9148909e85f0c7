/*
 * Keeps one shared MutableLiveData per key in a single instance, creating it on first use; a new
 * observer gets the last value set on its key.
 */
package com.dorromex.yiguo.utils

import androidx.lifecycle.MutableLiveData

/**
 * A message bus over LiveData: one channel per key, observed with a lifecycle owner.
 */
class LiveDateBus private constructor() {
    private val channels = HashMap<String, MutableLiveData<Any>>()

    /**
     * type only fixes T for the cast and nothing checks it, so every user of a key must use the
     * same T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> =
        channels.getOrPut(key) { MutableLiveData() } as MutableLiveData<T>

    companion object {
        private val instance = LiveDateBus()

        @JvmStatic
        fun getInstance() = instance
    }
}
