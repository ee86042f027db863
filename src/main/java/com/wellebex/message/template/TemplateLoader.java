/*
 * Builds a map of interface templates from an XML template file, keyed by system id, using a SAX
 * parser. The constructor reads the whole file into memory, parses it as UTF-8, and lets the inner
 * handler fill the shared templates map as elements open and close. Systems hold functions (packet
 * templates) and a per-system table of fixed field attributes that field uses share by field id.
 * Nested hssequence elements are tracked on a stack so their fields land in the right
 * sub-template. If parsing fails, getTemplates returns null.
 */
package com.wellebex.message.template;

import com.wellebex.message.MessageUtils;
import com.wellebex.message.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 描述:使用SAX解析模板文件的类
 */
public class TemplateLoader {

	/**
	 * Attribute names read from field elements in addField and addFixedField.
	 */
	public static final String PRESENCE_ATTR = "presence";
	public static final String MIN_VALUE_ATTR = "minvalue";
	public static final String OP_ATTR = "op";
	public static final String VALUE_ATTR = "value";
	public static final String FIELD_NAME_ATTR = "fieldname";
	
	/**
	 * Returns null if parsing failed or never reached startDocument.
	 */
	public HashMap<String, InterfaceTemplate> getTemplates() {
		return this.templates;
	}

	/**
	 * 构造函数，传入模板文件的路径
	 * @param path, 模板文件的路径
	 */
	public TemplateLoader(String path) {
		// Declared outside the try so the finally block can close it whatever step fails.
		FileInputStream in = null;
		try {
			try {
				// Turns off expansion of external entities; if the parser does not support these
				// features, parsing goes ahead with its defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// 解析器不支持这些特性时忽略
			}
			parser = factory.newSAXParser();
			TemplateHandler th = new TemplateHandler();
			in = new FileInputStream(path);
			// The file is read fully into a byte array, so the stream can be closed independently
			// of how far parsing gets.
			byte[] data = StreamUtils.readBytes(in);
			InputSource source = new InputSource(new ByteArrayInputStream(data));
			// The bytes are decoded as UTF-8 rather than by guessing.
			source.setEncoding("utf-8");
			// Drives the TemplateHandler callbacks; startDocument creates a fresh templates map
			// before any element is handled.
			parser.parse(source, th);
		} catch (ParserConfigurationException e) {
			// Parsing never started here, so templates keeps its default null.
			e.printStackTrace();
		} catch (SAXException e) {
			// A half-read file leaves no partial map: getTemplates returns null, as for a missing file.
			templates = null;
			e.printStackTrace();
		} catch (Exception e) {
			templates = null;
			e.printStackTrace();
		} finally {
			if(null != in) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		}
	}

	/**
	 * Field initializers run before the constructor body, so the factory already exists when the
	 * features are set.
	 */
	SAXParserFactory factory = SAXParserFactory.newInstance(); // 构建SAX解析工厂

	SAXParser parser; // 解析器
	/**
	 * Null until startDocument runs, and set back to null when parsing fails.
	 */
	HashMap<String, InterfaceTemplate> templates; // 存储读取到的系统信息
	

	private class TemplateHandler extends DefaultHandler {
		/**
		 * Set by addSystem; every later function and field attaches to the most recently opened
		 * system.
		 */
		InterfaceTemplate currentSystem; // 当前的接口系统
		PacketTemplate currentFunction; // 当前的功能函数
		HsFieldFixedAttr currentAttr; // 当前的数据域描述
		/**
		 * Decides whether an hssequence element is a field definition (inside hsfields) or a use
		 * that opens a nested sequence.
		 */
		boolean inFields; // 是否处于hsfields节点内
		/**
		 * Collects enum values across enum children until a uint32 element closes.
		 */
		ArrayList<Integer> values = new ArrayList<Integer>(); // enum的取值

		ArrayList<HsFieldFixedAttr.FieldType> elementTypes = new ArrayList<HsFieldFixedAttr.FieldType>(); // array的所有子类
		/**
		 * The top entry is the innermost open sequence; fields go there instead of to the current
		 * function.
		 */
		Stack<PacketTemplate> sequenceStack = new Stack<PacketTemplate>(); // 保存可嵌套的packet序列，栈

		public TemplateHandler() {
		}

		/**
		 * Used for both hssystem and hsinterface; a repeated id replaces the earlier entry in the
		 * map.
		 */
		public InterfaceTemplate addSystem(String id) {
			currentSystem = new InterfaceTemplate();
			templates.put(id, currentSystem);
			return currentSystem;
		}

