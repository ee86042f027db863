package com.wellebex.winner.tools;

/**
 * The day's amplitude: (high - low) / previous close, in percent; 0 without a previous close.
 */
public class AmplitudeCalculator {

	public static float calculate(float prevClose, float high, float low) {
		if (prevClose == 0) {
			return 0;
		}
		return (high - low) / prevClose * 100;
	}
}
