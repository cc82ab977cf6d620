package com.eldatec.libs.core

import android.util.Log

/**
 * The libraries' log: the tag is the caller's class name (or the class itself when a Class is
 * passed), the message a String.format pattern.
 */
object Logger {
    @JvmStatic
    fun log(tag: Any, format: String, vararg args: Any?) {
        Log.d(tagOf(tag), if (args.isEmpty()) format else String.format(format, *args))
    }

    @JvmStatic
    fun warn(tag: Any, throwable: Throwable) {
        Log.w(tagOf(tag), throwable.message, throwable)
    }

    private fun tagOf(tag: Any): String = (tag as? Class<*> ?: tag.javaClass).simpleName
}
