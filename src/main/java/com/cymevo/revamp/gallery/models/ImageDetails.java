/*
 * Public fields read from the gallery upload reply; the uploader compares status with "true" and
 * "false".
 */
package com.cymevo.revamp.gallery.models;

public class ImageDetails
{
	public String orig_name;
	public String file_name;
	public String file_size;
	public int image_height;
	public int image_width;
	public String status;
}
