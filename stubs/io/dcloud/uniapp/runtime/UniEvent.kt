// Stand-in for the host runtime's DOM events and elements.
package io.dcloud.uniapp.runtime

import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.INodeData

open class UniEvent(open var type: String) {
    open var bubbles: Boolean = false
    open var cancelable: Boolean = false
    open var target: UniElement? = null
    open var currentTarget: UniElement? = null
    open var timeStamp: Long = System.currentTimeMillis()
    /**
     * Both bodies are empty here; in uni-app they stop bubbling and the default action.
     */
    open fun stopPropagation() {}
    open fun preventDefault() {}
}

interface UniElement

open class UniElementImpl(val data: INodeData, val pageNode: PageNode) : UniElement
