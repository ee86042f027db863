/*
 * Base for quote view models: it holds the current realtime snapshot and stock, keeps a plain
 * observer list that subclasses notify, and supplies empty auto-push hooks for subclasses to
 * override.
 */
package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;

import java.util.LinkedList;

public abstract class ViewModel {

	protected Realtime mRealtime;
	protected Stock mStock;

	/** 获取ViewModel对应的Realtime */
	public Realtime getRealtime() {
		return mRealtime;
	}

	public void setRealtime(Realtime realtime) {
		mRealtime = realtime;
	}

	public Stock getStock() {
		// The stock inside the realtime snapshot wins whenever a snapshot is set.
		return (mRealtime != null) ? mRealtime.getStock() : mStock;
	}

	public void setStock(Stock stock) {
		// The stock is written to both places so getStock returns it whether or not a snapshot is
		// present.
		if (mRealtime != null) {
			mRealtime.setStock(stock);
		}
		mStock = stock;
	}

	/** 订阅自动推送的数据 */
	public void subscribeAutopush() {
	}

	/** 退订掉自动推送的数据 */
	public void unSubscribeAutopush() {
	}

	/** 收到自动推送的数据 */
	public void onAutoPush(Realtime r) {
	}

	/** 观察者模式，更新监听器 */
	public interface IObserver {
		public void Update();
	}

	private LinkedList<IObserver> mObservers = new LinkedList<IObserver>();

	/** 注册观察者 */
	public void register(IObserver o) {
		// Duplicates are not checked, so registering twice means Update runs twice per notify;
		// unregister removes one occurrence.
		mObservers.offer(o);
	}

	/** 反注册观察者 */
	public void unregister(IObserver o) {
		mObservers.remove(o);
	}

	/** 通知观察者 */
	public void notifyObserver() {
		for (IObserver o : mObservers) {
			o.Update();
		}
	}

	/** 获得每手多少股 */
	public float getStocksPerHand() {
		// Falls back to 100 shares per lot when there is no snapshot or its lot size is 0.
		float perhand = 100;
		if (mRealtime != null) {
			int iPerhand = mRealtime.getHand();
			perhand = (iPerhand == 0) ? 100 : iPerhand;
		}
		return perhand;
	}
}
