/*
 * Describes session settings as getter and setter pairs and holds a list of ServerInfo entries
 * that can be added one at a time, read by index, or supplied as a whole list.
 */
package com.wellebex.message.interfaces;

import com.wellebex.message.net.ServerInfo;

import java.util.List;

public interface MessageInfo 
{
	public String getMode();

	public void setMode( String mode);
	
	public String getAccount();
	
	public String    getTitle();

	public void setTitle(String title);
	
	public String getPassword();
	
	public int getType();

	public void setType( int type);
	
	// 条目数
	public int getCount();

	public void setCount( int count);
	
	public String getPath();

	public void setPath( String path);
	
	public int getSize();
	
	/**
	 * Adds a single server entry, whereas setItems supplies the whole list at once.
	 */
	public void addItem( ServerInfo info);

	public ServerInfo getItem( int index);

	public List<ServerInfo> getItems() ;

	public void setItems(List<ServerInfo> items) ;
	
	public String getVersion();

	public void setId(String id) ;
	
	public void setAccount(String account);
	
	public void setHost(String host);
	
	public void setLevel(int level);
	
	public int getLevel();
}
