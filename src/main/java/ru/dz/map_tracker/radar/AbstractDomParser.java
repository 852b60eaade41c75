/*
 * Turns a received XML message into a parser object chosen by the name of the document's first
 * child. The shared factory is set up once, when the class loads, and every call builds a fresh
 * DocumentBuilder from it. The string overload turns the text back into bytes and hands them to
 * the byte overload. The byte overload parses the document and constructs the matching subclass,
 * which reads the document in its own constructor. An unknown root name is logged and gives null.
 * The disconnect, configuration and grant_super roots also give null, but without a log entry.
 */
package ru.dz.map_tracker.radar;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

abstract class AbstractDomParser
{
    /**
     * One factory serves every parse, so the settings made in the static block below reach each
     * builder created from it.
     */
    static final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

    // Do not resolve external entities or DTDs in received messages
    static {
        // If the parser rejects one feature, the exception is swallowed and any setFeature calls
        // after it in this block are skipped. The two setters after the block still run.
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
        }
        dbf.setXIncludeAware(false);
        dbf.setExpandEntityReferences(false);
    }

    public static AbstractDomParser parse(GlobusRadar iam, String xmlMessage) throws SAXException, IOException, ParserConfigurationException {
        // The text holds one char per received byte (see GlobusRadarProtocol.decode), so ISO-8859-1
        // gives those bytes back for the XML parser to decode.
        return parse(iam,xmlMessage.getBytes(StandardCharsets.ISO_8859_1));
    }

    public static AbstractDomParser parse(GlobusRadar iam, byte[] xmlMessage) throws SAXException, IOException, ParserConfigurationException {
        // A new builder is made for each message instead of sharing one builder between calls.
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(new ByteArrayInputStream(xmlMessage));
        NodeList childNodes = doc.getChildNodes();
        // An empty document gives null, the same result as an unhandled root.
        if( childNodes.getLength() < 1 )
            return null;

        // Only the first document child is examined. A comment or processing instruction ahead of
        // the root element would give a name such as "#comment" and fall through to the default
        // branch.
        Node firstChild = childNodes.item(0);
        String rootTag = firstChild.getNodeName();

        switch (rootTag) {
            case "points":
                return new PointsDomParser(doc);

            case "traces":
                return new TracesDomParser(iam,doc);

            case "directions":
                return new DirectionsDomParser(iam,doc);

            case "auth_response":
                return new AuthOkDomParser(iam,doc);

            case "auth_incorrect":
                return new AuthFailDomParser();

            // These three roots end up with the same null result as an unknown root, but nothing
            // is logged for them.
            case "disconnect":
            case "configuration":
            case "grant_super":
                // FIXME process
                break;

            default:
                ErrorLogDialog.addError("Got XML message with unknown root tag = "+rootTag);

        }

        return null;
    }

}
