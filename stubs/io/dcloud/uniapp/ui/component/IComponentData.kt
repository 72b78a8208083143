// Stand-in for the host runtime's component data: the laid-out width and the style height.
package io.dcloud.uniapp.ui.component

interface IComponentData {
    val layoutWidth: Float
    fun setStyleHeight(height: Float)
}

/** What the host keeps for one component: the width its layout gave and the height its style asks. */
open class ComponentData : IComponentData {
    override var layoutWidth: Float = 0f
    var height: Float? = null

    override fun setStyleHeight(height: Float) {
        this.height = height
    }
}
