/*
 * Stand-in for the ksoap2 library (no registry here serves it), written from this app's calls:
 * writes a SoapObject request as the envelope's body and reads the reply's values.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** .NET style: the parameters are qualified with the request's namespace. */
	public boolean dotNet;
	/** Leaves out the xsi:type attribute of every parameter. */
	public boolean implicitTypes;

	/** Class to {namespace, type name, marshal}; the XML schema types are there from the start. */
	private final Map<Class<?>, Object[]> mappings = new HashMap<Class<?>, Object[]>();

	public SoapSerializationEnvelope(int version) {
		super(version);
		mappings.put(String.class, new Object[] { XSD, "string", null });
		mappings.put(Integer.class, new Object[] { XSD, "int", null });
		mappings.put(Long.class, new Object[] { XSD, "long", null });
		mappings.put(Double.class, new Object[] { XSD, "double", null });
		mappings.put(Boolean.class, new Object[] { XSD, "boolean", null });
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
		mappings.put(clazz, new Object[] { namespace, name, marshal });
	}

	/** The first value of the reply's body element, or null when it has none. */
	public Object getResponse() {
		SoapObject in = (SoapObject) bodyIn;
		return in == null || in.properties.isEmpty() ? null : in.properties.get(0).value;
	}

	@Override
	protected void writeBody(XmlSerializer writer) throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		writer.setPrefix(dotNet ? "" : "n0", request.namespace);
		writer.startTag(request.namespace, request.name);
		String parameterNamespace = dotNet ? request.namespace : "";
		for (PropertyInfo property : request.properties) {
			writer.startTag(parameterNamespace, property.name);
			Object[] mapping = property.value == null ? null : mappings.get(property.value.getClass());
			if (property.value == null) {
				writer.attribute(XSI, "nil", "true");
			} else if (!implicitTypes && mapping != null) {
				writer.attribute(XSI, "type", writer.getPrefix((String) mapping[0], true) + ":" + mapping[1]);
			}
			if (mapping != null && mapping[2] != null) {
				((Marshal) mapping[2]).writeInstance(writer, property.value);
			} else if (property.value != null) {
				writer.text(property.value.toString());
			}
			writer.endTag(parameterNamespace, property.name);
		}
		writer.endTag(request.namespace, request.name);
	}

	@Override
	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
			throw new IOException("SOAP fault");
		}
		SoapObject response = new SoapObject(parser.getNamespace(), parser.getName());
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String namespace = parser.getNamespace();
			String name = parser.getName();
			Marshal marshal = marshalFor(parser);
			PropertyInfo property = new PropertyInfo();
			property.setName(name);
			property.setValue(marshal != null ? marshal.readInstance(parser, namespace, name, property)
					: new SoapPrimitive(parser.nextText()));
			response.addProperty(property);
		}
		bodyIn = response;
	}

	/** The registered marshal for the element's xsi:type, if any. */
	private Marshal marshalFor(XmlPullParser parser) {
		String type = parser.getAttributeValue(XSI, "type");
		if (type == null) {
			return null;
		}
		int colon = type.indexOf(':');
		String namespace = parser.getNamespace(colon < 0 ? "" : type.substring(0, colon));
		for (Object[] mapping : mappings.values()) {
			if (mapping[2] != null && mapping[0].equals(namespace) && mapping[1].equals(type.substring(colon + 1))) {
				return (Marshal) mapping[2];
			}
		}
		return null;
	}
}
