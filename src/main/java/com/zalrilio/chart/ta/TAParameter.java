/*
 * A named study setting whose Type selects how its value, held as Object, is parsed from text.
 * toString writes "name,TYPE,value" and parse reads that same form back, so a parameter can be
 * stored as a string. The typed getters cast without a check, so a type mismatch shows up as a
 * ClassCastException where the caller assigns the result.
 */
package com.zalrilio.chart.ta;

public class TAParameter implements Cloneable {
	private String name;
	private Type type;
	private Object value;
	
	public TAParameter(String name, Type type, Object value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}
	
	public String getName() {
		return name;
	}
	
	public Type getType() {
		return type;
	}
	
	/**
	 * The cast is unchecked; a wrong T fails at the caller's assignment, not here.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValue() {
		return (T)value;
	}
	
	@SuppressWarnings("incomplete-switch")
	public <T> void setValue(T value) {
		// Each of the three types stores the value as given; a null type makes the switch throw
		// NullPointerException.
		switch (type) {
		case INTERVAL:
			this.value = value;
			break;
		case COLOR:
			this.value = value;
			break;
		case FACTOR:
			this.value = value;
			break;
		}
	}

	public Integer getInterval() {
		return getValue();
	}

	public void setInterval(Integer interval) {
		setValue(interval);
	}
	
	public Integer getColor() {
		return getValue();
	}

	public void setColor(Integer color) {
		setValue(color);
	}

	public Float getFactor() {
		return getValue();
	}

	public void setFactor(Float factor) {
		setValue(factor);
	}

	/**
	 * "period,INTERVAL,14" gives an Integer 14. The split limit of 3 keeps any commas inside the
	 * value; an unknown type name throws IllegalArgumentException, fewer than three fields throws
	 * ArrayIndexOutOfBoundsException, and a bad number throws NumberFormatException.
	 */
	@SuppressWarnings("incomplete-switch")
	public static TAParameter parse(String str) {
		if (str == null) {
			return null;
		}
		String[] tokens = str.split(",", 3);
		String name = tokens[0];
		Type type = Type.valueOf(tokens[1]);
		Object oValue = null;
		switch (type) {
		case INTERVAL:
			oValue = Integer.valueOf(tokens[2]);
			break;
		case COLOR:
			oValue = Integer.valueOf(tokens[2]);
			break;
		case FACTOR:
			oValue = Float.valueOf(tokens[2]);
			break;
		default:
			return null;
		}
		return new TAParameter(name, type, oValue);
	}

	/**
	 * Shallow copy: the clone shares the value reference.
	 */
	@Override
	public TAParameter clone() throws CloneNotSupportedException {
		return (TAParameter)super.clone();
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder(name);
		buffer.append(',').append(type);
		buffer.append(',').append(value);
		return buffer.toString();
	}

	public static enum Type {
		INTERVAL,
		COLOR,
		FACTOR
	};
}
