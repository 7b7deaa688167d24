/*
 * Checks EventLog, a shared log set up by the static init method and reached through getInstance.
 * Records are stored encrypted and read back as ||-prefixed, |-separated fields. Once the size
 * limit is passed, older content moves into a .cl file. Each init replaces the shared instance, so
 * every test first inits onto a scratch file before pointing the log at the file under test.
 */
package com.dalrito.sdk.store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalrito.sdk.LogLimits;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventLogTest {
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();
    private final File file = new File(dir, "events.log");
    private final File rotated = new File(dir, "events.log.cl");

    @Before
    public void drainRecordsLoggedBeforeAnyInit() {
        EventLog.init(new File(dir, "earlier.log"), new LogLimits(1 << 20));
    }

    @Test
    public void recordsAreEncryptedOnDiskAndReadBackAfterReopening() throws Exception {
        EventLog.init(file, new LogLimits(1 << 20));
        // The fourth argument appears as one more field after the message; logEvent is also called
        // with three arguments below.
        EventLog.logEvent(3, 40, "first-secret", 1);
        // A new process opens the same file and appends to it
        EventLog.init(file, new LogLimits(1 << 20));
        EventLog.logError(5, new IllegalStateException("second-secret"));

        String raw = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // Neither message text nor the || record separator appears on disk. The file is read as
        // ISO-8859-1 so each byte maps to exactly one char.
        assertFalse(raw.contains("secret"));
        assertFalse(raw.contains("||"));

        String log = EventLog.getInstance().readLog();
        // Each decrypted record is ||timestamp|kind|..., with kind 0 from logEvent and 1 from
        // logError. The error record carries the exception's toString, then its stack frames, the
        // first of them in this test class.
        assertTrue(log, log.matches("(?s)\\|\\|\\d+\\|0\\|3\\|40\\|first-secret\\|1\\|\\|\\d+\\|1\\|5\\|"
                + "java.lang.IllegalStateException: second-secret\n\tcom.dalrito.sdk.store.EventLogTest.*"));
    }

    @Test
    public void rotatesPastTheLimitAndDeleteLogDropsTheRotatedPart() {
        // A 20-byte limit is smaller than one record, so each new record triggers rotation.
        EventLog.init(file, new LogLimits(20));
        EventLog.logEvent(1, 1, "one");
        EventLog.logEvent(1, 2, "two");
        // Size of the rotated part after two records; it reappears as the last field of the 31|104
        // record below.
        long firstSize = rotated.length();
        EventLog.logEvent(1, 3, "three");

        String log = EventLog.getInstance().readLog();
        // While a rotated part exists, readLog returns only the record "two" out of the three
        // written.
        assertTrue(log, log.matches("\\|\\|\\d+\\|0\\|1\\|2\\|two"));
        EventLog.getInstance().deleteLog();
        assertFalse(rotated.exists());

        // Once the rotated part is deleted, readLog shows a 31|104 record carrying that earlier
        // size, followed by "three".
        log = EventLog.getInstance().readLog();
        assertTrue(log, log.matches("\\|\\|\\d+\\|0\\|31\\|104\\|" + firstSize + "\\|\\|\\d+\\|0\\|1\\|3\\|three"));

        // a log file that cannot be opened leaves nothing to read, and reading does not fail
        EventLog.init(new File(dir, "missing/events.log"), new LogLimits(20));
        assertNull(EventLog.getInstance().readLog());
    }
}
