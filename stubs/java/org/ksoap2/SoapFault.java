package org.ksoap2;

import java.io.IOException;

/**
 * Stand-in for the SOAP library: a fault the server answered with.
 */
public class SoapFault extends IOException {
	public SoapFault(String faultstring) {
		super(faultstring);
	}
}
