// Stand-in for the host runtime's engine and error types: only what this module and its host use.
package io.dcloud.uniapp

import android.view.View
import android.view.ViewGroup
import android.view.Window
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.ui.component.IComponentData
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSError
import io.dcloud.uts.component.UTSComponent

object UniSDKEngine {
    /** Tag name to component and element classes. */
    val components = HashMap<String, Pair<Class<*>, Class<*>>>()

    fun registerUniComponent(name: String, component: Class<*>, element: Class<*>) {
        components[name] = component to element
    }

    /** What the host does for a tag on a page: build the registered component and put its view in the page. */
    fun createUniComponent(name: String, page: PageProxy, data: IComponentData): UTSComponent<*> {
        val component = components[name]!!.first.getConstructor(PageProxy::class.java, IComponentData::class.java)
            .newInstance(page, data) as UTSComponent<*>
        component.`$init`()
        component.created()
        val content = page.activity.window.decorView.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        content.addView(component.NVLoad() as View)
        return component
    }
}

open class UniError : UTSError() {
    open var errMsg: String = ""
    private var subject = ""
    val errSubject: String get() = subject
    override var cause: Throwable? = null

    fun setErrSubject(subject: String) {
        this.subject = subject
    }
}

open class UniAggregateError(val errors: UTSArray<UTSError>) : UniError()

open class SourceError(message: String) : UTSError(message) {
    open var code: Number = 0
}
