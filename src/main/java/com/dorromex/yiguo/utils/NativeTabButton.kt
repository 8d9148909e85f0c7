/*
 * A custom tab button that inflates its own icon-and-title layout, switches between a selected and
 * an unselected drawable and title color, and on tap asks the hosting MainActivity to show the
 * fragment for its index. Callers should set the index and both images before calling
 * setSelectedButton, since the drawables stay null until set and the index defaults to 0.
 */
package com.dorromex.yiguo.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorromex.yiguo.MainActivity
import com.dorromex.yiguo.R

class NativeTabButton : FrameLayout {
    private var mContext: Context? = null
    private var mImage: ImageView? = null
    private var mTitle: TextView? = null
    private var mUnselectedImg: Drawable? = null
    private var mSelectedImg: Drawable? = null
    private var mIndex: Int = 0

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    /**
     * Both shorter constructors end here; the context must be a MainActivity or the cast in the
     * click listener fails.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        mContext = context
        val layoutInflater = mContext!!
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.layout_native_tab_button, this, true)

        val container =
            this.findViewById<View>(R.id.tab_btn_container) as ConstraintLayout
        mImage = this.findViewById<View>(R.id.tab_btn_default) as ImageView
        mTitle = this.findViewById<View>(R.id.tab_btn_title) as TextView

        // mIndex is read when the tap happens, not when the listener is built, so setIndex may run
        // after construction.
        val listener = OnClickListener {
            val mainActivity = mContext as MainActivity?
            mainActivity!!.setFragmentShow(mIndex)
        }

        container.setOnClickListener(listener)
    }

    fun setIndex(index: Int) {
        mIndex = index
    }

    fun setUnselectedImage(img: Drawable) {
        mUnselectedImg = img
    }

    fun setSelectedImage(img: Drawable) {
        mSelectedImg = img
    }

    private fun setSelectedColor(selected: Boolean) {
        if (selected) {
            mTitle!!.setTextColor(getResources().getColor(R.color.color_main))
        } else {
            mTitle!!.setTextColor(getResources().getColor(R.color.color_text))
        }
    }

    fun setSelectedButton(selected: Boolean?) {


        // A null argument leaves the title color as it was but still shows the unselected image,
        // because only true picks mSelectedImg.
        if (selected != null) {
            setSelectedColor(selected)
        }

        if (selected == true) {
            mImage!!.setImageDrawable(mSelectedImg)
        } else {
            mImage!!.setImageDrawable(mUnselectedImg)
        }
    }

    fun setTitle(title: String) {
        mTitle!!.setText(title)
    }
}
