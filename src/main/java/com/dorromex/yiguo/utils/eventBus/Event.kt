/*
 * Carries an integer event code with an optional payload of any type.
 */
package com.dorromex.yiguo.utils.eventBus

data class Event(var code: Int, var t: Any? = null)
