package ru.dz.map_tracker.map;

/**
 * isSelected is the item's own checkbox mark, toggled by toggleSelected. It is separate from both
 * the list selection and the current flag.
 */
public interface ListableItem {
    /**
     *
     * @return -- is item's checkbox checked?
     */
    boolean isSelected();
    void toggleSelected();

    void setCurrent(boolean current);
    boolean isCurrent();

}
