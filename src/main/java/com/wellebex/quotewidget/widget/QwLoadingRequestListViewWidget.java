package com.wellebex.quotewidget.widget;

public class QwLoadingRequestListViewWidget extends android.widget.LinearLayout {
}
