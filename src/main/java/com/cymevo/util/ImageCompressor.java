package com.cymevo.util;

import android.content.Context;
import android.media.ExifInterface;

import com.cymevo.exception.SDCardException;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Shrinks an image before upload: ACImageResize under the names the acr screens use.
 */
public class ImageCompressor extends ACImageResize {

    public ImageCompressor(Context context) throws SDCardException {
        super(context);
    }

    /** A copy of the image scaled to fit width x height; its path. */
    public String compress(String filePath, int width, int height) throws FileNotFoundException, SDCardException {
        return resizeImage(filePath, width, height);
    }

    public String resize(String filePath, int width, int height) throws FileNotFoundException, SDCardException {
        return resizeImage(filePath, width, height);
    }

    /** The file is larger than an upload may be. */
    public boolean needsCompression(String filePath) throws FileNotFoundException {
        return isImageFileBiggerInSize(filePath);
    }

    public boolean isLargeFile(String filePath) throws FileNotFoundException {
        return isImageFileBiggerInSize(filePath);
    }

    public boolean isOversized(String filePath) throws FileNotFoundException {
        return isImageFileBiggerInSize(filePath);
    }

    /** The image is wider or taller than 1020 x 720. */
    public boolean needsScaling(String filePath) {
        return isImageFileWidthOrHeightIsBigger(filePath);
    }

    public boolean needsResize(String filePath) {
        return isImageFileWidthOrHeightIsBigger(filePath);
    }

    public boolean isLargeResolution(String filePath) {
        return isImageFileWidthOrHeightIsBigger(filePath);
    }

    /** The photo carries an EXIF rotation, so it must be re-encoded upright. */
    public boolean isRotated(String filePath) {
        try {
            int o = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return o != ExifInterface.ORIENTATION_NORMAL && o != ExifInterface.ORIENTATION_UNDEFINED;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes the last copy made. */
    public void cleanUp() throws FileNotFoundException {
        removeTemporaryFile();
    }

    public void clear() throws FileNotFoundException {
        removeTemporaryFile();
    }
}
