/*
 * Every entry point builds a fresh LazyView from the id alone; the lookup runs on the Activity
 * that getValue receives as thisRef.
 */
package com.prirenix.app000005.common.utils

import android.app.Activity
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Activity views as read-only delegates: the view is looked up by id on first read and kept.
 * `by bindView(id)`, `by bind<T>(id)`, `by bindView(this, id)` and ViewBinder.bindView/bind
 * (also from Java, through getValue) are one lookup.
 */
object ViewBinder {

    @JvmStatic
    fun <V : View> bindView(activity: Activity, id: Int): ReadOnlyProperty<Activity, V> = LazyView(id)

    @JvmStatic
    fun <V : View> bind(activity: Activity, id: Int): ReadOnlyProperty<Activity, V> = LazyView(id)
}

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = LazyView(id)

fun <V : View> Activity.bind(id: Int): ReadOnlyProperty<Activity, V> = LazyView(id)

/**
 * Without this JVM name, the function would clash with the Activity.bindView extension, which also
 * compiles to a static bindView(Activity, int) in the same file class.
 */
@JvmName("bindViewOf")
fun <V : View> bindView(activity: Activity, id: Int): ReadOnlyProperty<Activity, V> = LazyView(id)

private class LazyView<V : View>(private val id: Int) : ReadOnlyProperty<Activity, V> {
    private var view: V? = null

    // Read only after setContentView: a missing id throws through !!, and a failed read caches
    // nothing, so the next read looks the view up again.
    override fun getValue(thisRef: Activity, property: KProperty<*>): V =
        view ?: thisRef.findViewById<V>(id)!!.also { view = it }
}
