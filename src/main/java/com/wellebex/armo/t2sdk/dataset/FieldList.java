/*
 * Keeps a dataset's field definitions in order and answers lookups by name and by position.
 * Positions seen by callers start at 1, and 0 means "no such field". The vector holds the
 * definitions, and a map from name to zero-based vector position makes name lookups fast. Every
 * change to the vector also updates or rebuilds the map so the two never disagree.
 */
package com.wellebex.armo.t2sdk.dataset;

import com.wellebex.armo.t2sdk.common.share.event.field.FieldDefinition;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.Lookup;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据集的字段列表对象，保存数据集所有字段信息，实现了Lookup接口
 */
public class FieldList implements Lookup {
	
	/**
	 * 字段定义对象的Vector，用于保存字段信息
	 */
	private Vector<FieldDefinition> fields = new Vector<FieldDefinition>();
	
	/**
	 * 字段名称到索引的映射关系
	 */
	private Map<String, Integer> indexByName = new HashMap<String, Integer>();

	/**
	 * A name already present has its definition replaced in place and keeps its position. A new
	 * name is appended and gets position size. For example, adding C to [A, B] returns 3, while
	 * adding B again returns 2 and leaves the count at 2.
	 */
	public int addField(FieldDefinition field) {
		int index = indexOf(field.getName());
		if (index != 0) {
			fields.set(index - 1, field);
			//update index
			indexByName.put(field.getName(), index - 1);
		} else {
			fields.add(field);
			index = fields.size();
			indexByName.put(field.getName(), index - 1);
		}
		return index;
	}

	public void clear() {
		fields.clear();
		indexByName.clear();
	}

	/**
	 * Removing a field shifts every later field down one slot, so the whole map is rebuilt. For
	 * example, after removing position 2 from [A, B, C], C maps to 1 and indexOf("C") returns 2.
	 */
	public void removeField(int index) {
		if (!isValidIndex(index))
			return;
		fields.remove(index - 1);
		indexByName.clear();
		for (int i = 0; i < fields.size(); i++)
			indexByName.put(fields.get(i).getName(), i);
	}

	/**
	 * Accepts 1 to getFieldCount(), so 0 and any value above the count fail.
	 */
	public boolean isValidIndex(int index) {
		return index > 0 && index <= fields.size();
	}

	public FieldDefinition getField(int index) {
		return isValidIndex(index) ? fields.get(index - 1) : null;
	}

	/**
	 * Transfer all field information to Json object, including indecies and field with type of each field.
	 * @return
	 * @throws JSONException
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject result = new JSONObject();
		JSONObject indecies = new JSONObject();
		// The "Indecies" values are the map's zero-based positions, one less than what indexOf
		// returns.
		for (String fullname : indexByName.keySet()) {
			indecies.put(fullname, indexByName.get(fullname));
		}

		result.put("Indecies", indecies);
		JSONArray array = new JSONArray();
		for (int i = 0; i < fields.size(); i++) {
			array.put(fieldToJson(fields.get(i)));
		}
		result.put("Fields", array);

		return result;
	}

	/**
	 * Transfer field name and type to Json object.
	 * @param field
	 * @return
	 */
	public JSONObject fieldToJson(FieldDefinition field) {
		JSONObject fieldJson = new JSONObject();
		try {
			fieldJson.put("Name", field.getName());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			fieldJson.put("Type", String.valueOf(field.getType()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return fieldJson;
	}

	@Override
	public int getFieldCount() {
		return fields.size();
	}

	/**
	 * @see Lookup#indexOf
	 */
	@Override
	public int indexOf(String text) {
		// A null, empty or whitespace-only name returns 0 without a lookup. The name is looked up
		// untrimmed.
		if (text == null || text.trim().length() == 0)
			return 0;
		else {
			Integer idx = indexByName.get(text);
			return (idx == null) ? 0 : idx.intValue() + 1;
		}
	}

	/**
	 * @see Lookup#getNameAt
	 */
	@Override
	public String getNameAt(int index) {
		return !isValidIndex(index) ? null : fields.get(index - 1).getName();
	}

	/**
	 * @see Lookup#getCharAt
	 */
	@Override
	public char getCharAt(int index) {
		// An invalid position returns 'N' instead of throwing.
		return !isValidIndex(index) ? 'N' : (fields.get(index - 1).getType());
	}

}
