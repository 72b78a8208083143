/*
 * Base page element for ad components; isRecycler is false unless a subclass overrides it.
 */
package uts.sdk.modules.DCloudUniAd

import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.UniElementImpl

open class UniAdElement(data: INodeData, pageNode: PageNode) : UniElementImpl(data, pageNode){
    
    open val isRecycler = false;

   
}
