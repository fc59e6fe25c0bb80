/*
 * Holds one month's group of gallery images read from JSON, compared by value over both fields.
 */
package com.cymevo.revamp.gallery.models

import com.google.gson.annotations.SerializedName

class AlbumImage {
	@SerializedName("month")
	val month: String? = null
	
	@SerializedName("images")
	val images: List<Image>? = null
	
	override fun equals(o: Any?): Boolean {
		if (this === o) return true
		if (o !is AlbumImage) return false
		val that: AlbumImage = o
		if (images != that.images) return false
		if (month != that.month) return false
		return true
	}
	
	override fun hashCode(): Int {
		// Uses the same two fields as equals, so equal groups hash alike; a null field adds 0.
		return (images?.hashCode() ?: 0) * 31 + (month?.hashCode() ?: 0)
		}
	
	override fun toString(): String {
		return "AlbumImage(images=$images, month=$month)"
	}
}
