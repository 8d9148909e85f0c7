/*
 * Marker type that presenters bind to through their V parameter.
 */
package com.dorromex.yiguo.base

interface IBaseView {
}
