/*
 * Process-wide registry of CommunicatorManager listeners; notifyCall calls each registered
 * listener's callBack with null, in insertion order.
 */
package com.cymevo.revamp.utils

object  RequireCallBackClasses {
    /**
     * Duplicates are kept: an element added twice is called twice on each notifyCall, and each
     * remove drops one occurrence.
     */
    private val list = ArrayList<CommunicatorManager>()
    fun add(element: CommunicatorManager){
        list.add(element)
    }
    fun remove(element: CommunicatorManager){
        try {
          list.remove(element)
        }catch (e:Exception){}
    }
    fun notifyCall(){
        if (list.size>0){
            list.map {
                it.callBack(null)
            }
        }
    }
}
