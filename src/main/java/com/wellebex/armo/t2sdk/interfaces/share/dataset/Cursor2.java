package com.wellebex.armo.t2sdk.interfaces.share.dataset;

public interface Cursor2 {
	/**
	 * Mode values; setExceptionMode is expected to receive one of these two.
	 */
	public final static int MODE_FIRST = 0;
	public final static int MODE_SECOND = 1;

	public int getExceptionMode();

	public void setExceptionMode(int mode);
}
