/*
 * Checks the thread factory n. Each thread it makes is named with a running number and a timestamp
 * to the second, and gets the priority of the thread that built the factory. Each thread also
 * receives the handler stored in the factory's uncaughtExceptionHandler field.
 */
package com.loopj.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class nTest {

    @Test
    public void makesNumberedThreadsWithCreatorPriorityAndHandler() throws Exception {
        Thread.UncaughtExceptionHandler handler = (t, ex) -> { };
        int priority = Thread.currentThread().getPriority();
        // The priority is changed only around construction, so the match below shows it is
        // captured when the factory is made, not in newThread.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY + 1);
        n factory = new n();
        // Restores the runner thread's priority for later tests.
        Thread.currentThread().setPriority(priority);
        factory.uncaughtExceptionHandler = handler;
        AtomicBoolean ran = new AtomicBoolean();

        Thread first = factory.newThread(() -> ran.set(true));
        Thread second = factory.newThread(() -> { });
        // The first thread is numbered 1 and the second 2, each followed by a date and time.
        assertTrue(first.getName(), first.getName().matches("LiveRail-thread-1 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(second.getName(), second.getName().startsWith("LiveRail-thread-2 "));
        assertEquals(Thread.MIN_PRIORITY + 1, first.getPriority());
        assertSame(handler, first.getUncaughtExceptionHandler());

        // Starting the thread runs the Runnable given to newThread.
        first.start();
        first.join();
        assertTrue(ran.get());
    }
}
