/*
 * Base for XML messages that subclasses write through out into an in-memory byte buffer encoded as
 * UTF-8, then read back as a zero-terminated string or byte array.
 */
package ru.dz.map_tracker.radar;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

abstract class XmlMessage {
    private final ByteArrayOutputStream ba = new ByteArrayOutputStream();

    protected final XMLStreamWriter out =
            XMLOutputFactory.newInstance().createXMLStreamWriter(
                    new OutputStreamWriter( ba, "utf-8"));

    /**
     * Declares the checked exceptions of the field initializer for out, which Java requires of
     * every constructor.
     */
    public XmlMessage() throws UnsupportedEncodingException, XMLStreamException, FactoryConfigurationError {    }

    public String asString() {
        ba.write( 0 ); // add end of bytes marker symbol
        return new String( ba.toByteArray(), StandardCharsets.UTF_8 );
    }
    public byte[] asBytes() {
        ba.write( 0 ); // add end of bytes marker symbol
        return ba.toByteArray();
    }
}
