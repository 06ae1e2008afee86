package org.ksoap2.serialization;

/**
 * Stand-in for the SOAP library: a reply element that holds only text.
 */
public class SoapPrimitive {
	String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
