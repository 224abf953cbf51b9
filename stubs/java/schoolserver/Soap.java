/*
 * The school server's stand-in: reads a SOAP call's parameters from its envelope and wraps an
 * answer's text in the reply envelope (<Method>Response/<Method>Result), as the app's
 * SoapObjectProvider sends and reads them.
 */
package schoolserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class Soap {

    private Soap() {
    }

    /** The child elements of the method's element, as parameters. */
    static void parse(String envelope, String method, Map<String, String> params) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            NodeList calls = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(envelope.getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagNameNS("*", method);
            if (calls.getLength() == 0) {
                return;
            }
            NodeList children = calls.item(0).getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child instanceof Element) {
                    params.put(child.getLocalName(), child.getTextContent());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("not a SOAP envelope", e);
        }
    }

    static String envelope(String method, String result) {
        String escaped = result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + escaped
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
    }
}
