/*
 * Keeps one splash image at winner/splash_ad.png on external storage. cacheSplashAd downloads a
 * URL into that path, creating the directory first, and getSplashAd loads the file back as a
 * Drawable or returns null when it is absent.
 */
package com.wellebex.winner.update;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.wellebex.winner.tools.HttpDownloader;

import java.io.File;

/**
 * 开屏广告缓存类
 *
 */

public class SplashAdCache {
	
	public static Drawable getSplashAd() {
		File ad = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/winner/" + "splash_ad.png");
		if (!ad.exists()) {
			return null;
		}
		return Drawable.createFromPath(Environment.getExternalStorageDirectory().getPath()
				+ "/winner/" + "splash_ad.png");
	}
	
	public static void cacheSplashAd(final String splash) {
		// A null or empty URL leaves any image cached earlier in place.
		if (TextUtils.isEmpty(splash)) {
			return;
		}
		File file = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/winner/");
		if (!file.exists()) {
			file.mkdirs();
		}
		File ad= new File(file.getPath()
				+ "/" + "splash_ad.png");
		
		try {
			// Download errors are only printed, so the caller gets no signal that caching failed.
			HttpDownloader.download(splash, ad, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
