/*
 * Speaks a NUL-terminated XML message protocol over the TCP connection managed by
 * TcpConnectProtocolDriver. On connect it sends a login built from the radar's credentials. An
 * auth-ok reply triggers the start message, an auth-fail reply logs an error and stops the driver,
 * and a disconnect clears the state's sectors and directions.
 */
package ru.dz.map_tracker.radar;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLStreamException;

import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class GlobusRadarProtocol extends TcpConnectProtocolDriver {
    private final GlobusRadar iam;

    public GlobusRadarProtocol(GlobusRadar iam) throws UnsupportedEncodingException, XMLStreamException, FactoryConfigurationError {
        super(iam);
        this.iam = iam;
    }

    @Override
    public String getName() {
        return "GlobusRadarProtocol";
    }

    //  protocol

    @Override
    public void decode(InputStream is) throws IOException {
        // Reads one byte at a time until a zero byte ends the message; each byte becomes one char
        // with no charset decoding, and a closed stream raises IOException. One call handles at
        // most one message, and if running stops first, the partial text is dropped.
        StringBuilder sb = new StringBuilder(10240);
        while (isRunning()) {
            int c = is.read();
            if (c < 0) {
                throw new IOException("socket read error");
            }
            if (c == 0) {
                iam.touch(); // Got some message from it
                String msg = sb.toString();
                ErrorLogDialog.logException(() -> processIncoming(msg));
                return;
            }
            sb.append((char)c);
        }
    }

    private void processIncoming(String msg) throws XMLStreamException, FactoryConfigurationError {
        try {
            AbstractDomParser data = AbstractDomParser.parse(iam, msg);
            // Replies other than the two auth results get no further handling here.
            if (data == null) return;
            Class<? extends AbstractDomParser> dc = data.getClass();
            if (dc == AuthFailDomParser.class) {
                ErrorLogDialog.addError(String.format("Globus radar login error %s:%s", iam.getAddress(), iam.getPort()));
                stopDriver();
            }
            if (dc == AuthOkDomParser.class) {
                sendStart();
            }
        } catch (Throwable e) {
            ErrorLogDialog.addException(e);
        }
        return;
    }

    @Override
    protected void onConnected() {
        ErrorLogDialog.logException(() -> sendLogin(iam.getLogin(), iam.getPasswd()));
    }

    @Override
    protected void onDisconnected() {
        // Empty lists make every leaf paint as off until the radar reports again.
        iam.getState().setSectors(new ArrayList<>());
        iam.getState().setDirections(new ArrayList<>());
    }

    // private

    private void sendLogin(String userName, String passwd) throws UnsupportedEncodingException, XMLStreamException, FactoryConfigurationError {
        byte[] b = new LoginXmlMessage(userName,passwd).asBytes();
        send(b);
    }

    private void sendStart() throws UnsupportedEncodingException, XMLStreamException, FactoryConfigurationError {
        // The trailing NUL byte is the same terminator decode waits for.
        send("<start/>\0".getBytes());
    }

}
