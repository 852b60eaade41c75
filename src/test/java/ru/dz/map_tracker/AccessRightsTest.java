/*
 * Checks the three built-in logins, watch, demo and root, whose rights grow in that order, and
 * that a wrong or null password or the no-argument constructor leaves the user logged out.
 */
package ru.dz.map_tracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AccessRightsTest {

    /** Each built-in user gets its rights only with its own password; anything else is refused. */
    @Test
    void builtInUsers() {
        AccessRights watch = new AccessRights("watch", "watch");
        assertTrue(watch.isLoggedIn());
        assertFalse(watch.isActor());
        assertFalse(watch.isRoot());

        AccessRights demo = new AccessRights("demo", "demo");
        assertTrue(demo.isActor());
        assertFalse(demo.isRoot());

        AccessRights root = new AccessRights("root", "root");
        assertTrue(root.isRoot());
        // The expected text names the three rights root holds, comma-joined in this order.
        assertEquals("наблюдение, управление, конфигурация", root.toString());

        // A known user with another user's password is refused.
        assertFalse(new AccessRights("root", "demo").isLoggedIn());
        assertFalse(new AccessRights("watch", null).isLoggedIn());
        assertFalse(new AccessRights().isLoggedIn());
    }
}
