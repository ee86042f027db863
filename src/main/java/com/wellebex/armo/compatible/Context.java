/*
 * Gives a minimal context: classpath-backed asset access, one lazily created ConnectivityManager
 * shared under a single service name, and opening files found by classpath lookup.
 */
package com.wellebex.armo.compatible;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

public class Context {
	public static final String CONNECTIVITY_SERVICE = "CONNECTIVITY_SERVICE";
	
	/**
	 * Static, so every Context shares one manager, created on its first request.
	 */
	static ConnectivityManager connectivityManager = null;
	AssetManager assetManager;
	public Context() {
	}
	public AssetManager getAssets() {
		if (assetManager == null)
		{
			assetManager = new AssetManager();
		}
		return assetManager;
	}
	public String getPackageName(){
		return "";
	}
	
	/**
	 * Any other name returns null; a null name throws NullPointerException.
	 */
	public Object getSystemService(String string) {
		if(string.equals(CONNECTIVITY_SERVICE)){
			if(connectivityManager==null)
				connectivityManager = new ConnectivityManager();
			return connectivityManager;
		}
		return null;
	}
	public FileInputStream openFileInput(String filePath) throws FileNotFoundException {
	     // Looks the path up as a classpath resource and opens the file it resolves to.
	     URL url = this.getClass().getResource(filePath);
	     if (url == null)
	    	 throw new FileNotFoundException(filePath);
	     try {
	    	 return new FileInputStream(new File(url.toURI()));
	     } catch (URISyntaxException | IllegalArgumentException e) {
	    	 throw new FileNotFoundException(filePath);
	     }
	}

	public class AssetManager
	{
		public InputStream open(String filename) throws IOException{
			// The leading "/" makes the name absolute on the classpath instead of relative to this
			// class's package.
			return this.getClass().getResourceAsStream("/"+filename);
		}
	}

}
