/*
 * Produces a copy of an image file scaled to fit a given box. The constructor checks the card
 * through ACCheckSDCard and makes sure a public Pictures/AC_resize folder exists. resizeImage
 * checks the card again, reads the source bounds, decodes with a power-of-two sample size, scales
 * to fit the box keeping the aspect ratio, and writes the result under the source's file name in
 * that folder. The output path is kept so removeTemporaryFile, also run from finalize, can delete
 * the newest copy. Separate checks tell whether a file is over 2048 KB or over 1020 wide or 720
 * high.
 */
package com.cymevo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.cymevo.exception.SDCardException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ACImageResize {
	private ACCheckSDCard card;
	File acResizeDirectory;
	/**
	 * Path of the last file written by resizeImage. It is null until one succeeds and each later
	 * call replaces it, so only the newest output can be removed.
	 */
	String tempFilePath;
	/**
	 * Image resize constructor
	 * 
	 * @param context
	 * @throws SDCardException
	 */
	public ACImageResize(Context context) throws SDCardException {
		card = new ACCheckSDCard(context);
		if (!card.checkSDStatus()) {
			throw new SDCardException("Problem with Sd card.");
		}
		acResizeDirectory = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"AC_resize");
		if (!acResizeDirectory.exists()) {
			// A failed mkdirs throws, so the output folder existed when any instance was
			// constructed.
			if (!acResizeDirectory.mkdirs()) {
				Log.d("ACImageResize", "Failed to create AC_resize directory.");
				throw new SDCardException(
						"Failed to create AC_resize directory.");
			}
		}
	}
/**
 * Scales the image to fit within the given bounds and writes it to the
 * AC_resize directory.
 * 
 * @param filePath
 * @param imageWidth
 * @param imageHeight
 * @return path of the resized image
 * @throws FileNotFoundException
 * @throws SDCardException
 */
	public String resizeImage(String filePath, int imageWidth, int imageHeight)
			throws FileNotFoundException, SDCardException {
		if (!card.checkSDStatus()) {
			throw new SDCardException("Problem with Sd card.");
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		int photoMaxHeight = imageHeight;
		int photoMaxWidth = imageWidth;
		final int orgHeight = options.outHeight;
		final int orgWidth = options.outWidth;
		// Integer division happens before the log. Example: 4000 / 1000 = 4, log2 gives 2, and
		// 2^2 = 4. A zero imageWidth or imageHeight throws
		// ArithmeticException.
		final double nearestWidthSize = Math.log(orgWidth / photoMaxWidth)
				/ Math.log(2);
		final double nearestHeightSize = Math.log(orgHeight / photoMaxHeight)
				/ Math.log(2);
		// The larger value wins. If the source is smaller than the bounds, the ratio is 0 and
		// 2^-Infinity is 0; BitmapFactory treats an inSampleSize of 1 or less as 1.
		int degreeOfInSampleSize = (int) Math.max(Math.pow(2, nearestWidthSize),
				Math.pow(2, nearestHeightSize));

		// A fresh Options object is needed so that inJustDecodeBounds is off and real pixels are
		// decoded.
		options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = degreeOfInSampleSize;
		Bitmap bmpImage = BitmapFactory.decodeFile(filePath, options);
		final double destWidth = orgWidth;
		final double destHeight = orgHeight;

		final double widthFactor = photoMaxWidth / destWidth;
		final double heightFactor = photoMaxHeight / destHeight;
		// The smaller factor makes both sides fit. For 4000x2000 into 1000x1000 the factors are
		// 0.25 and 0.5, so the output is 1000x500. A 500x250 source gets factor 2 and is scaled up
		// to 1000x500.
		final double factorToUse = Math.min(widthFactor, heightFactor);
		final int newWidth = (int) (destWidth * factorToUse);
		final int newHeight = (int) (destHeight * factorToUse);

		Bitmap finalImage = Bitmap.createScaledBitmap(bmpImage, newWidth,
				newHeight, true);
		String[] splitString = filePath.split("/", -1);
		String filename = splitString[splitString.length - 1];
		// Only a lower-case png extension selects PNG. Any other text after the last dot, or the
		// whole name when there is no dot, leads to JPEG.
		String typeOfImage = filename
				.substring(filename.lastIndexOf('.') + 1);
		// The source file name is reused, so resizing two files with the same name overwrites the
		// first output.
		String resizeImagePath = acResizeDirectory.getPath() + File.separator
				+ filename;

		File actualImage = new File(resizeImagePath);
		if (actualImage.exists()) {
			actualImage.delete();
		}

		FileOutputStream out = new FileOutputStream(actualImage);
		try {
			if (typeOfImage.equals("png")) {
				finalImage.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				finalImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
		} finally {
			// The stream is closed even if compress throws, and a close failure is only logged.
			try {
				out.close();
			} catch (IOException e) {
				Log.d("ACImageResize", "Failed to close resized image stream.");
			}
		}

		tempFilePath = resizeImagePath;
		return resizeImagePath;

	}

	public boolean isImageFileBiggerInSize(String filePath)
			throws FileNotFoundException {
		File file = new File(filePath);
		long bytes = file.length();
		long kilobytes = (bytes / 1024);
		// bytes / 1024 truncates, so 2,098,175 bytes is still 2048 KB and gives false. A missing
		// file has length 0 and also gives false.
		if (kilobytes > 2048) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isImageFileWidthOrHeightIsBigger(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		int photoMaxHeight = 720;
		int photoMaxWidth = 1020;
		final int orgHeight = options.outHeight;
		final int orgWidth = options.outWidth;

		// Either side over its limit is enough: 1024x700 gives true, while 1020x720 gives false.
		if (orgWidth > photoMaxWidth || orgHeight > photoMaxHeight) {
			return true;
		} else {
			return false;
		}
	}

	public void removeTemporaryFile() throws FileNotFoundException {
		if (tempFilePath != null) {
			File actualImage = new File(tempFilePath);
			if (actualImage.exists()) {
				actualImage.delete();
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		removeTemporaryFile();
		super.finalize();
	}

}
