/*
 * Supplies the type-name entries that a TradeQueryListPage shows.
 */
package com.wellebex.winner.trade.query;

import com.wellebex.winner.trade.model.TypeName;

import java.util.List;

public interface TypeNameSource {

	public List<TypeName> getTypeNames();
}
