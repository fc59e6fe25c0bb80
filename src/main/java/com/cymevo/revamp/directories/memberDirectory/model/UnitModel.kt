/*
 * Holds a unit's name and id with a mutable selection flag.
 */
package com.cymevo.revamp.directories.memberDirectory.model

class UnitModel( 	   val unitName:String, val UnitId:String ,var isSelected:Boolean
)
