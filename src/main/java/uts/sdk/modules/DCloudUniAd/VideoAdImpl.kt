/*
 * Wraps an InnerVideoAd and registers itself as its listener, so the ad's load, show, click,
 * verify, close and error events come back here. load and show each store the resolve and reject
 * functions of a new promise and then start the ad action. The matching event calls the stored
 * function and then clears it. Listeners added through onCallback are kept in lists keyed by event
 * name. invokeCallback casts each listener to the argument type of its event before calling it,
 * and load and show errors carry subject as their error subject.
 */
package uts.sdk.modules.DCloudUniAd

import io.dcloud.uniapp.UniAggregateError
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise

open class VideoAdImpl(ad: InnerVideoAd) : AdListener {
    //记录回调函数
    private val adCallbacks = Map<String, UTSArray<Any>>()
    //错误主题
    protected open var subject = UniError_CreateRewardedVideoAd
    private var ad = ad
    init {
        // Registering in init means events from the ad reach this object from construction on.
        this.ad.setAdListener(this)
    }

    private var loadPromiseResolve: ((UTSJSONObject) -> Unit)? = null
    private var loadPromiseReject: ((UniAdErrorImpl) -> Unit)? = null
    private var showPromiseResolve: ((UTSJSONObject) -> Unit)? = null
    private var showPromiseReject: ((UniAdErrorImpl) -> Unit)? = null

    override fun _onVerify(result: UTSJSONObject) {
        invokeCallback("onVerify", result)
    }

    override fun _onShow() {
        if (showPromiseResolve != null) {
            showPromiseResolve!!(UTSJSONObject())
            // Resolve is cleared after the call, so a repeated show event does not call it again
            // until show() stores a new one.
            showPromiseResolve = null
        }
    }

    override fun _onClose(result: Boolean) {
        invokeCallback("onClose", VideoAdClose(result))
    }

    override fun _onClick() {
        invokeCallback("onAdClicked", UTSJSONObject())
    }

    override fun _onShowError(code: Number, message: String, detail: UniAggregateError?) {
        val error = UniAdErrorImpl(code, message, detail)
        error.setErrSubject(subject)
        if (showPromiseReject != null) {
            showPromiseReject!!(error)
            showPromiseReject = null
        }
        // Error listeners are called even when no show promise is waiting.
        invokeCallback("onError", error)
    }

    override fun _onLoadError(code: Number, message: String, detail: UniAggregateError?) {
        val error = UniAdErrorImpl(code, message, detail)
        error.setErrSubject(subject)
        if (loadPromiseReject != null) {
            loadPromiseReject!!(error)
            loadPromiseReject = null
        }
        // Load errors go to the same onError listeners as show errors.
        invokeCallback("onError", error)
    }

    override fun _onLoad() {
        if (loadPromiseResolve != null) {
            loadPromiseResolve!!(UTSJSONObject())
            loadPromiseResolve = null
        }
        invokeCallback("onLoad", UTSJSONObject())
    }

    open fun destroy() {
        ad.destroy()
    }
    open fun offLoad(callback: (_:Any) -> Unit) {
        offCallback("onLoad", callback)
    }
    open fun load(): UTSPromise<Any> {
        return UTSPromise { resolve, reject ->
            loadPromiseReject = reject
            // Each load() call replaces the stored functions, so only the latest load promise is
            // settled by later events.
            loadPromiseResolve = resolve
            // The ad starts loading only after the functions are stored, so an event fired during
            // this call still finds them.
            ad.load()
        }
    }

    open fun show(): UTSPromise<Any> {
        return UTSPromise { resolve, reject ->
            showPromiseReject = reject
            showPromiseResolve = resolve
            ad.show()
        }
    }

    open fun onAdClicked(callback: (_:Any) -> Unit) {
        onCallback("onAdClicked", callback)
    }

    open fun onLoad(callback: (_:Any) -> Unit) {
        onCallback("onLoad", callback)
    }

    open fun offError(callback: (_:IUniAdError) -> Unit) {
        offCallback("onError", callback)
    }

    open fun onError(callback: (_:IUniAdError) -> Unit) {
        onCallback("onError", callback)
    }

    protected open fun onCallback(callbackName: String, callback: Any) {
        var callbacks = adCallbacks.get(callbackName)
        if (callbacks == null) {
            // Lists are created on first use, and the same callback added twice is stored twice.
            callbacks = UTSArray<Any>()
        }
        callbacks.push(callback)
        adCallbacks.set(callbackName, callbacks)
    }
    protected open fun offCallback(callbackName: String, callback: Any) {
        var callbacks = adCallbacks.get(callbackName)
        if (callbacks != null) {
            // indexOf matches by equality, so removal needs the same function object that was
            // given to onCallback. Only the first match is removed, so a callback added twice
            // remains once after one offCallback.
            val iof = callbacks.indexOf(callback)
            if (iof >= 0) {
                callbacks.splice(iof, 1)
                adCallbacks.set(callbackName, callbacks)
            }
        }
    }

    private fun invokeCallback(callbackName: String, result: Any ) {
        var callbacks = adCallbacks.get(callbackName)
        if (callbacks != null) {
            // The event name picks the cast: onVerify listeners get a UTSJSONObject, onClose a
            // VideoAdClose, onError the UniAdErrorImpl, and every other event the result as Any.
            callbacks.forEach { cb ->
                when(callbackName) {
                    "onVerify" -> {
                        (cb as ((_: UTSJSONObject) -> Unit))(result as UTSJSONObject)
                    }
                    "onClose" -> {
                        (cb as ((_: VideoAdClose) -> Unit))(result as VideoAdClose)
                    }
                    "onError" -> {
                        (cb as ((_: IUniAdError) -> Unit))(result as UniAdErrorImpl)
                    }
                    else -> {
                        (cb as ((_: Any) -> Unit))(result)
                    }
                }
            }
        }
    }
}
