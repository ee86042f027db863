/*
 * Caches channel images as files in a per-type directory under the app cache directory. A remote
 * URL maps to a file named by the MD5 of the whole URL followed by its last path segment.
 * resolveImageUrl uses that name to swap an http URL for a local file URL when the file exists.
 * The load callback writes the displayed image to that name on success and, on error, reloads
 * after two seconds by posting to the anchor view, which also supplies the context.
 */
package com.wellebex.winner.packet.web.homenative.model.channel;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.Md5Util;
import com.wellebex.winner.tools.WinnerUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 频道图片缓存管理工具类
 * 
 */
public class ChannelImageCache {

    /**
     * 频道类型
     */
    private String channelType;

    /**
     * 实际锚定视图
     */
    private View anchorView;

    /**
     * 构造方法
     * 
     * @param channelType
     * @param anchorView
     */
    public ChannelImageCache(String channelType, View anchorView) {
        this.channelType = channelType;
        this.anchorView = anchorView;
    }

    /**
     * 获取缓存图片存储路径
     * 
     * @return
     */
    private String getImageCacheDir() {
        // 获取缓存目录
        String dir = anchorView.getContext().getCacheDir().getAbsolutePath();
        // Each call makes sure the directories exist, so callers can write into the returned path
        // directly.
        File file = new File(dir + "/winner");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(dir + "/winner/" + channelType);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir + "/winner/" + channelType;
    }

    /**
     * 获取已经下载的图片列表
     * 
     * @return
     */
    public Map<String, Boolean> listCachedImages() {
        Map<String, Boolean> cachedImages = new HashMap<String, Boolean>();
        // 查找缓存目录下所有文件
        File dir = new File(getImageCacheDir());
        File[] files = dir.listFiles();
        // listFiles gives null when the directory cannot be read; callers must check for null.
        if (files == null) {
            return null;
        }
        // 遍历查找文件
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isFile()) {
                // 检查图片路径
                int pos = file.getPath().lastIndexOf(".");
                if (pos > 0) {
                    // 检查文件扩展名
                    String ext = file.getPath().substring(pos);
                    if (ext.toLowerCase().equals(".jpg") || ext.toLowerCase().equals(".jpeg")
                            || ext.toLowerCase().equals(".bmp") || ext.toLowerCase().equals(".png")
                            || ext.toLowerCase().equals(".gif")) {
                        // The boolean is always false; only the keys, full file paths, are looked
                        // up by resolveImageUrl.
                        cachedImages.put(file.getPath(), false);
                    }
                }
            }
        }
        return cachedImages == null ? new HashMap<String, Boolean>() : cachedImages;
    }

    /**
     * 创建加载回调
     * 
     * @param target
     * @param url
     * @return
     */
    public Callback newLoadCallback(ImageView target, String url) {
        return new ImageLoadCallback(target, url);
    }

    /**
     * 自定义加载回调
     * 
     * 
     */
    private class ImageLoadCallback implements Callback {
        private String url;
        private ImageView target;

        public ImageLoadCallback(ImageView target, String url) {
            this.url = url;
            this.target = target;
        }

        @Override
        public void onSuccess() {
            // Only http sources are saved, since other URLs already point to a file. The drawable
            // the ImageView shows on success is read here and saved on a new thread.
            if (url.startsWith("http")) {
                // The drawable is read on the callback's thread before the work moves to a
                // background thread for encoding and writing.
                final Drawable drawable = target.getDrawable();
                if (drawable == null) {
                    return;
                }
                // 保存到缓存目录
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmp = WinnerUtils.drawableToBitmap(drawable);
                        // 获取文件名
                        int pos = url.lastIndexOf("/");
                        // The cache name is the hash of the whole URL followed by the last path
                        // segment, so two URLs with the same last segment keep their own files.
                        String name = Md5Util.md5(url) + url.substring(pos + 1);
                        // For a last segment such as b.png the file becomes the cache directory, a
                        // slash, then the hash followed by b.png.
                        String file = getImageCacheDir() + "/" + name;

                        // 创建文件并保存数据流
                        File f = null;
                        FileOutputStream fos = null;
                        try {
                            f = new File(file);
                            f.createNewFile();
                            fos = new FileOutputStream(f);
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                        } catch (Exception e) {
                            // On any failure the stream is closed and the partial file deleted, so
                            // a truncated file is not later listed as cached.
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

        /**
         * Reloads into the same target with this same callback, so each further failure schedules
         * another retry; non-http sources load a transparent drawable instead.
         */
        Runnable retryRunnable = new Runnable() {
            @Override
            public void run() {
                if (url.startsWith("http")) {
                    Picasso.with(anchorView.getContext()).load(url).into(target, ImageLoadCallback.this);
                } else {
                    Picasso.with(anchorView.getContext()).load(R.drawable.transparent).into(target, ImageLoadCallback.this);
                }
            }
        };

        @Override
        public void onError() {
            // 延迟重试
            anchorView.postDelayed(retryRunnable, 2000);
        }
    }

    /**
     * 转换图片url
     * 
     * @param imageUrl
     * @return
     */
    public String resolveImageUrl(String imageUrl) {
        String resolved = imageUrl;
        // Only http URLs that are not file URLs are checked; all others come back unchanged. The
        // argument must not be null.
        if (!resolved.startsWith("file://") && resolved.startsWith("http")) {
            int pos = resolved.lastIndexOf("/");
            // Builds the same name the success callback saves under, so a saved download is found
            // here.
            String name = Md5Util.md5(resolved) + resolved.substring(pos + 1);
            String cacheName = getImageCacheDir() + "/" + name;

            // The directory is listed afresh on every call.
            Map<String, Boolean> images = listCachedImages();
            if (images != null && images.containsKey(cacheName)) {
                resolved = WinnerUtils.toFileUrl(cacheName);
            }
        }
        return resolved;
    }
}
