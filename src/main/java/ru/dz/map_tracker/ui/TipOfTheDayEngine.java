/*
 * Renders tip HTML between tips/_header.html and tips/_footer.html. A clicked link hides the given
 * window and opens help at that link's URL.
 */
package ru.dz.map_tracker.ui;

import java.awt.Window;

public class TipOfTheDayEngine extends AbstractHtmlView {

    private static final String INDEX_HTML = "index.html";
    private static final String HELP_FOOTER_HTML = "tips/_footer.html";
    private static final String HELP_HEADER_HTML = "tips/_header.html";

    private final Window mf;

    public TipOfTheDayEngine(Window mf)
    {
        super(HELP_HEADER_HTML, HELP_FOOTER_HTML, INDEX_HTML);
        this.mf = mf;
    }

    @Override
    protected void onHyperLink(String url)
    {
        mf.setVisible(false);
        UiHelpers.showHelp(mf, url);
    }
}
