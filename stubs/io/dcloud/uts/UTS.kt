// Stand-in for the host runtime's UTS library: only the members that this module calls.
package io.dcloud.uts

import android.app.Activity
import android.content.Context

open class Map<K, V> : LinkedHashMap<K, V>() {
    fun set(key: K, value: V) {
        put(key, value)
    }
}

open class UTSJSONObject : Map<String, Any?>()

open class UTSArray<T> : ArrayList<T>() {
    val length: Number get() = size

    fun push(item: T): Number {
        add(item)
        return size
    }

    fun splice(start: Number, deleteCount: Number) {
        repeat(deleteCount.toInt()) { removeAt(start.toInt()) }
    }
}

open class UTSError(message: String? = null) : Exception(message)

/** Settles once; then and catch run at once when it has settled, else when it does. */
open class UTSPromise<T>(executor: (resolve: (T) -> Unit, reject: (Any?) -> Unit) -> Unit) {
    private var state = 0
    private var value: Any? = null
    private val waiting = ArrayList<() -> Unit>()

    init {
        try {
            executor({ settle(1, it) }, { settle(2, it) })
        } catch (e: Throwable) {
            settle(2, e)
        }
    }

    private fun settle(state: Int, value: Any?) {
        if (this.state != 0) return
        this.state = state
        this.value = value
        waiting.forEach { it() }
    }

    private fun on(state: Int, callback: (Any?) -> Unit): UTSPromise<T> {
        val run = { if (this.state == state) callback(value) }
        if (this.state == 0) waiting.add(run) else run()
        return this
    }

    /**
     * Unlike a JavaScript promise, which UTSPromise follows, then here returns this same promise
     * instead of a new one, and runs its callback at once when already settled instead of on a
     * later turn.
     */
    @Suppress("UNCHECKED_CAST")
    fun then(callback: (T) -> Unit) = on(1) { callback(it as T) }

    fun catch(callback: (Any?) -> Unit) = on(2, callback)
}

/** The host hands in its activity and app id. */
object UTSAndroid {
    @JvmField var uniActivity: Activity? = null
    @JvmField var appId: String = ""

    fun getUniActivity(): Activity? = uniActivity

    fun getAppId(): String = appId

    fun getAppContext(): Context? = uniActivity?.applicationContext
}

operator fun Number.compareTo(other: Number): Int = toDouble().compareTo(other.toDouble())

operator fun Number.times(other: Number): Number = toDouble() * other.toDouble()

fun Any.toString(radix: Number): String =
    if (this is Int || this is Long) (this as Number).toLong().toString(radix.toInt()) else toString()
