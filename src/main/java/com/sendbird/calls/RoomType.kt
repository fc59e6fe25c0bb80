package com.sendbird.calls

/**
 * Describes the media server type the [Room] is assigned to
 * */
enum class RoomType(val asString: String) {
    /**
     * Specifies that the type of [Room] will be assigned to large-scale SFU for audio only
     * */
    LARGE_ROOM_FOR_AUDIO_ONLY("large_room_for_audio_only"),

    /**
     * Specifies that the type of [Room] will be assigned to SFU for video
     * */
    SMALL_ROOM_FOR_VIDEO("small_room_for_video");

    companion object {
        @JvmStatic
        fun from(value: String): RoomType {
            // Unknown strings fall back to SMALL_ROOM_FOR_VIDEO instead of throwing, so an
            // unrecognized type is treated as a video room.
            return when (value) {
                "large_room_for_audio_only" -> LARGE_ROOM_FOR_AUDIO_ONLY
                "small_room_for_video" -> SMALL_ROOM_FOR_VIDEO
                else -> SMALL_ROOM_FOR_VIDEO
            }
        }
    }
}
