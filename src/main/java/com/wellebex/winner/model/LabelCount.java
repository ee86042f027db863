/*
 * Mutable pair of a text label and an integer count.
 */
package com.wellebex.winner.model;

public class LabelCount {
	public String label;
	public int count;
}
