package com.wellebex.quotewidget.widget;

public class QiiLevel2PortraitWidget extends android.widget.LinearLayout {
}
