/*
 * An EntrustTab that also exposes a Handler.
 */
package com.wellebex.winner.trade.bus.stock;

import android.os.Handler;

/**
 * 在委托界面的基础上提供Handler
 *
 */
public interface MaidanHandlerProvider extends EntrustTab {
	Handler getHandler();
}
