package com.wellebex.hybrid.manager;

import java.util.HashMap;

/** Template name to page class. A name whose class is not in the app has no template. */
public class TemplateParser {
	private final HashMap<String, String> mClassNames = new HashMap<String, String>();

	public void addDefaultTemplate(String name, String className) {
		mClassNames.put(name, className);
	}

	public TemplateItem getTemplate(String name) {
		String className = name == null ? null : mClassNames.get(name);
		if (className == null) {
			return null;
		}
		try {
			return new TemplateItem(name, Class.forName(className));
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
