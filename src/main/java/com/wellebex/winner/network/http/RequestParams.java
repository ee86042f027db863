package com.wellebex.winner.network.http;

import java.util.ArrayList;
import java.util.List;

/**
 * The positional parameters of an HsHttpRequest, in the order they were added.
 */
public class RequestParams {

	private final List<Object> values = new ArrayList<Object>();

	public void add(Object value) {
		values.add(value);
	}
}
