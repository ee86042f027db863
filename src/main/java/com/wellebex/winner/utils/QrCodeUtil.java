/*
 * Encodes text as a QR code with zxing, paints it into a bitmap, optionally draws a logo over its
 * center scaled to a fifth of the width, and writes the result to a file as JPEG. generateQrCode
 * drives these steps and calls overlayLogo; any exception on the way ends in a false return.
 */
package com.wellebex.winner.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 基于zxing生成带logo的二维码
 * 
 */
public class QrCodeUtil {
	/**
	 * 生成带logo的二维码
	 * @param content 二维码内容
	 * @param qrWidth 宽度
	 * @param qrHeight 高度
	 * @param codeLogo 中间logo bitmap对象
	 * @param qrFileName 二维码文件全路径名
	 * @return 无错且成功生成时返回true,否则返回false
	 */
	public static boolean generateQrCode(
			String content, 
			int qrWidth, 
			int qrHeight,
			Bitmap codeLogo,
			String qrFileName) {
		boolean gened = false;
		try {
			// Null or empty content returns false without writing a file.
			if (content == null || "".equals(content)) {
				return gened;
			}

			// 配置参数
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// The high error-correction level leaves room for the logo covering the center.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 容错级别
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

			// 生成二维码矩阵信息
			BitMatrix matrix = new QRCodeWriter().encode(
					content,
					BarcodeFormat.QR_CODE, 
					qrWidth, 
					qrHeight, 
					hints);
			
			// 新建一个int数组
			int[] pixels = new int[qrWidth * qrHeight];
			// 开始利用二维码数据创建Bitmap图片
			for (int y = 0; y < qrHeight; y++) {
				for (int x = 0; x < qrWidth; x++) {
					// Pixels are stored row by row: module (x, y) goes to index y * qrWidth + x,
					// so with width 200 the module at x 3, y 2 lands at 403; set modules become
					// opaque black, others opaque white.
					if (matrix.get(x, y)) {
						pixels[y * qrWidth + x] = 0xff000000;
					} else {
						pixels[y * qrWidth + x] = 0xffffffff;
					}
				}
			}
			
			Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
			
			// 添加logo
			if (codeLogo != null) {
				// overlayLogo can return null, and then no file is written and false is returned.
				bitmap = overlayLogo(bitmap, codeLogo);
			}

			if (bitmap != null) {
				// The stream is closed in finally even if compress throws; the return value is
				// compress's result at JPEG quality 100.
				FileOutputStream out = new FileOutputStream(qrFileName);
				try {
					gened = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} finally {
					out.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return gened;
	}
	
	/**
	 * 保证有logo的话能够在二维码中显示出来，又尽量不破坏二维码本身， 取二维码比例1/5的lego尺寸
	 * @param srcBmp 原bmp
	 * @param logoBmp logo bmp
	 * @return 叠加logo后的bitmap
	 */
	private static Bitmap overlayLogo(Bitmap srcBmp, Bitmap logoBmp) {
        Bitmap result = null;
        if(null == srcBmp) {
            return result;
        }
        
        if(null == logoBmp) {
            return srcBmp;
        }
        
        int srcWidth = srcBmp.getWidth();
        int srcHeight = srcBmp.getHeight();
        int logoWidth = logoBmp.getWidth();
        int logoHeight = logoBmp.getHeight();
        
        // A zero-size source yields null; a zero-size logo leaves the source unchanged.
        if(srcWidth == 0 || srcHeight == 0) {
            return result;
        }
        
        if(logoWidth == 0 || logoHeight == 0) {
            return srcBmp;
        }
        
        // The factor makes the drawn logo a fifth of the code's width: a 500 px code and a 200 px
        // logo give 500 / 5 / 200 = 0.5, so the logo shows 100 px wide, and its height scales by
        // the same factor.
        float overlayRate = srcWidth * 1f / 5f / logoWidth;
        result = Bitmap.createBitmap( srcWidth, srcHeight, Bitmap.Config.ARGB_8888 );
        try {
            Canvas canvas = new Canvas( result );
            canvas.drawBitmap( srcBmp, 0, 0, null);
            // Scaling about the center, then drawing the logo centered at its own size, keeps it
            // centered: with the numbers above it spans 150 to 350 before scaling and 200 to 300
            // after.
            canvas.scale(overlayRate, overlayRate, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logoBmp, (srcWidth - logoWidth)/2, (srcHeight - logoHeight)/2, null );
            canvas.save( Canvas.ALL_SAVE_FLAG );
            canvas.restore();
        } catch (Exception e) { 
            // Any drawing failure turns the whole result into null.
            result = null;
            e.getStackTrace(); 
        }
        return result;
    }
}
