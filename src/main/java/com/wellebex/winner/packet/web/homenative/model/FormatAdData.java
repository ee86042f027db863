/*
 * Base view for ad rows whose images are cached under the app cache directory. buildAdViews maps
 * each ad's image URL to a file in the subclass's cache folder and points ads that have a cached
 * file at the local path. It then gets each view from the subclass and deletes cached images that
 * no ad used. AdImageCallback saves downloaded images there and retries failed loads, and the
 * shared listener opens the ad's page on click.
 */
package com.wellebex.winner.packet.web.homenative.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.tools.WinnerUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public abstract class FormatAdData extends LinearLayout {

	/**
	 * Subclasses attach this shared listener through getClickListener to views that carry their ad
	 * under the R.id.home_event_data tag.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			onAdClick(v);
		}
	};
	
	public FormatAdData(Context context) {
		super(context);
	}

	public FormatAdData(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public OnClickListener getClickListener() {
		return clickListener;
	}

	public abstract View createAdView(HomeAdData ad);
	
	/**
	 * 返回缓存文件夹名称
	 */
	public abstract String getCacheFolder();
	
	
	/**
	 * 要初始化该View，需要调用这个函数<br>
	 * 该函数中实现对图片地址的组装（本地图片地址）
	 */
	public List<View> buildAdViews(List<HomeAdData> ads) {
		List<View> views = new ArrayList<View>();
		Map<String, Boolean> imgCache = findCachedImages();
		
		// With exactly two ads the list is extended in place to four, a, b, a, b, so the caller's
		// list changes too.
		if (ads.size() == 2) {
			ads.addAll(2, ads);
		}
		
		for (int i = 0;i < ads.size();i++) {
			HomeAdData ad = ads.get(i);
			String imgUrl = ad.getImg();
			String key = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
			key = getAdCacheDir() + "/" + key;
			
			if (imgCache.containsKey(key)) {
				// Marking the entry true keeps the file through the cleanup below, and the ad now
				// carries the local path instead of the URL.
				imgCache.put(key, true);//如果已经缓存了就不再删除
				ad.setImg(key);
			}
			
			views.add(createAdView(ad));
		}
		
		// Image files still marked false matched no current ad and are removed.
		for (Iterator<Entry<String, Boolean>> it = imgCache.entrySet().iterator();it.hasNext();) {
			Entry<String, Boolean> en = it.next();
			if (!en.getValue()) {
				File f = new File(en.getKey());
				if (f.exists()) {
					f.delete();
				}
			}
		}
		
		return views;
	}
	
	public abstract void bindAdView(View v, HomeAdData ad);
	
	/**
	 * 返回缓存目录<br>
	 * 缓存目录是 /winner/[缓存文件夹]/
	 * @return
	 */
	private String getAdCacheDir() {
		String cacheDir = getContext().getCacheDir().getAbsolutePath();
		
		File winnerCacheFolder = new File(cacheDir + "/winner");
		if (!winnerCacheFolder.exists()) {
			winnerCacheFolder.mkdirs();
		}
		
		File cacheFolder = new File(cacheDir + "/winner/" + getCacheFolder());
		if (!cacheFolder.exists()) {
			cacheFolder.mkdirs();
		}
		
		return cacheDir + "/winner/" + getCacheFolder();
	}
	
	
	/**
	 * 返回所有缓存了的图片的Map集合，key为地址，为初始状态value全为false<br>
	 * 如果缓存文件夹不存在，则创建该文件夹<br>
	 * 无法列出缓存文件夹时返回null
	 */
	private Map<String, Boolean> findCachedImages() {
		Map<String, Boolean> result = new HashMap<String, Boolean>();
		File folder = new File(getAdCacheDir());
		File[] files = folder.listFiles();
		if (files == null) {
			return null;
		} else {
			for (int i = 0;i < files.length;i++) {
				File file = files[i];
				if (file.isFile()) {
					int index = file.getPath().lastIndexOf(".");
					if (index > 0) {
						String ext = file.getPath().substring(index);
						// The extension is compared case-insensitively, so "A.PNG" is included;
						// keys use the same path form that buildAdViews builds.
						if (ext.toLowerCase().equals(".jpg") 
								|| ext.toLowerCase().equals(".jpeg")
								|| ext.toLowerCase().equals(".bmp")
								|| ext.toLowerCase().equals(".png") 
								|| ext.toLowerCase().equals(".gif")) {
							result.put(file.getPath(), false);
						}
					}
				}
			}
		}
		
		if (result == null) {
			result = new HashMap<String, Boolean>();
		}
		return result;
	}
	
	
	private void onAdClick(View v) {
		// Views without an ad tag are ignored; for tagged views bindAdView runs before the ad's
		// event goes to the "home_channel_forward" page.
		HomeAdData ad = (HomeAdData)v.getTag(R.id.home_event_data);
		if (ad != null) {
			bindAdView(v, ad);
			Intent intent = new Intent();
			intent.putExtra("home_channel_evt", ad.getEvt());
			PageRouter.openPageWithIntent(getContext(), "home_channel_forward", intent);
		}
	}
	
	public class AdImageCallback implements Callback {
		
		private String imageUrl;
		private ImageView imageView;
		
		public AdImageCallback(ImageView imageView, String imageUrl) {
			this.imageUrl = imageUrl;
			this.imageView = imageView;
		}
		
		Runnable loadRunnable = new Runnable() {
			@Override
			public void run() {
				// Only http URLs are fetched; a local cache path makes the retry load the
				// transparent drawable.
				if (imageUrl.startsWith("http")) {
					Picasso.with(getContext()).load(imageUrl).into(imageView, AdImageCallback.this);
				} else {
					Picasso.with(getContext()).load(R.drawable.transparent).into(imageView, AdImageCallback.this);
				}
			}
		};

		@Override
		public void onSuccess() {
			// The bitmap is taken on the calling thread and written as PNG on a new thread; on
			// failure the partial file is deleted.
			if (imageUrl.startsWith("http")) {
				final Bitmap bm = WinnerUtils.drawableToBitmap(imageView.getDrawable());
				new Thread(new Runnable() {
					public void run() {
						String key = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
						key = getAdCacheDir() + "/" + key;
						File f = null;
						FileOutputStream fos = null;
						try {
							f = new File(key);
							f.createNewFile();
							fos = new FileOutputStream(f);
							bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
							fos.flush();
							fos.close();
						} catch (Exception e) {
							if (fos != null) {
								try {
									fos.close();
								} catch (Exception ignored) {
								}
							}
							if (f != null) {
								f.delete();
							}
							e.printStackTrace();
						}
					}
				}).start();
			}
		}

		@Override
		public void onError() {
			// Each failure schedules another attempt two seconds later with this same callback.
			postDelayed(loadRunnable, 2000);
		}
	}
}