		/**
		 * For example, functionid "100" with no packettype gives function id 100 and type 0. A
		 * non-numeric id, or a function before any system element, throws and ends the parse,
		 * leaving templates null.
		 */
		public PacketTemplate addFunction(String functionId, String packetType) {
			int type;
			int pid;
			if (MessageUtils.isEmpty(packetType)) {
				type = 0;
			} else {
				type = Integer.parseInt(packetType);
			}
			currentFunction = new PacketTemplate();
			currentFunction.setPacketType(type);
			pid = Integer.parseInt(functionId);
			currentFunction.setFunctionId(pid);
			currentSystem.addFunction(functionId, currentFunction, type);
			return currentFunction;
		}

		/**
		 * Reuses the attribute object if a field element already referenced this id. This lets a
		 * later type definition fill in the same object the FieldDef points to. The element name
		 * is upper-cased to pick the FieldType constant, so "uint32" maps to UINT32.
		 */
		public HsFieldFixedAttr addFixedField(String fieldType, Attributes attr) {
			String fid = attr.getValue("fieldid");
			currentAttr = currentSystem.getField(fid);
			if (null == currentAttr) {
				currentAttr = new HsFieldFixedAttr();
				currentSystem.addField(fid, currentAttr);
			}
			currentAttr.setFieldId(Integer.parseInt(fid));
			currentAttr.setFieldType(HsFieldFixedAttr.FieldType.valueOf(fieldType
					.toUpperCase()));
			currentAttr.setFieldName(attr.getValue(FIELD_NAME_ATTR));
			return currentAttr;
		}

		/**
		 * Creates one use of a field in the current function or innermost sequence, links it to
		 * the system-wide fixed attribute, and sets presence, operation and bitmap flag.
		 */
		public FieldDef addField(String fieldType, Attributes attr) {
			FieldDef fd = new FieldDef();
			String fid = attr.getValue("fieldid");
			int fidValue = Integer.parseInt(fid);

			// 序列嵌套，逐层添加。
			if (sequenceStack.size() > 0) {
				// lastElement is the top of the stack, so nested sequences fill inside-out.
				sequenceStack.lastElement().addField(fd);
			} else {
				currentFunction.addField(fd);
			}
			// When no definition exists yet, a bare attribute carrying only the id is registered;
			// a later fixed-field element completes it.
			HsFieldFixedAttr fixed = currentSystem.getField(fid);
			if (null == fixed) {
				fixed = new HsFieldFixedAttr();
				fixed.setFieldId(fidValue);
				currentSystem.addField(fid, fixed);
			}
			fd.setFixedAttr(fixed);
			String presence = attr.getValue(PRESENCE_ATTR);
			if (isEmpty(presence)) {
				presence = "Mandatory";
			}
			// A missing presence becomes "mandatory" after lowercasing.
			fd.setPresence(HsFieldPresence.valueOf(presence.toLowerCase()));
			// The variable is reused here to hold the op attribute.
			presence = attr.getValue(OP_ATTR);
			if (!isEmpty(presence)) {
				presence = presence.toLowerCase();
				// Only the default operation carries a value, taken from the value attribute.
				if ("default".equalsIgnoreCase(presence)) {
					fd.setDefaultValue(attr.getValue(VALUE_ATTR));
					fd.setOperation(HsFieldOperation.Default);
				} else {
					fd.setOperation(HsFieldOperation
							.valueOf(presence));
				}
			}
			// 可选或带操作的域才占用位图的一个位置
			if (fd.getOperation() == HsFieldOperation.none
					&& fd.getPresence() == HsFieldPresence.mandatory) {
				fd.flags &= 127; // 7个1按位与，即置最高位0，与前七个位无关。
			} else {
				fd.flags |= 0x80; // 置最高位为1
				if (sequenceStack.size() > 0) {
					// The count goes to the template that directly holds this field.
					sequenceStack.lastElement().bitCount++;
				} else {
					currentFunction.bitCount++;
				}
			}

			// The sequence's own FieldDef and bitmap slot were already counted in the parent
			// above; only its child fields go into the new template pushed here.
			if ("hssequence".equalsIgnoreCase(fieldType)) {
				PacketTemplate p = new PacketTemplate();
				p.setFunctionId(fidValue);
				fd.setSubSequence(p);
				sequenceStack.add(p);
			}
			return fd;
		}

