// Stand-in for the host runtime's node data.
package io.dcloud.uniapp.interfaces

interface INodeData
