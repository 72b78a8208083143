// Stand-in for the host runtime's page node.
package io.dcloud.uniapp.dom.node

open class PageNode
