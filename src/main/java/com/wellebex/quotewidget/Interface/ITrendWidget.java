package com.wellebex.quotewidget.Interface;

import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

/** A trend widget: the trend chart with its quote side panel. */
public interface ITrendWidget {
	void setTrendViewModel(TrendViewModel viewModel);

	void setRealtimeViewModel(ViewModel viewModel);
}
