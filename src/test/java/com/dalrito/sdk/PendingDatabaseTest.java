/*
 * Checks PendingDatabase's item statuses and extras, and the service state that SdkSettings
 * stores. setUp clears the database singleton through reflection, so each test gets an instance
 * built for the current application. SdkConfig is initialised before that instance is created.
 */
package com.dalrito.sdk;

import static org.junit.Assert.*;

import android.app.Application;

import com.dalrito.sdk.store.ByteArrayKey;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the upload rests on: PendingDatabase statuses and extras, SdkSettings state. */
@RunWith(RobolectricTestRunner.class)
public class PendingDatabaseTest {
    private Application app;
    private PendingDatabase db;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Sets the static instance field to null through reflection, so getInstance must build a
        // new one.
        Field instance = PendingDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SdkConfig.init(app);
        db = PendingDatabase.getInstance(app);
    }

    private PendingItem insert(String label) throws Exception {
        // Stores an EVENTS item whose event is {"label":"<label>"}.
        PendingItem item = new PendingItem(EventType.EVENTS, "{\"label\":\"" + label + "\"}");
        db.insertItem(item);
        return item;
    }

    @Test
    public void statusesMoveItemsBetweenUnsentAndBatch() throws Exception {
        PendingItem a = insert("a");
        PendingItem b = insert("b");
        PendingItem c = new PendingItem(EventType.INSTALLS, "{\"label\":\"c\"}");
        db.insertItem(c);
        assertEquals(3, db.loadUnsent(10).size());
        // The argument caps the result: three unsent items with a limit of 2 give 2.
        assertEquals(2, db.loadUnsent(2).size());

        // markSent moves an item from the unsent list into the batch. After two calls, one item is
        // unsent and two are in the batch, in insertion order with "a" first.
        db.markSent(a);
        db.markSent(b);
        assertEquals(1, db.loadUnsent(10).size());
        List batch = db.loadBatch(10);
        assertEquals(2, batch.size());
        assertEquals("a", ((PendingItem) batch.get(0)).getEvent().getString("label"));

        // Both lists passed here take a and b out of the batch, yet loadAll still holds all three
        // items.
        db.updateStatuses(Collections.singletonList(a), Collections.singletonList(b));
        assertTrue(db.loadBatch(10).isEmpty());
        HashMap all = db.loadAll();
        assertEquals(3, all.size());
        // loadAll keys items by a ByteArrayKey of their params, so the same bytes find item c
        // again with its type and event intact.
        PendingItem kept = (PendingItem) all.get(new ByteArrayKey(c.getParams()));
        assertSame(EventType.INSTALLS, kept.getEventType());
        assertEquals("c", kept.getEvent().getString("label"));

        db.deleteItems(Arrays.asList(a, b, c));
        assertTrue(db.loadAll().isEmpty());
        db.markSent(new PendingItem(EventType.EVENTS, "{}")); // no id: nothing to do
    }

    @Test
    public void extrasGoToSentItemsAndCanBeRemoved() throws Exception {
        PendingItem sent = insert("sent");
        PendingItem unsent = insert("unsent");
        db.markSent(sent);
        // The extra attaches to the sent item only, as the two fillDetails checks below show.
        db.addExtra("net", "it's");

        assertTrue("an item with an extra leaves the batch (status 4)", db.loadBatch(10).isEmpty());
        db.fillDetails(sent);
        assertEquals("it's", sent.getExtras().getString("net"));
        db.fillDetails(unsent);
        assertEquals(0, unsent.getExtras().length());

        db.removeExtra("net", "it's");
        // A copy with status 4 reads back no extras once the extra has been removed.
        PendingItem again = new PendingItem(sent.getId(), sent.getParams(), sent.getMac(), 4, null, 0);
        db.fillDetails(again);
        assertEquals(0, again.getExtras().length());

        sent.setToken(new byte[] {7});
        // With true, the item stays in the batch and its token is stored.
        db.updateResult(sent, true);
        assertArrayEquals(new byte[] {7}, ((PendingItem) db.loadBatch(10).get(0)).getToken());
        db.clearAll();
        assertTrue(db.loadAll().isEmpty());
    }

    @Test
    public void settingsKeepStateAndDelay() throws Exception {
        // The second argument is false, so this is a non-debug instance; a fresh store reports
        // UNSET.
        SdkSettings settings = new SdkSettings(app, false);
        assertSame(ServiceState.UNSET, settings.getState());
        // DELAYED for 60000 ms is stored, so a new instance reads it back with an end time still
        // in the future.
        settings.setState(ServiceState.DELAYED.getCode(), 60000);
        SdkSettings reread = new SdkSettings(app, false);
        assertSame(ServiceState.DELAYED, reread.getState());
        assertTrue(reread.getStateEndTime() > System.currentTimeMillis());

        // An unknown code such as 42 reads back as DISABLED.
        reread.setState(42, 0);
        assertSame(ServiceState.DISABLED, new SdkSettings(app, false).getState());

        // A debug instance reports ENABLED whatever it stores, yet the DISABLED it stored is seen
        // by a non-debug instance.
        SdkSettings debug = new SdkSettings(app, true);
        debug.setState(ServiceState.DISABLED.getCode(), 0);
        assertSame(ServiceState.ENABLED, debug.getState());
        assertSame(ServiceState.DISABLED, new SdkSettings(app, false).getState());
    }
}
