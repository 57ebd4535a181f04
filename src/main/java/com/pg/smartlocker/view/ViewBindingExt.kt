/*
 * View-binding delegates of the compound views of this package: the binding is inflated into the
 * view itself on first use, either through the binding class's generated inflate method (found by
 * the reified type) or through the inflate function given.
 */
package com.pg.smartlocker.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

inline fun <reified T : ViewBinding> ViewGroup.viewBinding(attachToParent: Boolean): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    val inflater = LayoutInflater.from(context)
    val type = T::class.java
    try {
        type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, this, attachToParent) as T
    } catch (e: NoSuchMethodException) {
        // Bindings of <merge> layouts only offer inflate(inflater, parent), which always attaches.
        type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
            .invoke(null, inflater, this) as T
    }
}

fun <T : ViewBinding> ViewGroup.viewBinding(inflate: (LayoutInflater, ViewGroup, Boolean) -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { inflate(LayoutInflater.from(context), this, true) }
