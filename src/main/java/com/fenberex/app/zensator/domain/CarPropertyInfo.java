/*
 * Holds an id and a property value as two Strings, each with one getter and one setter and no
 * checks.
 */
package com.fenberex.app.zensator.domain;

public class CarPropertyInfo {
	
	private String Id;
	private String Property;
	
	public String getId(){
		return Id;
	}
	public String getProperty(){
		return Property;
	}
	public void setId(String Id){
		this.Id = Id;
	}
	public void setProperty(String Property){
		this.Property = Property;
	}

}
