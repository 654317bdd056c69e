/*
 * Base class for plugins. A subclass must supply a name, accept a listener and handle string
 * messages. Every PluginLifecycle callback gets an empty default here, so a subclass overrides
 * only the hooks it needs.
 */
package com.tellanex.sdk.plugin

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.KeyEvent

abstract class Plugin: PluginLifecycle {
    abstract fun getPluginName():String
    abstract fun setPluginListener(listener: PluginListener)
    /**
     * Receives the same raw string that PluginManager.callPluginMessages sends to every loaded
     * plugin, so each subclass decides whether the message concerns it.
     */
    abstract fun callPluginMessages(pluginString: String)
    override fun onCreate(context: Context) {
    }

    override fun onCreateApplication(application: Application) {
    }

    override fun onDestroy(context: Context) {
    }

    /**
     * By default the key is reported as not consumed, although PluginManager ignores this result.
     */
    override fun onKeyDown(context: Context, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onLowMemoryApplication(application: Application) {
    }

    override fun onPause(context: Context) {
    }

    override fun onRequestPermissionsResult(
        context: Context,
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
    }

    override fun onRestart(context: Context) {
    }

    override fun onResume(context: Context) {
    }

    override fun onStart(context: Context) {
    }

    override fun onStop(context: Context) {
    }

    override fun onTerminateApplication(application: Application) {
    }

    override fun onTrimMemoryApplication(application: Application, level: Int) {
    }

    override fun onActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?) {
    }

}
