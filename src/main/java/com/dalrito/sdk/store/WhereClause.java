package com.dalrito.sdk.store;

public class WhereClause {
	private final WhereOperand condition = new WhereOperand(this);
	final StringBuilder buffer = new StringBuilder();
	
	
    private WhereClause() {
	}
    
    
    public static WhereOperand start() {
    	return new WhereClause().condition;
    }
    
    
    public static String buildEquals(String column, int value) {
    	return start().equalTo(column, value).toString();
    }
	
	
	public String toString() {
		return buffer.toString();
	}


	public WhereOperand and() {
		buffer.append(" AND ");
		return condition;
	}

}
