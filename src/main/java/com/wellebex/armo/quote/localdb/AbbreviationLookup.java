/*
 * Turns a string into a sequence of initial letters using a character table read once from the
 * GBK-encoded pyjc.dat and kept in a static map that all callers share. The instance methods read
 * the file from the classpath and the static ones read it from the app's assets. Whichever loader
 * runs first fills the map, and both then reuse it. Each lookup walks the string and skips
 * characters that have no entry. It builds a String of letters, and switches to a list of every
 * letter combination once it meets a character with several letters.
 */
package com.wellebex.armo.quote.localdb;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于根据汉字拼音缩写表进行查询的类
 */
public class AbbreviationLookup {

	/**
	 * Keys are table characters. A value is a Character when one letter lists the character, and a
	 * String of letters in file order when several do. Null or empty means the table is not yet
	 * loaded, so a failed or empty load is tried again on the next lookup.
	 */
	private static Map<Character, Object> charTable = null;

	/**
	 * Builds the table only when it is null or empty; otherwise it returns the cached map. A
	 * missing resource returns null but leaves an empty map behind. An exception part way through
	 * the file is logged, and the partly filled map is returned and kept.
	 */
	private Map<Character, Object> loadTable() {
		InputStream is = null;
		if (charTable == null || charTable.isEmpty()) {
			charTable = new HashMap<Character, Object>();

			try {
				is = this.getClass().getResourceAsStream("/pyjc.dat");
				if (is == null) {
					return null;
				}

				BufferedReader br = new BufferedReader(new InputStreamReader(is,"GBK"));

				String line;
				while ((line = br.readLine()) != null) {

					// Each line holds its letter as the first character, followed after '=' by the
					// characters filed under it at every second position (idx += 2). Characters at
					// odd offsets from pos + 1 are never read, and lines without '=' are ignored.
					int pos = line.indexOf("=");
					if (pos >= 0) {
						Character charLetter = line.charAt(0);
						int len = line.length();
						for (int idx = pos + 1; idx < len; idx += 2) {
							char ch = line.charAt(idx);
							Character chCode = ch;
							if (charTable.containsKey(chCode)) {
								Object obj = charTable.get(chCode);
								// A second letter for the same character turns the value into a
								// String: 'a' then 'b' gives "ab".
								obj = obj.toString() + charLetter;
								charTable.put(chCode, obj);

							} else {
								Object obj = charLetter;
								charTable.put(chCode, obj);
							}
						}
					}
				}

			} catch (Exception e) {
				Log.e(AbbreviationLookup.class.toString(), e.getMessage());
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						Log.e(AbbreviationLookup.class.toString(), e.getMessage());
					}
				}
			}
			
			
		}			

		return charTable;
	}
	
	
	/**
	 * Parses the file the same way as the instance loader, but reads pyjc.dat from the assets of
	 * the given Context and fills the same static map.
	 */
	private static Map<Character, Object> loadTable(Context context) {
		InputStream is = null;
		if (charTable == null || charTable.isEmpty()) {
			charTable = new HashMap<Character, Object>();

			try {
				is = context.getAssets().open("pyjc.dat");
				if (is == null) {
					return null;
				}

				BufferedReader br = new BufferedReader(new InputStreamReader(is, "GBK"));

				String line;
				while ((line = br.readLine()) != null) {

					int pos = line.indexOf("=");
					if (pos >= 0) {
						Character charLetter = line.charAt(0);
						int len = line.length();
						for (int idx = pos + 1; idx < len; idx += 2) {
							char ch = line.charAt(idx);
							Character chCode = ch;
							if (charTable.containsKey(chCode)) {
								Object obj = charTable.get(chCode);
								obj = obj.toString() + charLetter;
								charTable.put(chCode, obj);

							} else {
								Object obj = charLetter;
								charTable.put(chCode, obj);
							}
						}
					}
				}

			} catch (Exception e) {
				Log.e(AbbreviationLookup.class.toString(), e.getMessage());
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						Log.e(AbbreviationLookup.class.toString(), e.getMessage());
					}
				}
			}
		}			

		return charTable;
	}

	
	
	/**
	 * 将汉字转换成拼音首字母，返回的结果为String或ArrayList<String>类型，后者表示有多音字
	 */
	public Object lookupAbbreviation(String str) {
		
		// Returns null for an empty or whitespace-only string, when the table can't be loaded, or
		// when no character has an entry. A null str throws in compareTo and lands in the catch,
		// which also returns null.
		Object obj = null;
		try{
			Map<Character, Object> charTable = loadTable();
	
			int len = str.compareTo("");
	
			if (charTable == null || str == null || len == 0) {
				return null;
			}
			
			len = str.length();
	 
			// Finds the first character that has an entry; index ends one past it, so the main
			// loop starts after this seed character.
			obj = charTable.get(str.charAt(0));
			int index = 1;
			if (obj == null){
				if(TextUtils.isEmpty(str.trim()) )
					return null;
				while(obj==null &&index < str.length()){
					obj = charTable.get(str.charAt(index));
					index++;
				}
			}
			
			if (obj == null)
				return null;
			
			ArrayList<String> array = null;
			// 是否已经变成数组
			boolean isList;
			String tempStr = null;
			// A String value means several letters, so the result starts as a list holding one
			// single-letter entry per letter.
			if(!(obj instanceof Character)){//多音字
				array = new ArrayList<String>();
				isList = true;
				tempStr = null;
				String resultStr = (String)obj;
				int size = resultStr.length();
				for(int i=0;i<size;i++){
					array.add(String.valueOf(resultStr.charAt(i)));
				}
			}else{
				tempStr = obj.toString();
				isList = false;
			}
			
			
			obj = array;
			// Folds in each later character: a single letter is appended to the String or to every
			// list entry, while several letters expand the result into all combinations. Example
			// with X→'z' and Y→"cz": "XY" seeds "z", then yields ["zc","zz"].
			for (int i = index; i < len; i++) {
				char ch = str.charAt(i);
				Object initials = charTable.get(ch);
				if (initials == null)
					continue;//有些字符没有拼音首字母,如空字符
				
				if(initials instanceof Character){
					if(isList){//已经有了多音字
						int size = array.size();
						for(int j=0;j<size;j++){
							array.set(j, array.get(j)+initials.toString());
						}
					}else{
						tempStr = tempStr + initials;
					}
				}else{
					if(!isList){
						array = new ArrayList<String>();
						int size = ((String)initials).length();
						for(int j=0;j<size;j++){
							array.add(tempStr+((String)initials).charAt(j));
						}
						
					}else{//此时tempStr==null
						// size is read before new entries are added, so only the existing entries
						// are extended. Each existing entry takes the first letter in place, and
						// the other letters are appended as new entries: ["a","b"] with "cd"
						// becomes ["ac","bc","ad","bd"].
						int size = array.size();
						for(int j=0;j<size;j++){
							int letterCount = ((String)initials).length();
							for(int k=1;k<letterCount;k++){
								array.add(array.get(j)+((String)initials).charAt(k));
							}
							array.set(j, array.get(j)+((String)initials).charAt(0));
							
						}
						
					}
					isList = true; 
					tempStr = null;
					obj = array;
				}
			}
			// The result stays a String only if no character had more than one letter; otherwise
			// obj already holds the list.
			if(!isList){
				obj = tempStr;
			}
		} catch (Exception e) {
			Log.e(AbbreviationLookup.class.toString(), e.getMessage(),e);
			return null;
		}
		return obj;

	}

	/**
	 * 将汉字转换成拼音首字母，返回的结果为String或ArrayList<String>类型，后者表示有多音字
	 */
	public static Object lookupAbbreviation(Context context, String str) {
		
		// Runs the same algorithm as the instance lookup, but the table comes from the static
		// asset loader, so no instance is needed.
		Object obj = null;
		try{
			Map<Character, Object> charTable = loadTable(context);
	
			int len = str.compareTo("");
	
			if (charTable == null || str == null || len == 0) {
				return null;
			}
			
			len = str.length();
	 
			obj = charTable.get(str.charAt(0));
			int index = 1;
			if (obj == null){
				if(TextUtils.isEmpty(str.trim()) )
					return null;
				while(obj==null &&index < str.length()){
					obj = charTable.get(str.charAt(index));
					index++;
				}
			}
			
			if (obj == null)
				return null;
			
			ArrayList<String> array = null;
			// 是否已经变成数组
			boolean isList;
			String tempStr = null;
			if(!(obj instanceof Character)){//多音字
				array = new ArrayList<String>();
				isList = true;
				tempStr = null;
				String resultStr = (String)obj;
				int size = resultStr.length();
				for(int i=0;i<size;i++){
					array.add(String.valueOf(resultStr.charAt(i)));
				}
			}else{
				tempStr = obj.toString();
				isList = false;
			}
			
			
			obj = array;
			for (int i = index; i < len; i++) {
				char ch = str.charAt(i);
				Object initials = charTable.get(ch);
				if (initials == null)
					continue;//有些字符没有拼音首字母,如空字符
				
				if(initials instanceof Character){
					if(isList){//已经有了多音字
						int size = array.size();
						for(int j=0;j<size;j++){
							array.set(j, array.get(j)+initials.toString());
						}
					}else{
						tempStr = tempStr + initials;
					}
				}else{
					if(!isList){
						array = new ArrayList<String>();
						int size = ((String)initials).length();
						for(int j=0;j<size;j++){
							array.add(tempStr+((String)initials).charAt(j));
						}
						
					}else{//此时tempStr==null
						int size = array.size();
						for(int j=0;j<size;j++){
							int letterCount = ((String)initials).length();
							for(int k=1;k<letterCount;k++){
								array.add(array.get(j)+((String)initials).charAt(k));
							}
							array.set(j, array.get(j)+((String)initials).charAt(0));
							
						}
						
					}
					isList = true; 
					tempStr = null;
					obj = array;
				}
			}
			if(!isList){
				obj = tempStr;
			}
		} catch (Exception e) {
			Log.e(AbbreviationLookup.class.toString(), e.getMessage(),e);
			return null;
		}
		return obj;

	}

}
