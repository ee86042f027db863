package com.wellebex.quotewidget.widget;

public class QwMultiKeyBoardView extends android.widget.LinearLayout {
}
