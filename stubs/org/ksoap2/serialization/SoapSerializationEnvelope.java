/*
 * Working replacement for ksoap2's SoapSerializationEnvelope: writes the request envelope (header
 * elements, then the body object with each property as a child element, nulls marked i:null)
 * and reads the answer into SoapObject and SoapPrimitive trees, or a SoapFault.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET style: the result is the first child of the response element. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        if (body == null || body.getPropertyCount() == 0) {
            return null;
        }
        return dotNet ? body.getProperty(0) : body;
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", XSI);
        writer.setPrefix("d", XSD);
        writer.setPrefix("c", ENC);
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Header");
        if (headerOut != null) {
            for (int i = 0; i < headerOut.length; i++) {
                headerOut[i].write(writer);
            }
        }
        writer.endTag(ENV, "Header");
        writer.startTag(ENV, "Body");
        SoapObject body = (SoapObject) bodyOut;
        writer.setPrefix("", body.getNamespace());
        writer.startTag(body.getNamespace(), body.getName());
        writeProperties(writer, body.getNamespace(), body);
        writer.endTag(body.getNamespace(), body.getName());
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    private void writeProperties(XmlSerializer writer, String namespace, SoapObject soapObject) throws IOException {
        for (int i = 0; i < soapObject.getPropertyCount(); i++) {
            String name = soapObject.getPropertyName(i);
            Object value = soapObject.getProperty(i);
            writer.startTag(namespace, name);
            if (value == null) {
                writer.attribute(XSI, "null", "true");
            } else if (value instanceof SoapObject) {
                writeProperties(writer, namespace, (SoapObject) value);
            } else {
                // The value goes out as bare text with no i:type attribute, whereas ksoap2 adds
                // one to each typed value unless implicitTypes is set.
                writer.text(value.toString());
            }
            writer.endTag(namespace, name);
        }
    }

    /** Reads an envelope; the parser stands before its first tag. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.getName().equals("Body")) {
                if (parser.nextTag() == XmlPullParser.START_TAG) {
                    bodyIn = parser.getName().equals("Fault") ? readFault(parser) : readElement(parser);
                }
                return;
            }
            // A Header that came back is skipped and not kept, whereas ksoap2 stores its elements
            // in headerIn.
            skip(parser);
        }
    }

    private SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        String code = null;
        String text = null;
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if (name.equals("faultcode")) {
                code = parser.nextText();
            } else if (name.equals("faultstring")) {
                text = parser.nextText();
            } else {
                // The faultactor and detail are skipped, whereas ksoap2's SoapFault also keeps
                // them.
                skip(parser);
            }
        }
        return new SoapFault(code, text);
    }

    /**
     * An element with child elements becomes a SoapObject, one with only text a SoapPrimitive,
     * a nil one null, and an empty one a SoapObject without properties.
     */
    private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil")) || "true".equals(parser.getAttributeValue(XSI, "null"));
        SoapObject soapObject = new SoapObject(parser.getNamespace(), "anyType");
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                soapObject.addProperty(name, readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (nil) {
            return null;
        }
        if (soapObject.getPropertyCount() == 0 && text.toString().trim().length() > 0) {
            return new SoapPrimitive(text.toString());
        }
        return soapObject;
    }

    private void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }
}
