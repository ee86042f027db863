package com.wellebex.quotationbase.utils;

import com.wellebex.hybrid.manager.HybridApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Settings that outlive a reinstall: a properties file in the app's external files folder (the
 * internal one when there is no external storage). write stages a value, commit saves the file.
 */
public class FileUtils {
	private static FileUtils sInstance;
	private final File mFile;
	private final Properties mValues = new Properties();

	private FileUtils(File dir) {
		mFile = new File(dir, "qii_config.properties");
		if (mFile.exists()) {
			FileInputStream in = null;
			try {
				in = new FileInputStream(mFile);
				mValues.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				close(in);
			}
		}
	}

	public static synchronized FileUtils getInstance() {
		if (sInstance == null) {
			android.content.Context context = HybridApplication.getInstance().getContext();
			File dir = context.getExternalFilesDir(null);
			sInstance = new FileUtils(dir != null ? dir : context.getFilesDir());
		}
		return sInstance;
	}

	public synchronized Map<String, String> getAll() {
		Map<String, String> all = new HashMap<String, String>();
		for (String key : mValues.stringPropertyNames()) {
			all.put(key, mValues.getProperty(key));
		}
		return all;
	}

	public synchronized void write(String key, String value) {
		if (value == null) {
			mValues.remove(key);
		} else {
			mValues.setProperty(key, value);
		}
	}

	public synchronized void commit() {
		FileOutputStream out = null;
		try {
			mFile.getParentFile().mkdirs();
			File tmp = new File(mFile.getPath() + ".tmp");
			out = new FileOutputStream(tmp);
			mValues.store(out, null);
			out.getFD().sync();
			out.close();
			out = null;
			if (!tmp.renameTo(mFile)) {
				tmp.delete();
				throw new IOException("Could not replace " + mFile);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
