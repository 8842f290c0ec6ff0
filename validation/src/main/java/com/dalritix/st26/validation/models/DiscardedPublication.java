package com.dalritix.st26.validation.models;

/**
 * Pairs a sequence ID number with a value. There is no toString override, so printing uses
 * Object's default form.
 */
public class DiscardedPublication {

	private String sequenceIDNumber;
	private String value;

	/**
	 * @return the sequenceIDNumber
	 */
	public String getSequenceIDNumber() {
		return sequenceIDNumber;
	}

	/**
	 * @param sequenceIDNumber
	 *            the sequenceIDNumber to set
	 */
	public void setSequenceIDNumber(String sequenceIDNumber) {
		this.sequenceIDNumber = sequenceIDNumber;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

}
