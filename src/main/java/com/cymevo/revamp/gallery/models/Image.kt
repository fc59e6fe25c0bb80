/*
 * Holds a gallery image record read from JSON. Only the name, thumbnail and URL are public, and
 * ImageAdapter reads those to load the image and build the preview.
 */
package com.cymevo.revamp.gallery.models

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a JSON object missing a key leaves that property null.
 */
data class Image (
	@SerializedName("image_description") private val imageDescription : String? = null,
	@SerializedName("image_height") private val imageHeight : String? = null,
	
	@SerializedName("image_name") val imageName : String? = null,
	
	@SerializedName("image_size") private val imageSize : String? = null,
	@SerializedName("image_thumnail") val imageThumbnail : String? = null,
	@SerializedName("image_url") val imageUrl : String? = null,
	
	@SerializedName("image_width") private val imageWidth : String? = null,
	@SerializedName("uploaded_by") private val uploadedBy : String? = null,
	@SerializedName("uploaded_on") private val uploadedOn : String? = null
)
