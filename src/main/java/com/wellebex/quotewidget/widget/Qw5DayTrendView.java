package com.wellebex.quotewidget.widget;

public class Qw5DayTrendView extends android.view.View {
}
