/*
 * Base activity with a fixed onCreate sequence. It calls preInit, then inflates the layout and
 * wires the shared title bar when getLayoutId is nonzero, then calls initView and initData. One
 * lazily created LoadingDialog is reused by every showLoading overload and dismissed in onDestroy.
 */
package com.obvivia.nianyu.base

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.obvivia.nianyu.R

import shared.modules.app.dialog.LoadingDialog
import shared.modules.app.util.StatusBarHelper

abstract class BaseActivity : AppCompatActivity() {
    private val loadingDialogLazy: Lazy<LoadingDialog> = lazy {
        LoadingDialog()
    }

    fun getLoadingDialog(): LoadingDialog {
        return loadingDialogLazy.value
    }

    open fun isStatusBarSpaceEnabled() = true

    fun showLoading() {
        getLoadingDialog().show(supportFragmentManager, "loadingDialog")
    }

    fun showLoading(loadingText: String) {
        getLoadingDialog().apply {
            setLoadingText(loadingText)
        }.show(supportFragmentManager, "loadingDialog")
    }

    fun showLoading(loadingTextRes: Int) {
        getLoadingDialog().apply {
            setLoadingText(loadingTextRes)
        }.show(supportFragmentManager, "loadingDialog")
    }

    fun hideLoading() {
        // Dismisses only when the dialog is added and showing, because onDestroy calls this
        // whether or not loading was ever shown.
        if (getLoadingDialog().isAdded && getLoadingDialog().dialog?.isShowing == true) {
            getLoadingDialog().dismiss()
        }
    }

    open fun preInit() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preInit()
        // A zero layout id skips content and title-bar setup, but initView and initData still run.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId())
            // Each title-bar view is optional and is left alone if the layout lacks it. When
            // present, the spacer takes the status bar height.
            if (isStatusBarSpaceEnabled()) findViewById<View>(R.id.space_common_title)?.run {
                layoutParams?.height = StatusBarHelper.getStatusBarHeight(this@BaseActivity)
            }
            findViewById<View>(R.id.iv_common_back)?.setOnClickListener {
                finish()
            }
            findViewById<TextView>(R.id.tv_common_title)?.run {
                text = title
            }
        }
        initView()
        initData()
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onDestroy() {
        super.onDestroy()
        hideLoading()
    }
}
