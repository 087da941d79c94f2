/*
 * Sends Coil image-loader log calls to Timber, reusing the tag and Android log priority that Coil
 * supplies.
 */
package com.obvivia.nianyu.app

import android.util.Log

import coil.util.Logger

import timber.log.Timber

class ImageLoaderLogger : Logger {
    // The level is fixed; assignments are ignored.
    override var level: Int
        get() = Log.VERBOSE
        set(value) {}

    override fun log(tag: String, priority: Int, message: String?, throwable: Throwable?) {
        Timber.tag(tag).log(priority, message)
    }
}
