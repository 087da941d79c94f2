/*
 * Uses a ContentProvider as a startup hook: when the system creates it, onCreate stores the
 * context in a static field for getAppContext and passes it to LibraryInitializer. Every data
 * method returns null or zero, so the provider exposes no data.
 */
package com.obvivia.library.common

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import shared.modules.base.core.startup.LibraryInitializer

class CommonContextProvider : ContentProvider() {
    companion object {
        /**
         * Null until onCreate runs, so getAppContext returns null before then.
         */
        private var appContext: Context? = null

        @JvmStatic
        fun getAppContext(): Context? {
            return appContext
        }
    }

    override fun onCreate(): Boolean {
        appContext = context
        context?.let {
            LibraryInitializer.init(it)
        }
        return false
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }
}
