/*
 * Stand-in for the ksoap2 library (no registry here serves it), written from this app's calls:
 * the text of a simple element of the reply.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

	final String namespace;
	final String name;
	final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
