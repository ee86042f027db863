/*
 * Describes a chainable setup for a visual effect on a target view, with start and stop to run it.
 */
package com.wellebex.winner.views;

import android.view.View;

public interface ViewEffectBuilder {
	void start();

	void stop();

	ViewEffectBuilder setDuration(long duration);

	ViewEffectBuilder setTarget(View target);

	ViewEffectBuilder setLabel(String label);

	ViewEffectBuilder setColor(int red, int green, int blue);

	ViewEffectBuilder setPosition(float xPercent, float yPercent);

}
