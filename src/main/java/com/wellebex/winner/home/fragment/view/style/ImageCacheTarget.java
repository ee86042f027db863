/*
 * Holds one image request for a host view and, once a remote image has loaded, writes the decoded
 * bitmap as a PNG into the app cache. It then records the file URL in a settings map keyed by
 * image URL. Callers set the target with load and then run loadRunnable, which hands the request
 * to Picasso with this object as the callback. onSuccess does the caching on a new background
 * thread. The url-to-path map stored under "home_img_url" is shared through the settings store,
 * and every update to it holds a lock on the class.
 */
package com.wellebex.winner.home.fragment.view.style;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.tools.WinnerUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ImageCacheTarget implements Callback {
	private View hostView;
	private ImageView imageView;
	private String imageUrl;
	private int position;


	public ImageCacheTarget(View hostView) {
		super();
		this.hostView = hostView;
	}

	/**
	 * Only stores the view, URL and position; no request starts until loadRunnable runs. onSuccess
	 * reads these fields when it fires, so a later load call replaces what an earlier pending
	 * request will cache.
	 */
	public void load(ImageView imageView, String imageUrl, int position) {
		this.imageView = imageView;
		this.imageUrl = imageUrl;
		this.position = position;
	}

	Runnable loadRunnable =  new Runnable() {

		@Override
		public void run() {
			// A URL without the "http" prefix gets the transparent drawable instead. That load
			// also ends in onSuccess, where the same prefix check skips caching.
			if (imageUrl.startsWith("http")) {
				Picasso.with(hostView.getContext()).load(imageUrl)
						.into(imageView, ImageCacheTarget.this);
			} else {
				Picasso.with(hostView.getContext())
						.load(R.drawable.transparent).into(imageView, ImageCacheTarget.this);
				
			}
		}
	};

	@Override
	public void onSuccess() {
		if (ImageCacheTarget.this.imageUrl.startsWith("http")) {
			// Store the first 20 remote images as local files for later use
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Locking on the class object makes the read-modify-write of the shared map
					// one step across all instances, so two threads cannot both read the old map
					// and drop each other's entry.
					synchronized (ImageCacheTarget.class) {
					@SuppressWarnings("unchecked")
					HashMap<String, String> url2PathMap = (HashMap<String, String>) WinnerApplication.getInstance()
							.getAppManager().getSettingsStore().getValue("home_img_url");
					if (url2PathMap == null) {
						url2PathMap = new HashMap<String, String>();
					}
					// Positions 0 and 21 and above are skipped, and a URL already in the map is
					// not written twice.
					if (ImageCacheTarget.this.position >= 1 && ImageCacheTarget.this.position <= 20 && !url2PathMap.containsKey(ImageCacheTarget.this.imageUrl)) {
						Bitmap image = WinnerUtils.drawableToBitmap(imageView.getDrawable());
						// Takes the text after the last slash, e.g. ".../img/banner.png" gives
						// "banner.png", so two URLs that share a last segment map to the same
						// file.
						String filename = ImageCacheTarget.this.imageUrl.substring(ImageCacheTarget.this.imageUrl.lastIndexOf("/") + 1);
						String path = getImageCacheDir() + "/" + filename;
						File file = null;
						FileOutputStream fos = null;
						try {
							file = new File(path);
							file.createNewFile();
							fos = new FileOutputStream(file);
							image.compress(Bitmap.CompressFormat.PNG, 100, fos);
							fos.flush();
							fos.close();
							url2PathMap.put(ImageCacheTarget.this.imageUrl, "file://" + path);
							WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("home_img_url", url2PathMap);
						} catch (Exception ex) {
							if (fos != null) {
								try {
									fos.close();
								} catch (Exception closeEx) {
									closeEx.printStackTrace();
								}
							}
							if (file != null) {
								file.delete();
							}
							ex.printStackTrace();
						}
					}
					}
				}
			}).start();
		}
	}

	/**
	 * Creates winner/home_img under the context's cache directory if it is missing and returns
	 * that absolute path.
	 */
	private String getImageCacheDir() {
		String baseDir = hostView.getContext().getCacheDir().getAbsolutePath();

		File bsnCache = new File(baseDir + "/winner");
		if (!bsnCache.exists()) {
			bsnCache.mkdirs();
		}
		File homeCache = new File(baseDir + "/winner/home_img");
		if (!homeCache.exists()) {
			homeCache.mkdirs();
		}
		return baseDir + "/winner/home_img";
	}

	@Override
	public void onError() {
	}
}
