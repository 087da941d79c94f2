package com.obvivia.nianyu

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import stubs.shop.ShopServer

/**
 * Robolectric with the shop's stand-in server running before any application starts; the app
 * and the tests share the server's one state.
 */
class ShopTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        System.setProperty("nianyu.api.base", ShopServer.start())
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("stubs.shop")
            .build()
}
