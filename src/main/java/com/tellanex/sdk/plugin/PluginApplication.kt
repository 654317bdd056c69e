/*
 * Holds a process-wide Application reference, set by onCreate or by init.
 */
package com.tellanex.sdk.plugin

import android.app.Application

open class PluginApplication : Application() {
    companion object {
        private  lateinit var instance: Application
        /**
         * Reading this before either has run throws UninitializedPropertyAccessException, because
         * instance is lateinit.
         */
        val application: Application
            get() = instance

        fun init(application: Application) {
            instance = application
        }
    }
    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}
