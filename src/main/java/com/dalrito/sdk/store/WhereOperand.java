package com.dalrito.sdk.store;

import java.util.Iterator;

public class WhereOperand {
    final WhereClause builder;

    WhereOperand(WhereClause owner) {
    	builder = owner;
    }
    

	public String toString() {
		throw new IllegalStateException("Condition is missing an operand after a boolean operator");
	}
	
	
	public WhereClause equalTo(String columnName, int value) {
		builder.buffer.append(columnName).append('=').append(value);
		return builder;
	}

    
	public WhereClause eq(String columnName, String value) {
		// Double any single quotes so the value cannot end the SQL string literal
		builder.buffer.append(columnName).append("='").append(String.valueOf(value).replace("'", "''")).append('\'');
		return builder;
	}
	

	public WhereClause lessOrEqual(String columnName, long value) {
		builder.buffer.append(columnName).append("<=").append(value);
		return builder;
	}
	

	public WhereClause in(String columnName, Iterator items, int maxItems) {
		if (maxItems == 0 || !items.hasNext()) {
			// If there are no items, the list can never match
			builder.buffer.append("0=1");
		}
		else {
			builder.buffer.append(columnName).append(" IN (").append(items.next());
			for (int i = 1; items.hasNext() && i < maxItems; ++ i) {
				builder.buffer.append(", ");
				builder.buffer.append(items.next());
			}
			builder.buffer.append(')');
		}
		return builder;
	}

}
