package com.wellebex.quotewidget.Interface;

public interface ITrendWidget {
}
