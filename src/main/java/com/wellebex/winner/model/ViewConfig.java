/*
 * Mutable settings for a view: enabled, visible and an integer mode, each with a getter and
 * setter.
 */
package com.wellebex.winner.model;

/**
 * View configurations
 */
public class ViewConfig {
    private boolean enabled;
    private boolean visible;
    private int mode = 1;

    /**
     * A new config starts enabled and visible with mode 1; the constructor repeats the field
     * initializer for mode.
     */
    public ViewConfig() {
        enabled = true;
        visible = true;
        mode = 1;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
