/*
 * Builds an XML authorization message whose body is written entirely by the constructor through
 * the inherited out writer. It nests name, password and a version string, made from the program
 * name, " v " and the version, inside authorization. The writer is closed at the end, so the
 * message is complete once constructed.
 */
package ru.dz.map_tracker.radar;

import java.io.UnsupportedEncodingException;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLStreamException;

import ru.dz.map_tracker.util.Version;

class LoginXmlMessage extends XmlMessage {

	public LoginXmlMessage( String userName, String passwd ) throws UnsupportedEncodingException, XMLStreamException, FactoryConfigurationError {
		out.writeStartElement("authorization");
		out.writeStartElement("name");
		// writeCharacters escapes markup characters, so a name containing "<" or "&" stays
		// well-formed.
		out.writeCharacters(userName);
		out.writeEndElement();
		out.writeStartElement("password");
		out.writeCharacters(passwd);
		out.writeEndElement();
		out.writeStartElement("version");
		out.writeCharacters( Version.getProgramName() + " v " + Version.getVersion() );
		out.writeEndElement();
		out.writeEndElement();
		out.close();
	}

}
