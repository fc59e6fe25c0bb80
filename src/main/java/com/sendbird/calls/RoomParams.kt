package com.sendbird.calls

/**
 * Class that defines the options for creating a new [Room].
 * Properties are [RoomType], customItems
 * */
class RoomParams(val roomType: RoomType) {

    /**
     * Stays empty unless setCustomItems is called.
     */
    internal var customItems: Map<String, String> = emptyMap()

    fun setCustomItems(customItems: Map<String, String>): RoomParams {
        this.customItems = customItems
        return this
    }
}
