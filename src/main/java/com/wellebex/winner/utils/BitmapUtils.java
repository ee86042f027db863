/*
 * Decodes, downsamples, recompresses and writes JPEG images. Decoding paths use RGB_565 and derive
 * inSampleSize from the longer side measured against a target width or height. Saving paths write
 * JPEG either at full quality or by stepping quality down until a kilobyte budget is met.
 * compressFile and scaleFile chain one decode with one save and can delete the source file
 * afterwards.
 */
package com.wellebex.winner.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * Decodes at full resolution (sample size 1) in RGB_565, two bytes per pixel, and yields null
	 * when the file cannot be decoded.
	 */
	public static Bitmap decodeBitmap(final String imagePath) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 1;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		
		Bitmap bmp = BitmapFactory.decodeFile(imagePath, opt);

		return bmp;
	}
	
	/**
	 * A bounds-only decode allocates no pixels; the decoder leaves outWidth and outHeight at -1
	 * when it cannot read the image header, which is what marks the file invalid.
	 */
	public static boolean isInvalidImage(final String filePath) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(filePath, opt);
		
		if (opt.mCancel || opt.outWidth == -1 || opt.outHeight == -1) {
			return true;
		} else {
			return false;
		}

	}
	

	/**
	 * Writes at quality 100. The stream is closed in finally even if compress throws, and an
	 * IOException from close is dropped, so only a failure to open the path reaches the caller.
	 */
	public static void saveAsJpeg(Bitmap bitmap, String path) throws FileNotFoundException{
		FileOutputStream fos = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);	
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
			}
		}
	}
	
	public static Bitmap decodeScaled(final String imagePath, float width, float hight) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bmp = BitmapFactory.decodeFile(imagePath, opt);
		// The first decode only filled in the dimensions; flipping this back makes the second
		// decode return pixels.
		opt.inJustDecodeBounds = false;
		
		int w = opt.outWidth;
		int h = opt.outHeight;

		int ratio = 1;

		// Only the longer side is checked; a square image is checked against the width. Example:
		// 4000x3000 with width 1000 gives ratio 4. The decoder rounds inSampleSize down to a power
		// of two, so 3 acts as 2.
		if (w >= h && w > width) {
			ratio = (int) (opt.outWidth / width);
		} else if (w < h && h > hight) {
			ratio = (int) (opt.outHeight / hight);
		}

		// Guards against a non-positive result, such as one from a negative target.
		if (ratio <= 0) {
			ratio = 1;
		}
		opt.inSampleSize = ratio;

		bmp = BitmapFactory.decodeFile(imagePath, opt);
		
		return bmp;
	}
	
	
	/**
	 * JPEG-encodes in memory, re-encodes at quality 50 when the result is too large, then decodes
	 * those bytes downsampled with the same longer-side rule as decodeScaled.
	 */
	public static Bitmap compressScaled(Bitmap bitmap, float width, float hight) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		
		
		// Integer division means re-encoding starts at 1,049,600 bytes; 1,049,599 bytes gives 1024
		// and is kept at quality 100.
		int length = baos.toByteArray().length;
		if (length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩
			
			baos.reset();// 重置baos即清空baos

			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里以50的质量压缩，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;// 只解析图片边沿，获取宽高
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeStream(bais, null, opt);
		
		opt.inJustDecodeBounds = false;
		
		int w = opt.outWidth;
		int h = opt.outHeight;
		int ratio = 1;

		if (w >= h && w > width) {
			ratio = (int) (opt.outWidth / width);
		} else if (w < h && h > hight) {
			ratio = (int) (opt.outHeight / hight);
		}

		if (ratio <= 0) {
			ratio = 1;
		}
		opt.inSampleSize = ratio;
		
		// A fresh stream is needed because the bounds pass has already read the first one.
		bais = new ByteArrayInputStream(baos.toByteArray());
		
		Bitmap bmp = BitmapFactory.decodeStream(bais, null, opt);
		
		return bmp;
	}
	
	
	public static void saveCompressed(Bitmap bitmap, String filename, int targetSizeInK) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);		
	
		// 质量不能低于0
		while( baos.toByteArray().length / 1024 > targetSizeInK && quality >= 10) { 

			
			baos.reset(); //重置baos即清空baos

			// Example with a 200 K target: 600 K at 100, 350 K at 90, 190 K at 80, so 80 is
			// written. Sizes are whole kilobytes, so 204,799 bytes counts as 199 K, and the lowest
			// quality ever tried is 0.
			quality -= 10;

			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里减10，把压缩后的数据存放到baos中
		}  
			
		FileOutputStream fos = new FileOutputStream(filename);
		try {
			fos.write(baos.toByteArray());
			fos.flush();
		} finally {
			fos.close();
		}
	}
	
	
	/**
	 * The source file is deleted only after saveCompressed returns, because an exception from it
	 * skips the delete.
	 */
	public static void compressFile(String oldPath, String newPath, int targetSize, boolean delOldFile) throws IOException {
		
		Bitmap bitmap = decodeBitmap(oldPath);
		saveCompressed(bitmap, newPath, targetSize);
		
		if (delOldFile) {
			File oldFile = new File(oldPath);
			if (oldFile.exists()) {
				oldFile.delete();
			}
		}
	}
	
	
	/**
	 * Downsamples through an in-memory JPEG round trip, then writes the result at quality 100.
	 */
	public static void saveScaled(Bitmap bitmap, String path, float width, float hight) throws FileNotFoundException {
		Bitmap output = compressScaled(bitmap, width, hight);
		
		saveAsJpeg(output, path);
	}
	
	/**
	 * Decodes straight from the file with sampling, so the full-size bitmap is never built;
	 * deletion follows a completed save only.
	 */
	public static void scaleFile(String oldPath, String newPath, float width, float hight, boolean delOldFile) throws FileNotFoundException {
		Bitmap bitmap = decodeScaled(oldPath, width, hight);
		
		saveAsJpeg(bitmap, newPath);
		
		
		if (delOldFile) {
			File oldFile = new File(oldPath);
			if (oldFile.exists()) {
				oldFile.delete();
			}
		}
	}
	
}
