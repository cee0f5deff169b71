package com.fenvevo.rtg2;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Lets ksoap2 send and read java Double values as xsd:double.
 */
public class MarshalDouble implements Marshal {

	public Object readInstance(XmlPullParser parser, String namespace, String name,
			PropertyInfo expected) throws IOException, XmlPullParserException {
		return Double.parseDouble(parser.nextText());
	}

	public void writeInstance(XmlSerializer writer, Object obj) throws IOException {
		writer.text(obj.toString());
	}

	public void register(SoapSerializationEnvelope cm) {
		cm.addMapping(SoapSerializationEnvelope.XSD, "double", Double.class, this);
	}
}