		@Override
		public void startDocument() throws SAXException {
			// A new map per document, so a reused handler never mixes results.
			templates = new HashMap<String, InterfaceTemplate>();
			super.startDocument();
		}

		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attr) throws SAXException {
			// Element names match case-insensitively; unknown elements are ignored.
			if ("hssystem".equalsIgnoreCase(qName)) {
				addSystem(attr.getValue("id"));
			} else if ("hsinterface".equalsIgnoreCase(qName)) {
				addSystem(attr.getValue("id"));
			} else if ("hsfunction".equalsIgnoreCase(qName)) {
				addFunction(attr.getValue("functionid"),
						attr.getValue("packettype"));
			} else if ("hsfields".equalsIgnoreCase(qName)) {
				inFields = true;
			} else if ("uint32".equalsIgnoreCase(qName)
					|| "uint16".equalsIgnoreCase(qName)
					|| "uint8".equalsIgnoreCase(qName)
					|| "int8".equalsIgnoreCase(qName)
					|| "int16".equalsIgnoreCase(qName)
					|| "int32".equalsIgnoreCase(qName)) {
				addFixedField(qName, attr);
			} else if ("rawdata".equalsIgnoreCase(qName)) {
				addFixedField(qName, attr);
			} else if ("bytevector".equalsIgnoreCase(qName)) {
				addFixedField(qName, attr);
			} else if ("array".equalsIgnoreCase(qName)) {
				addFixedField(qName, attr);
				String type = attr.getValue("elementtype"); // 获取元素类型
				// The element type comes from an attribute on the array element itself, while
				// elementtype children are collected separately.
				currentAttr.setElementType(HsFieldFixedAttr.FieldType.valueOf(type.toUpperCase()));
			} else if ("string".equalsIgnoreCase(qName)) {
				addFixedField(qName, attr);
			} else if ("enum".equalsIgnoreCase(qName)) {
				addEnumValue(attr);
			} else if ("field".equalsIgnoreCase(qName)) {
				addField(qName, attr);
			} else if ("hssequence".equalsIgnoreCase(qName)) {
				// Inside hsfields, hssequence only defines a fixed attribute and pushes nothing
				// onto the stack.
				if (inFields) {
					addFixedField(qName, attr);
				} else {
					addField(qName, attr);
				}
			} else if ("elementtype".equalsIgnoreCase(qName)) {
				addElementType(attr);
			} else if ("int64".equalsIgnoreCase(qName)
					|| "uint64".equalsIgnoreCase(qName)) {
				addFixedField(qName, attr);
			}
			super.startElement(uri, localName, qName, attr);
		}

		/**
		 * 添加enum类型的可选项
		 * 
		 * @param attr
		 */
		private void addEnumValue(Attributes attr) {
			// Only a lowercase "0x" prefix is read as hex. For example, "0x1F" becomes 31, while
			// "42" becomes 42.
			String value = attr.getValue(VALUE_ATTR);
			if (value.startsWith("0x")) {
				String s = value.replaceFirst("0x", "");
				values.add(Integer.valueOf(s, 16));
			} else {
				values.add(Integer.valueOf(value, 10));
			}
		}

		private void addElementType(Attributes attr) {
			String type = attr.getValue("elementtype"); // 获取元素类型
			elementTypes.add(HsFieldFixedAttr.FieldType.valueOf(type.toUpperCase()));
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			// Enum values collected from the children are attached when the enclosing uint32
			// closes, then cleared for the next field.
			if ("uint32".equalsIgnoreCase(qName)) {
				int size = values.size();
				if (size > 0) {
					short[] vs = new short[size];
					for (int i = 0; i < size; i++) {
						// shortValue keeps the low 16 bits of each value.
						vs[i] = values.get(i).shortValue();
					}
					currentAttr.setEnumValues(vs);
					values.clear();
				}
			} else if("rawdata".equalsIgnoreCase(qName)){
				// 无需处理
			}else if ("array".equalsIgnoreCase(qName)) {
				// Element types gathered from elementtype children are stored as an array, then
				// the list is reset.
				currentAttr.setElementTypes(elementTypes
						.toArray(new HsFieldFixedAttr.FieldType[] {}));
				elementTypes.clear();
			} else if ("bytevector".equalsIgnoreCase(qName)) {
				// 无需处理
			} else if ("hssequence".equalsIgnoreCase(qName)) {
				// Pops only sequences that addField pushed, matching the inFields check in
				// startElement.
				if (!inFields) {
					sequenceStack.pop();
				}
			} else if ("hsfields".equalsIgnoreCase(qName)) {
				inFields = false;
			}
		}

	}// end TemplateHandler

	/**
	 * Whitespace-only strings count as non-empty.
	 */
	public static boolean isEmpty(String anyString) {
		return null == anyString || anyString.length() == 0;
	}

}
