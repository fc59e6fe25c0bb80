/*
 * Holds a block's name and id with a mutable selection flag.
 */
package com.cymevo.revamp.directories.memberDirectory.model

class BlockModel( 	   val blockName:String, val blockId:String ,var isSelected:Boolean
)
