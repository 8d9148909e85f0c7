/*
 * Base for fragments that inflate a layout from the subclass and also build a shared empty-state
 * view. lazyLoad runs once, only when the fragment is visible to the user and its view exists.
 * setUserVisibleHint and onViewCreated both call lazyLoadDataIfPrepared, so whichever of them
 * comes second starts the load. Registration with the default EventBus follows useEventBus, from
 * view creation until onDestroy.
 */
package com.dorromex.yiguo.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import com.dorromex.yiguo.R

import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment() {

    /**
     * Copy of the last value given to setUserVisibleHint, for subclasses. The load check reads the
     * framework's userVisibleHint instead.
     */
    protected var visibleHint: Boolean = false
    /**
     * Set after the first lazyLoad and never cleared here, so a recreated view in the same
     * instance does not load again.
     */
    private var hasLoadData: Boolean = false
    private var isViewPrepare: Boolean = false

    protected var iv_empty: ImageView? = null
    protected var tv_empty_1: TextView? = null
    protected var tv_empty_2: TextView? = null
    /**
     * Page counter starting at 1, reachable as a Java field and through getP and setP.
     */
    @JvmField
    var p = 1
    fun getP() = p
    fun setP(page: Int) {
        p = page
    }

    protected var mCurrentCounter = 0

    protected var emptyView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent and never attached here; subclasses decide where it is shown.
        emptyView = View.inflate(requireActivity(), R.layout.empty_layout, null)
        iv_empty = emptyView!!.findViewById<View>(R.id.iv_empty) as ImageView
        tv_empty_1 = emptyView!!.findViewById<View>(R.id.tv_empty_1) as TextView
        tv_empty_2 = emptyView!!.findViewById<View>(R.id.tv_empty_2) as TextView
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    @LayoutRes
    abstract fun getLayoutId(): Int


    abstract fun lazyLoad()


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleHint = isVisibleToUser
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before the check below, or a fragment that is already visible would never
        // load.
        isViewPrepare = true
        initView()
        // The isRegistered guard stops a second register call when the view is recreated, which
        // EventBus would reject.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        lazyLoadDataIfPrepared()

    }

    open fun useEventBus(): Boolean {
        return false
    }

    private fun lazyLoadDataIfPrepared() {
        // Example: visible first with no view gives no load; onViewCreated then sees true, true,
        // false and loads once.
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            lazyLoad()
            hasLoadData = true
        }
    }

    abstract fun initView()


    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    //隐藏键盘

    fun hideKeyboard(mContext: Activity) {
            val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // currentFocus can be null, and a detached view has no window token.
            if (imm.isActive && mContext.currentFocus != null) {
                if (mContext.currentFocus!!.windowToken != null) {
                    imm.hideSoftInputFromWindow(mContext.currentFocus!!.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }

    }
}
