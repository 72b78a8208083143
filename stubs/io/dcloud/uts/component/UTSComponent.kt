// Stand-in for the host runtime's native component base: the host drives it through these calls.
package io.dcloud.uts.component

import android.content.Context
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.ui.component.IComponentData

open class UTSSize(var width: Float, var height: Float)

/** 0 means the size is not fixed by the layout. */
open class UTSMeasureMode(var width: Int, var height: Int)

abstract class UTSComponent<T>(val proxy: PageProxy, val componentData: IComponentData) {
    val `$androidContext`: Context? get() = proxy.activity
    /** The page's handler for the events that the component emits. */
    var pageListener: ((String, Any?) -> Unit)? = null
    private val watchers = HashMap<String, ArrayList<(Any?, Any?) -> Unit>>()

    open fun `$init`() {}
    open fun created() {}
    abstract fun NVLoad(): T
    open fun NVMeasure(size: UTSSize, mode: UTSMeasureMode): UTSSize = size
    open fun NVLayouted() {}

    @Suppress("UNCHECKED_CAST")
    fun <V> `$watch`(name: String, callback: (V, V) -> Unit) {
        watchers.getOrPut(name) { ArrayList() }.add(callback as (Any?, Any?) -> Unit)
    }

    fun `$emit`(event: String, detail: Any?) {
        pageListener?.invoke(event, detail)
    }

    /** Sets a prop from the page: its watchers get the new value and the component's current one. */
    fun setProp(name: String, value: Any?) {
        val old = javaClass.getMethod("get" + name.replaceFirstChar { it.uppercase() }).invoke(this)
        watchers[name]?.forEach { it(value, old) }
    }
}
