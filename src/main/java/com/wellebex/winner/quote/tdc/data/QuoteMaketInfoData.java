/*
 * Serializable record for one market entry with a finance identifier, a name, a count and a
 * special marker string; each field starts as null or 0 and only changes through its setter.
 */
package com.wellebex.winner.quote.tdc.data;

import java.io.Serializable;

//行情板块
public class QuoteMaketInfoData implements Serializable {
	private static final long serialVersionUID = -1167529910113424821L;
	private String financeMic;
	private String financeName;
	private int count;
	private String specialMarker;
	
	public String getSpecialMarker() {
		return specialMarker;
	}
	public void setSpecialMarker(String specialMarker) {
		this.specialMarker = specialMarker;
	}
	public String getFinanceMic() {
		return financeMic;
	}
	public void setFinanceMic(String financeMic) {
		this.financeMic = financeMic;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getFinanceName() {
		return financeName;
	}
	public void setFinanceName(String financeName) {
		this.financeName = financeName;
	}
	
}
