package com.wellebex.quotewidget.widget;

public class QiiKlineLandscapeWidget extends android.widget.FrameLayout {
}
