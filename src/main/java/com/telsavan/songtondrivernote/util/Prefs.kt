/*
 * Wraps one private SharedPreferences file named "app_prefs" behind get, put and remove calls.
 * init must run first, or any call hits the unset lateinit field and throws.
 */
package com.telsavan.songtondrivernote.util

import android.content.Context
import android.content.SharedPreferences

/**
 * 本地键值存储（SharedPreferences 封装），需先 init。
 */
object Prefs {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        // Uses the application context, so no activity is held by the object.
        prefs = context.applicationContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    }

    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    /**
     * A stored null also returns the default.
     */
    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default

    /**
     * apply updates memory at once and writes to disk in the background.
     */
    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun remove(key: String) = prefs.edit().remove(key).apply()
}
