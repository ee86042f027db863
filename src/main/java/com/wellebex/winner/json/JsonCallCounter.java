package com.wellebex.winner.json;

/**
 * Call counts bumped by CountingJsonObject.
 */
class JsonCallCounter {

	int putCount;

	int typedCount;

	int getCount;

	int optCount;
}
