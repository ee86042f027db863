/*
 * Fills and reads a single-row dataset for function id 331101. Setters add a named column and
 * store a string in it, and the getters return the stored string or a fallback. The no-argument
 * constructor writes a default version into the dataset, and setOldPassword writes to the same
 * "password" column as setPassword.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

public class ChangePasswordPacket extends ResponsePacket{
	public static final int	FUNCTION_ID11	= 331101;

	/**
	 * Wraps received bytes; the function id is assigned only after super(data) has returned.
	 */
	public ChangePasswordPacket(byte data[]){
		super(data);
		setFunctionId(FUNCTION_ID11);
	}

	public ChangePasswordPacket(){
		super(FUNCTION_ID11);
		// Seeds the version column: while no version value is stored, getVersion returns "1.0.2"
		// and that string is written back; with a null dataset the setter skips the write.
		setVersion(getVersion());
	}

	public void setPassword(String s){
		// A null dataset silently drops the value, so nothing is stored and no error is raised.
		if (dataset != null){
			dataset.addColumn("password");
			// Appending only when the row count is zero lets repeated setter calls reuse one row
			// instead of adding a row per field.
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("password", s);
		}
	}

	@Override
	public String getErrorInfo(){
		// A null dataset, a null value and an empty string all yield "", so this never returns
		// null.
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("error_info");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("error_info");
	}

	public void setNewPassword(String s){
		if (dataset != null){
			dataset.addColumn("new_password");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("new_password", s);
		}
	}

	public void setPasswordType(String s){
		if (dataset != null){
			dataset.addColumn("password_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("password_type", s);
		}
	}

	public void setVersion(String s){
		if (dataset != null){
			dataset.addColumn("version");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("version", s);
		}
	}

	public String getVersion(){
		if (dataset == null)
			return "1.0.2";
		if ("String".equals("String"))
		{
			String s = dataset.getString("version");
			if (s == null || s.length() <= 0)
				return "1.0.2";
		}
		return dataset.getString("version");
	}

	/** The old password travels in the "password" field, as setPassword writes it. */
	public void setOldPassword(String value) {
		setPassword(value);
	}
}
