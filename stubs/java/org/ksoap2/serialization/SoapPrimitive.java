/*
 * Stand-in for the ksoap2 library (no registry here serves it), written from this app's calls:
 * the text of a simple element of the reply.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String value;

	SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
