/*
 * Gives callers class-path resources, one lazily created ResourceLoader per instance, and a single
 * shared JProvider that getService returns only for the name CONNECTIVITY_SERVICE; any other name
 * gets null.
 */
package com.wellebex.armo.task;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ServiceContext {

	public static final String SERVICE_NAME = "CONNECTIVITY_SERVICE";
	static JProvider cachedService;
	
	ResourceLoader resourceLoader;
	
	public InputStream openResource(String resourcePath) throws FileNotFoundException {
		// getResourceAsStream returns null rather than throwing when the resource is missing.
		return getClass().getResourceAsStream(resourcePath);
	}

	public String getName() {
		return "";
	}

	public ResourceLoader getResourceLoader() {
		if(resourceLoader==null){
			resourceLoader =  new ResourceLoader(this);
		}
		return resourceLoader;
		
	}

	public Object getService(String name) {
		// A null name throws NullPointerException here.
		if(name.equals(SERVICE_NAME)){
			if(cachedService==null){
				cachedService = new JProvider();
			}
			return cachedService;
		}
		return null;
	}



}
