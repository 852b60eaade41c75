/*
 * Wraps a read-only HTML JEditorPane for help-style pages loaded from classpath resources. The
 * constructor reads the header and footer resources, loads style.css into the editor kit's
 * stylesheet, and forwards activated hyperlinks to the subclass's onHyperLink. loadPage opens http
 * and https links in the system browser. Any other url is read from help/<url> on the classpath
 * and shown between the header and footer; failures are logged and leave the pane unchanged.
 */
package ru.dz.map_tracker.ui;

import java.awt.Desktop;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;
import ru.dz.map_tracker.ui.url.resource.Handler;

public abstract class AbstractHtmlView
{
    private static final Logger log = Logger.getLogger(AbstractHtmlView.class.getName());

    static { Handler.register(); }


    private JEditorPane help;



    private String headerUrl;
    private String footerUrl;
    private String indexUrl;

    /**
     * Fallback text kept when reading the resources fails; header is assigned first, so a footer
     * failure keeps only the built-in footer.
     */
    private String header = "<h1>ПАК Ариергард: АРМ оператора</h1><hr/><br>\n";
    private String footer = "\n<br/><br/><hr/><p>Перейти на <a href=\"index.html\">Список тем</a></p>\n";


    public AbstractHtmlView(String header, String footer, String indexUrl) {
        headerUrl = header;
        footerUrl = footer;
        this.indexUrl = indexUrl;

        // Runs before the pane is built, so the resource names must already be set above.
        loadHeaderAndFooter();

        help = new JEditorPane();
        help.setEditable(false);
        help.setContentType("text/html");
        HTMLEditorKit kit = new HTMLEditorKit();

        StyleSheet ss = kit.getStyleSheet();
        // A missing or unreadable style.css is logged, and the pane keeps the kit's default rules.
        try( Reader ssr = IoHelpers.getResourceReader("style.css") ) { ss.loadRules( ssr, null); } catch (Throwable e) { log.log(Level.SEVERE,"Load style.css", e); }

        help.setEditorKit(kit);

        help.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent event) {
                // Only clicks (ACTIVATED) are handled; hover enter and exit events are ignored.
                if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    String url = event.getDescription();
                    onHyperLink( url );
                }
            }
        });


    }


    public JEditorPane getPane() { return help; }

    /* | || || || || || || || || || || || || || || || || || || || */

    private void loadHeaderAndFooter() {
        try {
            header = IoHelpers.readResourceAsString(headerUrl);
            footer = IoHelpers.readResourceAsString(footerUrl);
        } catch (Throwable e) { log.log(Level.SEVERE,"header footer ", e); }

    }

    /* | || || || || || || || || || || || || || || || || || || || */

    protected abstract void onHyperLink( String url );


    public void loadPage(String url) {
        // A null url loads the index page, as HelpDialog.onF1Key relies on.
        if( url == null )
            url = indexUrl;

        if( url.startsWith("http://") || url.startsWith("https://")) {
            // Without Desktop support, web links are silently ignored.
            if(Desktop.isDesktopSupported()) {
                try {
                    Desktop.getDesktop().browse(new URI(url));
                } catch (IOException | URISyntaxException e) {
                    ErrorLogDialog.addException( e );
                }
            }
            return;
        }

        try {
            // A missing page raises RuntimeException from getResourceReader; it is logged like an
            // IOException.
            String s = IoHelpers.readResourceAsString("help/" + url);
            setText(s);

        } catch (IOException | RuntimeException e) { log.log(Level.SEVERE,"Go to URL "+ url, e); }
    }

    public void loadIndexPage() {
        loadPage(indexUrl);
    }

    public void setText(String s) {
        help.setText(header + "\n" + s + "\n" + footer);
        // Scrolls back to the top of the new page.
        help.setCaretPosition(0);
    }

}
