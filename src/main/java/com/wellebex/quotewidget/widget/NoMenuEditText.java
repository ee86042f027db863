package com.wellebex.quotewidget.widget;

public class NoMenuEditText extends android.widget.EditText {
}
