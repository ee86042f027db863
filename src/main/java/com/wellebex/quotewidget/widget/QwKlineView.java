package com.wellebex.quotewidget.widget;

public class QwKlineView extends android.view.View {
}
