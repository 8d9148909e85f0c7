/*
 * Lets the user pick who may comment, as one of the codes "0", "1" or "2", and sends the choice
 * back to the screen that opened it. initData reads the current code from the "is_comment" extra
 * and marks the matching option. Each of the pl, sm and gb click handlers stores its code, shows
 * its mark and calls returnResult, which sets the result and closes the screen. The presenter is
 * attached in init and detached in onDestroy, and is not otherwise called here.
 */
package com.dorromex.yiguo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.CommentSettingsContract
import com.dorromex.yiguo.mvp.presenter.CommentSettingsPresenter

import kotlinx.android.synthetic.main.activity_comment_settings.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class CommentSettingsActivity : BaseActivity(), CommentSettingsContract.View {
    private val mPresenter: CommentSettingsPresenter by lazy { CommentSettingsPresenter(this) }

    /**
     * Runs during construction, so the lazy presenter is created here, before onCreate.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick { hideKeyboard(this@CommentSettingsActivity);finish() }
        tv_title.text = "谁可以评论"
    }

    var is_comment: String = "0"
    override fun initData() {
        // The !! throws if the caller passed no "is_comment" extra; a value other than the three
        // codes matches no branch and leaves the marks as the layout defines them.
        is_comment = intent.getStringExtra("is_comment")!!
        when (is_comment) {
            "0" -> showCommentScopeAll()
            "1" -> showCommentScopeFollowers()
            "2" -> showCommentScopeNone()
        }
        // Every handler ends in returnResult, which finishes the activity, so the first tap both
        // saves and closes.
        pl.onClick {
            showCommentScopeAll()
            is_comment = "0"
            returnResult()
        }
        sm.onClick {
            is_comment = "1"
            showCommentScopeFollowers()
            returnResult()
        }
        gb.onClick {
            is_comment = "2"
            showCommentScopeNone()
            returnResult()
        }
    }

    /**
     * The caller reads the code from the "is_comment" extra of the RESULT_OK intent in
     * onActivityResult.
     */
    private fun returnResult() {
        val bundle = Bundle()
        bundle.putString("is_comment", is_comment)
        val intent = Intent()
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * 不允许评论
     */
    private fun showCommentScopeNone() {
        iamge.visibility = View.GONE
        iamge1.visibility = View.GONE
        iamge2.visibility = View.VISIBLE
    }

    private fun showCommentScopeFollowers() {
        iamge.visibility = View.GONE
        iamge1.visibility = View.VISIBLE
        iamge2.visibility = View.GONE
    }

    /**
     * 所有人
     */
    private fun showCommentScopeAll() {
        iamge.visibility = View.VISIBLE
        iamge1.visibility = View.GONE
        iamge2.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun setData(info: String) {
    }
    override fun layoutId(): Int {
        return R.layout.activity_comment_settings
    }

    override fun start() {
    }

}
