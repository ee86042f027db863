package com.wellebex.quotewidget.widget;

public class QwScrollNavigateView extends android.widget.HorizontalScrollView {
}
