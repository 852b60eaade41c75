/*
 * Help view that reads its header, footer and pages from the help resource folder and follows
 * every clicked link through loadPage, starting from index.html.
 */
package ru.dz.map_tracker.ui;

public class HelpEngine extends AbstractHtmlView {

    private static final String INDEX_HTML = "index.html";
    private static final String HELP_FOOTER_HTML = "help/_footer.html";
    private static final String HELP_HEADER_HTML = "help/_header.html";


    public HelpEngine() {
        super(HELP_HEADER_HTML, HELP_FOOTER_HTML, INDEX_HTML);
    }

    @Override
    protected void onHyperLink( String url ) {
        loadPage( url );
    }
}
