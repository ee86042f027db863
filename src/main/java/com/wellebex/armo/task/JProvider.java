/*
 * Lazily creates one EnabledChecker, held in a static field shared by every JProvider.
 */
package com.wellebex.armo.task;

public class JProvider {
    static EnabledChecker instance;

	public EnabledChecker getInstance() {
		if(instance==null){
			instance = new EnabledChecker();
		}
		return instance;
	}

}
