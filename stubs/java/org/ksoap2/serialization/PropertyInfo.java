package org.ksoap2.serialization;

/**
 * Stand-in for the SOAP library: one named parameter or reply field.
 */
public class PropertyInfo {
	String name;
	Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
