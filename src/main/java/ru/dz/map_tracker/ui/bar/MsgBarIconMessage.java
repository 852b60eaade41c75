package ru.dz.map_tracker.ui.bar;

/**
 * An item in msg bar with notification icon and text message popup on click.
 */
public class MsgBarIconMessage extends MsgBarIcon {
    private static final String MESSAGE_ICON_NAME = "icons8-info-squared-16.png";

    public MsgBarIconMessage(MsgBarIconContainer c, String message) {
        super(c, MESSAGE_ICON_NAME, message);
    }

    /**
     * Uses the global informer as container. No action is passed, so the popup has only the
     * message and the dismiss item.
     */
    public MsgBarIconMessage(String message) {
        super(MESSAGE_ICON_NAME, message);
    }
}
