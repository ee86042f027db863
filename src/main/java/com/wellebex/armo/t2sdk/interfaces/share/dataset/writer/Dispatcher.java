/*
 * Sends a message code to a target chosen by int handle or queue name with a Converter; both sends
 * may throw FormattedException.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset.writer;

import com.wellebex.armo.t2sdk.interfaces.share.exception.FormattedException;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.Dataset;

public interface Dispatcher {

	public void sendTo(int hWndOrQueue, int msg, Converter converter)  throws FormattedException;

	public void sendTo(String queueName, int msg, Converter converter)  throws FormattedException;
	
	public Dataset copyDataset(Dataset dataset);
	
}
