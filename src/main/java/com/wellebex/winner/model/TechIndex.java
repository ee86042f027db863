/*
 * Maps a technical indicator name to the setting keys and display labels it uses. The create
 * factory compares the name with the INDEX_ constants and builds two parallel lists, where the key
 * at each position pairs with the label at the same position. The resulting TechIndex only stores
 * these lists and the caller-supplied display name.
 */
package com.wellebex.winner.model;

import java.util.ArrayList;
import java.util.List;

public class TechIndex {
	public static final String INDEX_MACD = "MACD";
	public static final String INDEX_RSI = "RSI";
	public static final String INDEX_WR = "WR";
	public static final String INDEX_KDJ = "KDJ";
	public static final String INDEX_PSY = "PSY";
	public static final String INDEX_BIAS = "BIAS";
	public static final String INDEX_BOLL = "BOLL";
	public static final String INDEX_DMA = "DMA";
	public static final String INDEX_ASI = "ASI";
	public static final String INDEX_VR = "VR";
	public static final String INDEX_OBV = "OBV";
	public static final String INDEX_VOL = "VOL";
	public static final String INDEX_DMI = "DMI";
	public static final String INDEX_CCI = "CCI";
	/**
	 * Package-private fields, so other classes in this package can read or replace them without
	 * using the getters.
	 */
	String name;
	List<String> keys;
	List<String> labels;
	
	/**
	 * The lists are kept as the same references passed in, so later changes to them show through
	 * the getters.
	 */
	public TechIndex(String name, List<String> keys, List<String> labels) {
		super();
		this.name = name;
		this.keys = keys;
		this.labels = labels;
	}

	public String getName() {
		return name;
	}

	public List<String> getKeys() {
		return keys;
	}

	public List<String> getLabels() {
		return labels;
	}

	/**
	 * Returns null when tech is null, when it differs in case from a constant (for example
	 * "macd"), or when it names a constant with no branch here, such as ASI or OBV. Example:
	 * "MACD" yields keys kline_index_macd1..3 paired with labels 短期, 长期, 参数M.
	 */
	public static TechIndex create(String tech, String name) {
		TechIndex ti = null;
		if (tech != null) {
			// String.equals makes each match exact and case-sensitive; the first matching branch
			// builds the result.
			if (tech.equals(INDEX_MACD)) {
				List<String> keys = new ArrayList<String>(3);
				keys.add("kline_index_macd1");
				keys.add("kline_index_macd2");
				keys.add("kline_index_macd3");
				List<String> labels = new ArrayList<String>(3);
				labels.add("短期");
				labels.add("长期");
				labels.add("参数M");
				ti = new TechIndex(name, keys, labels);
			} else if (tech.equals(INDEX_RSI)) {
				List<String> keys = new ArrayList<String>(3);
				keys.add("kline_index_rsi1");
				keys.add("kline_index_rsi2");
				keys.add("kline_index_rsi3");
				List<String> labels = new ArrayList<String>(3);
				labels.add("日");
				labels.add("日");
				labels.add("日");
				ti = new TechIndex(name, keys, labels);
			} else if (tech.equals(INDEX_WR)) {
				List<String> keys = new ArrayList<String>(2);
				keys.add("kline_index_wr1");
				keys.add("kline_index_wr2");
				List<String> labels = new ArrayList<String>(2);
				labels.add("短期");
				labels.add("长期");
				ti = new TechIndex(name, keys, labels);
			} else if (tech.equals(INDEX_KDJ)) {
				List<String> keys = new ArrayList<String>(3);
				keys.add("kline_index_kdj1");
				keys.add("kline_index_kdj2");
				keys.add("kline_index_kdj3");
				List<String> labels = new ArrayList<String>(3);
				labels.add("日");
				labels.add("日");
				labels.add("日");
				ti = new TechIndex(name, keys, labels);
			} else if (tech.equals(INDEX_PSY)) {
				List<String> keys = new ArrayList<String>(2);
				keys.add("kline_index_psy1");
				keys.add("kline_index_psy2");
				List<String> labels = new ArrayList<String>(2);
				labels.add("参数N");
				labels.add("参数M");
				ti = new TechIndex(name, keys, labels);
			} else if (tech.equals(INDEX_BIAS)) {
				List<String> keys = new ArrayList<String>(3);
				keys.add("kline_index_bias1");
				keys.add("kline_index_bias2");
				keys.add("kline_index_bias3");
				List<String> labels = new ArrayList<String>(3);
				labels.add("日");
				labels.add("日");
				labels.add("日");
				ti = new TechIndex(name, keys, labels);
			} else if (tech.equals(INDEX_BOLL)) {
				List<String> keys = new ArrayList<String>(2);
				keys.add("kline_index_boll1");
				keys.add("kline_index_boll2");
				List<String> labels = new ArrayList<String>(2);
				labels.add("日");
				labels.add("宽度");
				ti = new TechIndex(name, keys, labels);
			} else if (tech.equals(INDEX_DMA)) {
				// The initial capacity is only a sizing hint; the list grows and ends with three
				// keys and three labels.
				List<String> keys = new ArrayList<String>(2);
				keys.add("kline_index_dma1");
				keys.add("kline_index_dma2");
				keys.add("kline_index_dma3");
				List<String> labels = new ArrayList<String>(2);
				labels.add("日");
				labels.add("日");
				labels.add("日");
				ti = new TechIndex(name, keys, labels);
			} else if (tech.equals(INDEX_VR)) {
				List<String> keys = new ArrayList<String>(1);
				keys.add("kline_index_vr1");
				List<String> labels = new ArrayList<String>(1);
				labels.add("日");
				ti = new TechIndex(name, keys, labels);
			} else if (tech.equals(INDEX_VOL)) {
				List<String> keys = new ArrayList<String>(3);
				keys.add("kline_index_volhs1");
				keys.add("kline_index_volhs2");
				keys.add("kline_index_volhs3");
				List<String> labels = new ArrayList<String>(3);
				labels.add("日");
				labels.add("日");
				labels.add("日");
				ti = new TechIndex(name, keys, labels);
			} else if (tech.equals(INDEX_DMI)) {
				List<String> keys = new ArrayList<String>(2);
				keys.add("kline_index_dmi1");
				keys.add("kline_index_dmi2");
				List<String> labels = new ArrayList<String>(2);
				labels.add("日");
				labels.add("参数");
				ti = new TechIndex(name, keys, labels);
			} else if (tech.equals(INDEX_CCI)) {
				List<String> keys = new ArrayList<String>(1);
				keys.add("kline_index_cci1");
				List<String> labels = new ArrayList<String>(1);
				labels.add("日");
				ti = new TechIndex(name, keys, labels);
			}
		}
		// Callers must check for null before using the result.
		return ti;
	}
}
