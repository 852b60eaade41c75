/*
 * Reads an auth_response document into the GlobusRadar's state. The constructor walks the root's
 * children. phases and sectors are passed to helpers, named scalar elements are parsed and set on
 * the state, and all other children are ignored. Numbers go through Double.parseDouble, so
 * non-numeric text throws NumberFormatException out of the constructor. Values set before the
 * failing element stay applied.
 */
package ru.dz.map_tracker.radar;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AuthOkDomParser extends AbstractDomParser {

    public AuthOkDomParser(GlobusRadar iam, Document doc)
    {
        Node root = doc.getChildNodes().item(0);
        System.out.println("auth_response "+root);

        String nodeName = root.getNodeName();
        // parse builds this class only for an auth_response root, so this check matters only for
        // direct construction. On a mismatch the state is left untouched.
        if( ! "auth_response".equals(nodeName) ) {
            System.out.println("Invalid auth_response "+root);
            return;
        }

        NodeList children = root.getChildNodes();
        int len = children.getLength();
        for (int i = 0; i < len; i++) {
            Node child = children.item(i);
            String name = child.getNodeName();

            // With no radar the loop still runs but skips every child, so nothing is applied.
            if(iam==null)
                continue;

            switch(name)
            {
                case "phases":
                    loadPhases(iam, child);
                    continue;
                case "sectors":
                    loadSectors(iam, child);
                    continue;
            }

            // Whitespace text nodes between elements have the name "#text", which matches no case
            // below, so they are skipped.
            String value = child.getTextContent();
            GlobusRadarState state = iam.getState();

            switch(name)
            {
                case "frequency":
                    state.setFrequency( Double.parseDouble(value) );
                    break;
                case "app_version":
                    state.setAppVersion(value);
                    break;

                case "serial_num":
                    state.setSerialNumber(value);
                    break;

                case "mode":
                    state.setMode(value);
                    break;

                case "key":
                    state.setKey(value);
                    break;

                case "power":
                    state.setPower( Double.parseDouble(value) );
                    break;

                case "threshold":
                    state.setThreshold( Double.parseDouble(value) );
                    break;

            }
        }

    }

    static void loadPhases(GlobusRadar iam, Node n)
    {
        NodeList children = n.getChildNodes();
        int len = children.getLength();
        GlobusRadarState state = iam.getState();
        for (int i = 0; i < len; i++) {
            Node child = children.item(i);
            // The whitespace text between child elements is skipped.
            if( child.getNodeType() != Node.ELEMENT_NODE ) continue;
            String name = child.getNodeName();
            // Every child element is parsed as a number, not only transmit and receive, so each
            // must hold numeric text.
            double v = Double.parseDouble(child.getTextContent());

            // Separate ifs are used here: an element other than transmit or receive is still
            // parsed, but its value is dropped.
            if("transmit".equals(name))
                state.setTransmitPhase(v);
            if("receive".equals(name))
                state.setReceivePhase(v);

        }
    }

    static void loadSectors(GlobusRadar iam, Node n)
    {
        NodeList children = n.getChildNodes();
        int len = children.getLength();
        // A fresh list is built each time, so an empty sectors element sets an empty list.
        // Children not named angle, including whitespace text, are skipped.
        List<Double> angles = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            Node child = children.item(i);
            String name = child.getNodeName();
            String value = child.getTextContent();
            if("angle".equals(name))
            {
                double angle = Double.parseDouble(value);
                angles.add(angle);
            }

        }
        // Replaces the whole sector list rather than adding to it.
        iam.getState().setSectors(angles);
    }

}
