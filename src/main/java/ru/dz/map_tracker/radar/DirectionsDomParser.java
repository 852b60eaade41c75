/*
 * Turns a parsed XML reply whose root is directions into GlobusDirection objects and stores them
 * as the radar's direction list, replacing the previous list. The sample string and main parse a
 * two-direction example through AbstractDomParser.
 */
package ru.dz.map_tracker.radar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DirectionsDomParser extends AbstractDomParser {

    private final static String test1 = "	<directions>\r\n" + 
            "		<direction>\r\n" + 
            "			<azimuth>\r\n" + 
            "				130.0\r\n" + 
            "			</azimuth>	\r\n" + 
            "			<elevation>\r\n" + 
            "				22.5\r\n" + 
            "			</elevation>\r\n" + 
            "		</direction>\r\n" + 
            "		<direction>\r\n" + 
            "			<azimuth>-130.0</azimuth>\r\n" + 
            "			<elevation>27.5</elevation>\r\n" + 
            "		</direction>\r\n" + 
            "	</directions>";

    public DirectionsDomParser(GlobusRadar iam, Document doc) {
        // Only the document's first child is inspected; if it is not named directions, the
        // constructor returns and the radar state is left unchanged.
        Node root = doc.getChildNodes().item(0);
        String nodeName = root.getNodeName();
        if (! "directions".equals(nodeName)) {
            return;
        }

        List<GlobusDirection> directions = new ArrayList<GlobusDirection>();
        NodeList children = root.getChildNodes();
        int len = children.getLength();
        // Non-direction children, including whitespace text nodes between elements, are skipped;
        // an empty directions element sets an empty list.
        for (int i=0; i<len; i++) {
            Node child = children.item(i);
            if (! "direction".equals(child.getNodeName())) 
                continue;
            GlobusDirection direction = new GlobusDirection(child);
            directions.add(direction);
        }
        iam.getState().setDirections(directions);
    }

    public static void main(String[] args) throws ParserConfigurationException, SAXException, IOException {
        AbstractDomParser.parse(null,DirectionsDomParser.test1);
    }

}
