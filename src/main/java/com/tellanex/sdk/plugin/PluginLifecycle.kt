/*
 * Declares the Activity-level and Application-level callbacks a host can forward to plugins.
 * Plugin gives each one an empty default. PluginManager relays most of the Context-taking ones to
 * every loaded plugin.
 */
package com.tellanex.sdk.plugin

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.KeyEvent

interface PluginLifecycle {
    fun onCreate(context: Context)
    fun onCreateApplication(application:Application)
    fun onDestroy(context: Context)
    fun onKeyDown(context: Context,keyCode: Int, event: KeyEvent?): Boolean
    fun onLowMemoryApplication(application: Application)
    fun onPause(context: Context)
    /**
     * The array type allows null permission entries, so implementations must handle them.
     */
    fun onRequestPermissionsResult(context: Context,requestCode: Int,permissions:Array<out String?>,grantResults:IntArray)
    fun onRestart(context: Context)
    fun onResume(context: Context)
    fun onStart(context: Context)
    fun onStop(context: Context)
    fun onTerminateApplication(application: Application)
    fun onTrimMemoryApplication(application:Application, level: Int)
    fun onActivityResult(context:Context, requestCode:Int, resultCode:Int, data: Intent?)
}
