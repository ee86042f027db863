/*
 * Parses the raw XML resource requirementscfg: the type attribute of the first apptype element
 * names a second element, and the id/name pairs under that element's function-added child fill
 * functionNames. refreshRequirementStatus then edits that map from app-config records fetched with
 * the pattern "req_%", adding or removing each record's type according to its name.
 * isRequirementNeeded checks an id against both the fixed id set and the map. reload runs the
 * parse and then the refresh, and the map stays null until a function-added element with children
 * has been parsed.
 */
package com.wellebex.winner.requirement;

import android.content.Context;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.tools.PushStringHelper;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.NumberUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RequirementConfig {
	
	private Context context;
	
	/** 记录本地版本添加的功能 Id。 key ： 功能Id   value : 功能名称*/
	private HashMap<String, String> functionNames;
	
	public static final String TYPE_STOCK = "stock";
	public static final String TYPE_HOMSYJ = "homsyj";
	public static final String TYPE_HOMSQJ = "homsqj";
	public static final String TYPE_HOMSWJ = "homswj";

	/**
	 * Shared by every instance and handed out as-is by getRequirementIds. "1-16" is added twice,
	 * but the set keeps one copy, so it holds 12 distinct ids.
	 */
	private static final Set<String> REQUIREMENT_IDS = new HashSet<String>();
	static {
		REQUIREMENT_IDS.add("1-13");
		REQUIREMENT_IDS.add("1-14");
		REQUIREMENT_IDS.add("1-16");
		REQUIREMENT_IDS.add("1-17");
		REQUIREMENT_IDS.add("1-21-10");
		REQUIREMENT_IDS.add("1-25");
		REQUIREMENT_IDS.add("1-24");
		REQUIREMENT_IDS.add("1-23");
		REQUIREMENT_IDS.add("1-23-1");
		REQUIREMENT_IDS.add("1-16");
		REQUIREMENT_IDS.add("1-27");
		REQUIREMENT_IDS.add("1-86");
		REQUIREMENT_IDS.add("1-87");
	}

	/** 由 requirementscfg 读取的母版类型 */
	private String appType;
	
	public RequirementConfig(Context context) {
		this.context = context;
	}
	
	public Set<String> getRequirementIds() {
		return REQUIREMENT_IDS;
	}
	
	public void reload() {
		loadConfig();
		refreshRequirementStatus();
	}
	
	public void loadConfig() {
		// When the resource stream is null the parse is skipped, and appType and functionNames
		// keep their earlier values.
		InputStream input = PushStringHelper.openRawResource(context, R.raw.requirementscfg);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			if (input != null) {
				Document document = builder.parse(input);
				Element root = document.getDocumentElement();
				if (root.hasChildNodes()) {
					NodeList apptypeNodeList = root.getElementsByTagName("apptype");
					if (apptypeNodeList != null && apptypeNodeList.getLength() >= 1) {
						Node appTypeNode = apptypeNodeList.item(0);
						if (appTypeNode != null) {
							// 1.获得当前配置的母版类型
							appType = appTypeNode.getAttributes().getNamedItem("type").getNodeValue();
							// 2.获得指定类型的配置内容
							if (appType != null && appType.trim().length() > 0) {
								// getElementsByTagName searches all descendants of the root, so
								// for type="stock" the first element named stock, in document
								// order, supplies the config.
								NodeList appTypeList = root.getElementsByTagName(appType);
								if (appTypeList != null && appTypeList.getLength() >= 1) {
									Node appTypeConfigNode = appTypeList.item(0);
									if (appTypeConfigNode != null && appTypeConfigNode.hasChildNodes()) {
										NodeList appTypeChildNodes = appTypeConfigNode.getChildNodes();
										for (int i=0; i < appTypeChildNodes.getLength(); i ++) {
											Node childNode = appTypeChildNodes.item(i);
											String nodeName = childNode.getNodeName();
											if (childNode instanceof Element) {
												if (nodeName.equals("function-added")) {
													//1.1 获得新增功能列表
													if (childNode.hasChildNodes()) {
														NodeList functionAddedList = childNode.getChildNodes();
														// A new map replaces the old one rather than
														// clearing it. Entries added earlier by
														// refreshRequirementStatus are dropped on reparse,
														// and if several function-added elements exist, only
														// the last one's entries survive.
														functionNames = new HashMap<String, String>();
														for (int j = 0; j < functionAddedList.getLength(); j++) {
															Node function = functionAddedList.item(j);
															if (function instanceof Element) {
																NamedNodeMap attributes = function.getAttributes();
																// A missing id or name attribute makes getNamedItem
																// return null, and the exception ends the parse in
																// the catch below, keeping the entries put so far. A
																// repeated id overwrites the earlier name.
																String functionId = attributes.getNamedItem("id").getNodeValue();
																String functionName = attributes.getNamedItem("name").getNodeValue();
																functionNames.put(functionId, functionName);
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/** 获得记录本地版本添加的功能 Id Map。 key ： 功能Id   value : 功能名称*/
	public HashMap<String, String> getFunctionNames() {
		return functionNames;
	}
	
	/** 是否添加了功能 */
	public boolean isFunctionAdded(String type) {
		return functionNames.containsKey(type);
	}
	
	/** 配置文件中的母版类型 */
	public String getAppType() {
		return appType;
	}
	
	public boolean isRequirementNeeded(String type) {
		// An id is needed only when it is non-empty, belongs to the fixed set and is absent from
		// the map. For example, "1-86" stops being needed once the XML or a switched-on record
		// adds it.
		if(type == null || type.equals("") || !getRequirementIds().contains(type) || functionNames.containsKey(type)) {
			return false;
		}
		return true;
	}
	
	/** 根据 req_ 开头的记录刷新需求的开关状态 */
	public void refreshRequirementStatus() {
		List<TypeName> list = WinnerApplication.getInstance().getAppManager().getAppConfig().getTypeNames("req_%");
		if(list == null || list.size() == 0)
			return;
		for(TypeName typeName : list){
			String type = typeName.getType();
			// The version_req record is skipped, so it never adds or removes a map entry.
			if(type.equals("version_req"))
				continue;
			
			// The name is parsed with default false, so a record whose name does not parse as true
			// removes its type from the map.
			if(NumberUtils.parseBoolean(typeName.getName(),false)){
				functionNames.put(type, "");
			}else{
				//关闭的需求，则移除相关的
				functionNames.remove(type);
			}
		}
	
	}
	

}
