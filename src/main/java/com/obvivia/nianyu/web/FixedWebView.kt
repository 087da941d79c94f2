/*
 * A WebView subclass whose constructors send the context through fixContext before it reaches the
 * base class.
 */
package com.obvivia.nianyu.web

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

open class FixedWebView:WebView {
    constructor(context: Context, attrs: AttributeSet?) : super(fixContext(context), attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        fixContext(
            context
        ), attrs, defStyleAttr
    ) {
    }

    companion object {
        /**
         * On API 21 and 22 only, it returns a context created from an empty Configuration, and on
         * every other level it returns the given context unchanged.
         */
        fun fixContext(context: Context): Context {
            var ret : Context = context
            // API 21、22 上改用以新 Configuration 创建的 Context
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            ) {
                ret = context.createConfigurationContext(Configuration())
            }
            return ret
        }
    }
}
