/*
 * Callback handed to plugins through setPluginListener so they can report string events to the
 * host.
 */
package com.tellanex.sdk.plugin

interface PluginListener {
    fun onEvent(message: String)

}
