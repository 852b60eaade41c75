package ru.dz.map_tracker.util.syslog;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SimpleSyslogSenderTest {

    /** The priority is facility * 8 + severity; a sender whose host is unknown sends nothing and throws nothing. */
    @Test
    void priorityAndUnknownHost() {
        assertTrue(SimpleSyslogSender.syslogdFormat(14, SimpleSyslogSender.SEVERITY_WARNING, "m").startsWith("<116> "));
        new SimpleSyslogSender("no-such-host.invalid").send("m");
    }
}
