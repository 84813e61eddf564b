/*
 * Working replacement for ksoap2's HttpTransportSE: POSTs the envelope with its SOAPAction and
 * reads the answer, a result or a Fault, into the envelope.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

    private final String url;
    private String xmlVersionTag = "";
    public boolean debug;
    public String responseDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        request.write(xmlVersionTag.getBytes("UTF-8"));
        KXmlSerializer writer = new KXmlSerializer();
        writer.setOutput(request, "UTF-8");
        ((SoapSerializationEnvelope) envelope).write(writer);
        writer.flush();
        request.write("\r\n".getBytes("UTF-8"));

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            OutputStream out = connection.getOutputStream();
            request.writeTo(out);
            out.close();

            int status = connection.getResponseCode();
            String contentType = connection.getContentType();
            if (status != 200 && !(status == 500 && contentType != null && contentType.contains("xml"))) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
            byte[] response = readAll(in);
            if (debug) {
                // Only the answer is kept, whereas ksoap2 also stores the request text in
                // requestDump when debug is set.
                responseDump = new String(response, "UTF-8");
            }
            KXmlParser parser = new KXmlParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new ByteArrayInputStream(response), null);
            ((SoapSerializationEnvelope) envelope).parse(parser);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        in.close();
        return bytes.toByteArray();
    }
}
