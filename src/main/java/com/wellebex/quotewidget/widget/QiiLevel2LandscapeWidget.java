package com.wellebex.quotewidget.widget;

public class QiiLevel2LandscapeWidget extends android.widget.LinearLayout {
}
