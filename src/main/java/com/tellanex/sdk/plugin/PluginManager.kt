/*
 * Lazily created singleton that loads plugins once, on first access to instance. Plugin keys are
 * read from the asset pluginSettings.json and mapped to class names through the app's manifest
 * meta-data. Those classes are built by reflection, and only the Plugin instances are kept. The
 * remaining methods relay messages, lifecycle calls and a listener to every kept plugin in load
 * order. PluginApplication.application must be set before first access, because init reads it.
 */
package com.tellanex.sdk.plugin

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import android.view.KeyEvent

import org.json.JSONObject

open class PluginManager private constructor() {
    companion object {
        @Volatile
        private var manager: PluginManager? = null
        val TAG = "qc-PluginManager"

        /**
         * Double-checked locking: the volatile read skips the lock once a manager exists, and the
         * second null check inside synchronized stops two threads from each building a manager and
         * loading the plugins twice.
         */
        val instance: PluginManager
            get() = manager ?: synchronized(this) {
                manager ?: PluginManager().also { manager = it }
            }
    }
    /**
     * mutableSetOf keeps insertion order, so dispatch follows the order of pluginSettings.json.
     * Two keys naming the same class still give two separate instances unless a subclass defines
     * equality.
     */
    private val plugins = mutableSetOf<Plugin>()
    init{
        // 直接获取meta-data
        val metaDataInfoList = getPluginMetaData(PluginApplication.application)
        // 反射创建每个类的实例
        for (className in metaDataInfoList) {
            // Each class is handled on its own. A missing class, a missing or inaccessible no-arg
            // constructor, or a constructor that throws is caught and logged here, so the
            // remaining entries still load.
            try {
                val clazz = Class.forName(className)
                val instance = clazz.getDeclaredConstructor().newInstance()
                Log.d(PluginManager.TAG, "${className}实例创建成功")

                // 检查是否是Plugin类型或其子类，然后强转
                val plugin = instance as? Plugin
                // as? yields null when the class is not a Plugin, and that instance is dropped.
                if (plugin != null) {
                    Log.d(PluginManager.TAG, "$className 实例创建成功并强转为 Plugin 类型")
                    plugins.add(plugin)
                } else {
                    Log.e(PluginManager.TAG, "$className 强转失败，实例不是 Plugin 类型")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(PluginManager.TAG, "${className}实例创建出现异常")
            }
        }
        Log.d(PluginManager.TAG, "插件管理器初始化完成......当前插件数量:"+plugins.size)
    }

    /**
     * 获取应用程序元数据 meta-data
     *
     * @param context 上下文
     * @return 插件类名列表
     */
    private fun getPluginMetaData(context: Context): List<String> {
        // Example: {"plugins":["push"]} in the asset, plus meta-data push =
        // com.example.PushPlugin, returns ["com.example.PushPlugin"].
        val metaDataList = mutableListOf<String>()
        try {
            val applicationInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            // Only NameNotFoundException is caught. A missing asset or malformed JSON propagates
            // out of init, so access to instance throws.
            val setList = JSONObject(FileUitls.readJsonFromAssets(context,"pluginSettings.json")).getJSONArray("plugins")
            val metaData = applicationInfo.metaData
            // With no meta-data at all, the list stays empty and no plugins load.
            if (metaData != null) {
                for (i in 0 until setList.length()) {
                    val setName = setList.get(i).toString()
                    // getString returns null for an absent key or a non-string value, and such
                    // entries are skipped.
                    val pluginClassName = metaData.getString(setName)
                    if (pluginClassName != null) {
                        metaDataList.add(pluginClassName)
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(PluginManager.TAG, "Failed to load meta-data: " + e.message)
        }
        return metaDataList
    }

    /**
     * The same string goes to every plugin, with no routing by target.
     */
    fun callPluginMessages(pluginString: String){
        Log.d(TAG, "callPluginMessages:"+pluginString)
        for (plugin in plugins) {
            plugin.callPluginMessages(pluginString)
        }
    }

    fun onActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult")
        for (plugin in plugins) {
            plugin.onActivityResult(context,requestCode, resultCode, data)
        }
    }

    fun onCreate(context: Context) {
        Log.d(TAG, "onCreate")
        for (plugin in plugins) {
            plugin.onCreate(context)
        }
    }

    fun onDestroy(context: Context){
        Log.d(TAG, "onDestroy")
        for (plugin in plugins) {
            plugin.onDestroy(context)
        }
    }

    /**
     * Every plugin sees the key whatever the others return, and the manager always returns false.
     */
    fun onKeyDown(context: Context, keyCode: Int, event: KeyEvent?): Boolean{
        Log.d(TAG, "onKeyDown")
        for (plugin in plugins) {
            plugin.onKeyDown(context, keyCode, event)
        }
        return false
    }

    fun onPause(context: Context) {
        Log.d(TAG, "onPause")
        for (plugin in plugins) {
            plugin.onPause(context)
        }
    }

    fun onRequestPermissionsResult(context: Context,requestCode: Int, permissions:Array<out String?>, grantResults:IntArray) {
        Log.d(TAG, "onRequestPermissionsResult")
        for (plugin in plugins) {
            plugin.onRequestPermissionsResult(context,requestCode, permissions, grantResults)
        }
    }

    fun onRestart(context: Context){
        Log.d(TAG, "onRestart")
        for (plugin in plugins) {
            plugin.onRestart(context)
        }
    }

    fun onResume(context: Context) {
        Log.d(TAG, "onResume")
        for (plugin in plugins) {
            plugin.onResume(context)
        }
    }

    fun onStart(context: Context) {
        Log.d(TAG, "onStart")
        for (plugin in plugins) {
            plugin.onStart(context)
        }
    }

    fun onStop(context: Context) {
        Log.d(TAG, "onStop")
        for (plugin in plugins) {
            plugin.onStop(context)
        }

    }

    /**
     * Only plugins loaded in init receive it, and all of them share this one listener.
     */
    fun setPluginListener(listener: PluginListener){
        for (plugin in plugins) {
            plugin.setPluginListener(listener)
        }
    }

}
