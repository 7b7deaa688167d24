/*
 * Checks WhereClause, which chains conditions joined with and() into SQL WHERE text. IN lists draw
 * ids from a shared iterator one batch at a time, and an empty list renders as the always-false
 * 0=1. Text values are quoted with inner quotes doubled; numbers are left bare.
 */
package com.dalrito.sdk.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhereClauseTest {

    @Test
    public void inTakesAtMostMaxItemsAndLeavesTheRestForTheNextBatch() {
        Iterator<Integer> ids = Arrays.asList(4, 7, 9).iterator();
        // Each call takes at most 2 ids from the same iterator: first 4 and 7, then 9, then
        // nothing is left.
        assertEquals("_id IN (4, 7)", WhereClause.start().in("_id", ids, 2).toString());
        assertEquals("_id IN (9)", WhereClause.start().in("_id", ids, 2).toString());
        assertEquals("0=1", WhereClause.start().in("_id", ids, 2).toString());
        // A limit of 0 takes nothing even when items remain, giving the same 0=1.
        assertEquals("0=1", WhereClause.start().in("_id", Arrays.asList(1).iterator(), 0).toString());
    }

    @Test
    public void eqQuotesTheValueAndAndJoinsConditions() {
        // it's becomes 'it''s', the SQL form of a quote inside a string literal; numeric
        // conditions stay unquoted.
        assertEquals("type='it''s' AND value='x' AND status=2 AND ts<=5",
                WhereClause.start().eq("type", "it's").and().eq("value", "x")
                        .and().equalTo("status", 2).and().lessOrEqual("ts", 5).toString());
        assertEquals("status=0", WhereClause.buildEquals("status", 0));
    }

    @Test
    public void aMissingOperandAfterAndIsAnError() {
        // and() returns a WhereOperand waiting for a second condition; rendering it with none
        // added throws IllegalStateException.
        WhereOperand dangling = WhereClause.start().in("_id", Collections.emptyIterator(), 5).and();
        assertThrows(IllegalStateException.class, dangling::toString);
    }
}
