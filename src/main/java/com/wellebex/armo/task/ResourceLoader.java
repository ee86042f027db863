/*
 * Opens classpath resources from the root, because getResource puts a slash before the path;
 * getResourceAsStream gives null when the resource is absent.
 */
package com.wellebex.armo.task;

import java.io.IOException;
import java.io.InputStream;

public class ResourceLoader {

	final ServiceContext context;
	
	public ResourceLoader(ServiceContext context) {
		this.context = context;
	}

	public InputStream getResource(String resourcePath) throws IOException {
		return getClass().getResourceAsStream("/"+resourcePath);
	}

}
