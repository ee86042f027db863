/*
 * Reads the CRC file "initcrc.cfg" from the app's private files into a list with one map per
 * entry. The layout is a 4-byte little-endian entry count, then for each entry a 2-byte type and a
 * 4-byte CRC, both little-endian. Any failure returns null rather than a partial list.
 */
package com.wellebex.armo.sdk.common.busi.initcache;

import android.content.Context;

import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: InitCrcReader
 * @Description: 读取本地保存的 CRC 记录
 *
 */
public class InitCrcReader {
	
	/**
	 * 加载本地 CRC 记录，读取失败时返回 null
	 * @param context
	 * @return
	 */
	public static List<Map<String, Integer>> loadCrcEntries(Context context){
		List<Map<String, Integer>> list = null;
		FileInputStream fis = null;
		
		try {
			
			//本地 CRC 文件名称
			fis = context.openFileInput("initcrc.cfg");
			// The list is created only after the file opens, so a missing file goes to the catch
			// and yields null.
			list = new ArrayList<Map<String,Integer>>();
			byte[] bs = new byte[fis.available()];	//初始化byte数组为缓冲区
			fis.read(bs);							//读取本地 CRC 文件
			int length = BigEndian.readIntLittleEndian(bs, 0);	//读取条目数量
			
			//解析列表
			int startIndex = 4;	//CRC 条目的起始偏移地址
			// Entry i starts at byte 4 + 6*i; with a count of 2, entries sit at offsets 4 and 10.
			// If parsing throws, the entries already read are discarded.
			for(int i=0; i<length; i++){
				short type = BigEndian.readShortLittleEndian(bs, startIndex);
				startIndex += 2;
				int crc = BigEndian.readIntLittleEndian(bs, startIndex);
				startIndex += 4;
				Map<String, Integer> map = new HashMap<String, Integer>();
				map.put("type", (int)type);//条目类型,市场
				// Callers must read the CRC under the key "date", not "crc".
				map.put("date", crc);//条目CRC校验值
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
}
