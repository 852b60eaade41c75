package ru.dz.map_tracker.ui.bar;

/**
 * An item in msg bar with error icon and text message popup on click.
 */
public class MsgBarIconErrorMessage extends MsgBarIcon {
    private static final String ERROR_ICON_NAME = "icons8-error-16.png";

    public MsgBarIconErrorMessage(MsgBarIconContainer c, String message) {
        super(c, ERROR_ICON_NAME, message);
    }

    /**
     * Uses the global informer as container. No action is passed, so the popup has only the
     * message and the dismiss item.
     */
    public MsgBarIconErrorMessage(String message) {
        super(ERROR_ICON_NAME, message);
    }
}
