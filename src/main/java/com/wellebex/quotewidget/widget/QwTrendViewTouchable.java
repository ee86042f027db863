package com.wellebex.quotewidget.widget;

public class QwTrendViewTouchable extends android.view.View {
}
