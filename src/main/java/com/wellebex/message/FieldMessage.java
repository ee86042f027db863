/*
 * Decodes and encodes a message body driven by a PacketTemplate: a presence bitmap of
 * getByteLength() bytes, followed by the encoded fields in template order. parse walks the
 * template's field definitions. It tests a bitmap bit only for fields whose flags have the 0x80
 * bit, reads each present field at a running offset, and then applies the field's operation
 * (Default, copy or delta) using a parent message for copy and delta. Decoded fields go into both
 * fieldList and fieldMap. The typed setters write only to fieldMap, which toBytes reads when it
 * rebuilds the bitmap and body.
 */
package com.wellebex.message;

import com.wellebex.message.field.AbstractField;
import com.wellebex.message.field.ArrayField;
import com.wellebex.message.field.ByteVectorField;
import com.wellebex.message.field.Int32Field;
import com.wellebex.message.field.Int64Field;
import com.wellebex.message.field.NullField;
import com.wellebex.message.field.SequenceField;
import com.wellebex.message.field.StringField;
import com.wellebex.message.field.UInt32Field;
import com.wellebex.message.field.UInt64Field;
import com.wellebex.message.template.FieldDef;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldOperation;
import com.wellebex.message.template.HsFieldPresence;
import com.wellebex.message.template.PacketTemplate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FieldMessage {

	private PacketTemplate template;		// 协议模板
	/**
	 * Fields in decode order as filled by parse; putField and the setters do not add to it.
	 */
	public ArrayList<AbstractField> fieldList = new ArrayList<AbstractField>();
	/**
	 * Keyed by the decimal string of the field id; getField, putField and toBytes all go through
	 * this map.
	 */
	private HashMap<String,AbstractField> fieldMap = new HashMap<String,AbstractField>();
	/**
	 * Earlier message whose fields the copy and delta operations take values from; null disables
	 * both.
	 */
	private FieldMessage parent;
	/**
	 * Start of the bitmap within the byte array given to parse.
	 */
	private int offset;
	/**
	 * After parse: the bitmap byte count plus the lengths of all fields read from the bytes.
	 */
	public int length;
	
	public PacketTemplate getTemplate() {
		return template;
	}

	public void setTemplate(PacketTemplate template) {
		this.template = template;
	}
	
	public FieldMessage() {
	}
	
	/**
	 * 字节序列化构造
	 */
	public FieldMessage(byte[] bytes, int offset, PacketTemplate template) {
		this(bytes, offset, template, null);
	}
	
	/**
	 * 字节序列化构造
	 */
	public FieldMessage(byte[] bytes, int offset, PacketTemplate template, FieldMessage parent) {
		// Field order matters: parent, template and offset must be set before parse reads them.
		this();
		this.parent = parent;
		this.template = template;
		this.offset = offset;
		parse(bytes);
	}

	/** 解析二进制UST包体 */
	public void parse(byte[] bytes) {
		// A null template leaves the message empty.
		if (template != null) {
			// 位图字节数
			length = template.getByteLength();
			// 模板描述的字段总数
			int size = template.getFieldCount();
			// Field data starts right after the bitmap; with offset 10 and a 2-byte bitmap, the
			// first field is read at 12.
			int j = offset;
			j += length;
			AbstractField cf = NullField.INSTANCE;
			// Bitmap bit index; it advances only for optional fields, because mandatory fields
			// have no bit.
			int i = 0;
			// 数据不合法
			if (bytes == null || offset + length > bytes.length) {
				// Input too short to hold the bitmap yields an empty message, with length still
				// set to the bitmap size.
				return;
			}
			// 存在位图索引
			for (int t = 0; t < size; t++) {

				// Each definition is visited in template order, and the order fixes both the bit
				// index and the read position.
				FieldDef fielddef = template.getField(t);
				HsFieldFixedAttr fixedattr = fielddef.getFixedAttr();
				// 字段是否存在对应位为1，非强制不存在，强制每条消息都包含该字段
				boolean isOptional = (fielddef.flags & 0x80) != 0;
				/**
				 * 当字段是非强制且字段不存在的情况下
				 */
				if (isOptional && !MessageUtils.isBitSet(bytes, i, offset)) {
					// Absent optional field: no bytes are consumed and j stays put.
					cf = NullField.INSTANCE;
					/**
					 * 当字段是空时，且字段default值不为none时，开始进行字段逻辑处理
					 */
					if (fielddef.getOperation() == HsFieldOperation.Default) {
						cf = createDefaultField(fixedattr, fielddef);
					}
					// With operation none the absent field is not recorded at all, so getField
					// returns NullField.INSTANCE for it.
					if (fielddef.getOperation() != HsFieldOperation.none) {
						cf = applyOperation(cf, fixedattr, fielddef);
						fieldMap.put(String.valueOf(fixedattr.getFieldId()), cf);
						fieldList.add(cf);
					}
					if (fielddef.getPresence() == HsFieldPresence.mandatory) {
						// 异常情况，必须存在而未存在
						System.out.println("ERROR : Id : " + fixedattr.getFieldId()+ " - " + fielddef.getPresence());
					}
				} else {
					// Present or mandatory field: read at j, and its length moves j forward. A
					// field of length 4 read at 12 leaves j at 16.
					cf = this.readField(bytes, j, fixedattr, fielddef);
					int len = cf.length;
					this.length += len;
					cf = applyOperation(cf, fixedattr, fielddef);
					fieldMap.put(String.valueOf(fixedattr.getFieldId()), cf);
					fieldList.add(cf);
					j += len;
				}
				/**
				 * 当字段不是强制时，i自增(i代表当前位图索引)
				 */
				if (isOptional) {
					i++;
				}
			}
		}
	}
	
	/**
	 * Default keeps a present value and otherwise builds one from the default string. Copy
	 * replaces an absent value with a copy of the parent's field of the same id. Delta, with a
	 * parent set, copies when absent and otherwise passes the parent's getUnsignedLong to addLong
	 * on the current field. Both delta fields are cast to Int32Field.
	 */
	private AbstractField applyOperation(AbstractField cf, HsFieldFixedAttr fixedattr, FieldDef fielddef) {
		switch (fielddef.getOperation()) {
		case Default:
			if (cf.isPresent()) {
			} else {
				cf = createDefaultField(fixedattr, fielddef);
			}
			break;
		case copy:
			/**
			 * 当cf为空时
			 */
			if (this.parent != null && !cf.isPresent()) {
				cf = this.parent.getField(fixedattr.getFieldId()).copy();
			}
			break;
		case delta:
			/**
			 * 当parent不为空时
			 */
			if(this.parent!=null){
				if(!cf.isPresent()){
					cf=this.parent.getField(fixedattr.getFieldId()).copy();
				}else{
					((Int32Field)cf).addLong(((Int32Field)this.parent.getField(fixedattr.getFieldId())).getUnsignedLong());
				}
			}
		default:
			break;
		}
		return cf;
	}

	/**
	 * Builds a field from the template's default value string through setString. Types without a
	 * case here, such as HSSEQUENCE and ARRAY, give NullField.INSTANCE.
	 */
	private AbstractField createDefaultField(HsFieldFixedAttr fixedattr, FieldDef fielddef) {
		AbstractField cf = NullField.INSTANCE;
		String value = fielddef.getDefaultValue();
		switch (fixedattr.getType()) {
		case INT8:
		case INT16:
		case INT32:
			cf = new Int32Field();
			cf.setString(value);
			break;
		case UINT8:
		case UINT16:
		case UINT32:
			cf = new UInt32Field();
			cf.setString(value);
			break;
		case INT64:
			cf = new Int64Field();
			cf.setString(value);
			break;
		case UINT64:
			cf = new UInt64Field();
			cf.setString(value);
			break;
		case STRING:
			cf = new StringField();
			cf.setString(value);
			break;
		case BYTEVECTOR:
			cf = new ByteVectorField();
			cf.setString(value);
			break;
		case RAWDATA:
			cf = new ByteVectorField();
			cf.setString(value);
			break;
		}
		return cf;
	}

	/** 读取字段 */
	private AbstractField readField(byte[] bytes, int offset, HsFieldFixedAttr fixedattr, FieldDef fielddef) {
		// A missing attribute or missing type is replaced with a new HsFieldFixedAttr before the
		// switch.
		if(fixedattr==null||fixedattr.getType()==null) fixedattr=new HsFieldFixedAttr();
		AbstractField cf = NullField.INSTANCE;
		switch (fixedattr.getType()) {
		case INT8:
		case INT16:
		case INT32:
			cf = newInt32Field(bytes, offset, fixedattr, fielddef);
			break;
		case UINT8:
		case UINT16:
		case UINT32:
			cf = newUInt32Field(bytes, offset, fixedattr, fielddef);
			break;
		case INT64:
			cf = newInt64Field(bytes, offset, fixedattr, fielddef);
			break;
		case UINT64:
			cf = newUInt64Field(bytes, offset, fixedattr, fielddef);
			break;
		case STRING:
			cf = newStringField(bytes, offset, fixedattr, fielddef);
			break;
		case HSSEQUENCE:
			cf = newSequenceField(bytes, offset, fixedattr, fielddef);
			break;
		case BYTEVECTOR:
			cf = newBytesField(bytes, offset, fixedattr, fielddef);
			break;
		case RAWDATA:
			cf = newBytesField(bytes, offset, fixedattr, fielddef);
			break;
		case ARRAY:
			cf = newArrayField(bytes, offset, fixedattr, fielddef);
			break;
		}
		return cf;
	}
	
	private AbstractField newArrayField(byte[] bytes, int offset, HsFieldFixedAttr fixedattr, FieldDef fielddef) {
		return new ArrayField(bytes, offset, fixedattr, fielddef);
	}

	/**
	 * Nested sequences are parsed with the sub-template from their field definition.
	 */
	private SequenceField newSequenceField(byte[] bytes, int offset, HsFieldFixedAttr fixedattr, FieldDef fielddef) {
		PacketTemplate template = fielddef.getSubSequence();
		return new SequenceField(bytes, offset, fixedattr, fielddef, template);
	}
	
	/** 读取字段 */
	private Int64Field newInt64Field(byte[] bytes, int offset, HsFieldFixedAttr fixedattr, FieldDef fielddef) {
		// 整型字段
		return new Int64Field(bytes, offset, fixedattr, fielddef);
	}
	
	private UInt64Field newUInt64Field(byte[] bytes, int offset, HsFieldFixedAttr fixedattr, FieldDef fielddef) {
		return new UInt64Field(bytes, offset, fixedattr, fielddef);
	}
	
	/** 读取字段 */
	private Int32Field newInt32Field(byte[] bytes, int offset, HsFieldFixedAttr fixedattr,FieldDef fielddef) {
		return new Int32Field(bytes, offset, fixedattr,fielddef);
	}
	
	/** 读取字段 */
	private UInt32Field newUInt32Field(byte[] bytes, int offset, HsFieldFixedAttr fixedattr, FieldDef fielddef) {
		return new UInt32Field(bytes, offset, fixedattr, fielddef);
	}
	
	/** 读取字段 */
	private ByteVectorField newBytesField(byte[] bytes, int offset, HsFieldFixedAttr fixedattr, FieldDef fielddef) {
		return new ByteVectorField(bytes, offset, fixedattr, fielddef);
	}
	
	/** 读取字段 */
	private StringField newStringField(byte[] bytes, int offset, HsFieldFixedAttr fixedattr, FieldDef fielddef) {
		return new StringField(bytes, offset, fixedattr, fielddef);
	}

	/**
	 * 二进制序列化
	 */
	public byte[] toBytes() {
		// Without a template there is no layout to follow, so the result is empty.
		if (template == null) {
			return new byte[0];
		}
		int fcount = template.getFieldCount();
		// 构建用户数据字段
		AbstractField cf = NullField.INSTANCE;
		// 构建字段存在位图
		int flen = template.getByteLength();
		byte[] fbits = new byte[flen];
		for (int i = 0; i < fbits.length; i++) {
			fbits[i] = 0;
		}
		// 设置结尾位图位
		if (fbits.length > 0) {
			// Sets the high bit of the last bitmap byte before any field bits are set.
			fbits[fbits.length - 1] = -128;	// 设置结尾位图位
		}
		// 用户数据输出流
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		
		// 存在位图索引
		for (int i = 0, j = 0; i < fcount; i++) {
			FieldDef fielddef = template.getField(i);
			boolean isOptional = (fielddef.flags & 0x80) != 0;
			// Looks fields up by the definition's field id in fieldMap, so values from the setters
			// and from putField are encoded too.
			cf = getField(fielddef.getFieldId());
			// 不存在则跳过字段编码
			if (cf == NullField.INSTANCE || !cf.isPresent()) {
				// Absent optional fields still use up a bit position. With optional fields A
				// absent and B present, bit 0 stays clear and bit 1 is set.
				if ( isOptional ) j++;
				continue;	// 下一个字段
			}
			if ( isOptional ) {
				// 位标记
				MessageUtils.setBit(fbits, j++);
			}
			try {
				// 写入用户数据流
				if ( cf instanceof SequenceField ) {
					((SequenceField)cf).setTemplate(fielddef.getSubSequence());
				}
				// A sequence needs its sub-template set before it can encode itself.
				data.write(cf.encode(fielddef.getPresence()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 输出位图
		byte[] result = new byte[flen + data.size()];
		System.arraycopy(fbits, 0, result, 0, flen);
		byte[] body = data.toByteArray();
		System.arraycopy(body, 0, result, flen, body.length);
		return result;
	}
	
	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	/**
	 * Unknown ids return the shared NullField.INSTANCE, which callers compare against by identity.
	 */
	public AbstractField getField(int fieldid) {
		AbstractField result = NullField.INSTANCE;
		String key = String.valueOf(fieldid);
		if (fieldMap.containsKey(key)) result = fieldMap.get(key);
		return result;
	}
	
	/** 根据字段Key获取字段值 */
	public AbstractField getFieldByKey(int fkey) {
		// Passes the key through template.getFieldLength and looks up the returned value as a
		// field id.
		if (template != null) {
			int fieldid = template.getFieldLength(fkey);
			return getField(fieldid);
		}
		return NullField.INSTANCE;
	}

	
	/** 部分字段是否被设置过 */
	public boolean isFieldSet(int fieldid) {
		AbstractField field = this.getField(fieldid);
		return (NullField.INSTANCE != field) ? field.isPresent() : false;
	}


	public int getIntField(int fieldid) {
		return getField(fieldid).count();
	}

	public long getLongField(int fieldid) {
		return getField(fieldid).getUnsignedLong();
	}

	public String getStringField(int fieldid) {
		return getField(fieldid).getString();
	}

	public byte[] getBytesField(int fieldid) {
		return getField(fieldid).getBytes();
	}

	public int getFieldCount() {
		return template != null ? template.getFieldCount() : 0;
	}

	/**
	 * Writes to fieldMap only and replaces any field already under that id.
	 */
	public void putField(int fieldid, AbstractField field) {
		fieldMap.put(""+fieldid, field);
	}
	/**
	 * A new sequence gets this message's own template; an existing field is cast to SequenceField.
	 */
	public SequenceField getOrCreateSequence(int fieldid) {
		AbstractField field = this.getField(fieldid);
		if (NullField.INSTANCE == field) {
			field = new SequenceField();
			((SequenceField)field).setTemplate(this.template);
			putField(fieldid, field);
		}
		return (SequenceField)field;
	}
	
	/**
	 * This and the other setters reuse whatever field already sits under the id and create a new
	 * typed field only when none exists. Calling setUInt32Field on an id that holds a StringField
	 * therefore calls setLong on that StringField.
	 */
	public void setUInt32Field(int fieldid, long value) {
		AbstractField field = this.getField(fieldid);
		if (NullField.INSTANCE == field) {
			field = new UInt32Field();
			putField(fieldid, field);
		}
		field.setLong(value);
	}
	
	public void setUInt64Field(int fieldid, long value) {
		AbstractField field = this.getField(fieldid);
		if (NullField.INSTANCE == field) {
			field = new UInt64Field();
			putField(fieldid, field);
		}
		field.setLong(value);
	}
	
	public void setInt32Field(int fieldid, int value) {
		AbstractField field = this.getField(fieldid);
		if (NullField.INSTANCE == field) {
			field = new Int32Field();
			putField(fieldid, field);
		}
		field.setInt(value);
	}
	
	/**
	 * Stores through setUnsignedLong, unlike setUInt64Field, which uses setLong.
	 */
	public void setInt64Field(int fieldid, long value) {
		AbstractField field = this.getField(fieldid);
		if (NullField.INSTANCE == field) {
			field = new Int64Field();
			putField(fieldid, field);
		}
		field.setUnsignedLong(value);
	}
	
	public void setBytesField(int fieldid, byte[] value) {
		AbstractField field = this.getField(fieldid);
		if (NullField.INSTANCE == field) {
			field = new ByteVectorField();
			putField(fieldid, field);
		}
		field.setBytes(value);
	}
	
	public void setStringField(int fieldid, String value) {
		AbstractField field = this.getField(fieldid);
		if (NullField.INSTANCE == field) {
			field = new StringField();
			putField(fieldid, field);
		}
		field.setString(value);
	}

	/**
	 * Returns the live map, so changes made through it affect toBytes.
	 */
	public HashMap<String, AbstractField> getFieldMap() {
		return fieldMap;
	}
}
