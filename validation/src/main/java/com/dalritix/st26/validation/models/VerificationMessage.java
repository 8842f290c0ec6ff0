/*
 * Carries one verification finding and defines how it is written to XML: severity, message key,
 * detected value and sequence, data element, localized text and a string parameter map. Because
 * the access type is NONE, only the annotated fields and the paramsForXML property are mapped. The
 * parameter map travels as a ParameterBag of Parameter entries. getParamsForXML builds those
 * entries on output, and setParamsForXML folds them back into the map on input.
 */
package com.dalritix.st26.validation.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Class to hold standard verification messages
 */
@XmlRootElement(name = "VerificationMessage")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder = { "type", "dataElement", "detectedSequence", "reportValue", "key", "paramsForXML", "locmessage" })
public class VerificationMessage {

	// Labels for severity and message keys shared with callers; the class stores whatever string
	// it is given in type and key and never compares it with these.
	public static final String WARN = "WARNING";
	public static final String ERROR = "ERROR";
	public static final String XML_KEY_WARN = "XML_PARSER_WARNING";
	public static final String XML_KEY_ERROR = "XML_PARSER_ERROR";
	public static final String XML_KEY_FATALERROR = "XML_PARSER_FATALERROR";
	public static final String XML_TYPE_WARN = "XML_WARNING";
	public static final String XML_TYPE_ERROR = "XML_ERROR";
	public static final String XML_TYPE_FATALERROR = "XML_FATALERROR";

	public static final String ERROR_PARAMS_EXCEPTION = "EXCEPTION";
	public static final String ERROR_PARAMS_ENTITY = "ENTITY";
	public static final String ERROR_PARAMS_COLUMN = "COLUMN";
	public static final String ERROR_PARAMS_LINE = "LINE";

	// Not annotated, so with access type NONE it never appears in the XML; it is seen only through
	// its accessors and toString.
	private int index;
	@XmlElement(name = "DetectedValue")
	private String reportValue;
	@XmlElement(name = "Severity")
	private String type;
	// Also left out of the XML; its value reaches the output only because the full constructor
	// copies it into detectedSequence.
	private String sequenceIDNumber;
	// Written and read only through the paramsForXML property; the map field itself carries no
	// annotation.
	private Map<String, String> params;
	@XmlElement(name = "MessageKey")
	private String key;

	@XmlElement(name = "LocalizedMessage")
	private String locmessage;

	@XmlElement(name = "DetectedSequence")
	private String detectedSequence;
	@XmlElement(name = "DataElement")
	private String dataElement;

	// Argument order is key, type, reportValue, sequenceIDNumber, dataElement, locmessage, params,
	// which differs from the field order; all but the last are Strings, so swapped arguments still
	// compile.
	public VerificationMessage(String key, String type, String reportValue, String sequenceIDNumber, String dataElement,
			String locmessage, Map<String, String> params) {
		super();
		this.reportValue = reportValue;
		this.type = type;
		this.sequenceIDNumber = sequenceIDNumber;
		this.params = params;
		this.key = key;
		// detectedSequence starts as a copy of sequenceIDNumber, but each has its own setter
		// afterwards, so the two can drift apart.
		this.detectedSequence = sequenceIDNumber;
		this.dataElement = dataElement;
		this.locmessage = locmessage;
	}

	// JAXB needs this no-argument constructor. It leaves every field unset, including params, which
	// setParamsForXML creates when it is first called.
	public VerificationMessage() {

	}

	/* Wrapper for JAXB Map */
	@XmlRootElement(name = "Parameter")
	public static class MapEntry {
		@XmlAttribute
		public String key;
		@XmlValue
		public String value;
	}

	@XmlElementWrapper(name = "ParameterBag")
	@XmlElement(name = "Parameter")
	public MapEntry[] getParamsForXML() {
		// A new array is built on every call, so changing it does not change params. When params is
		// null the result is empty. The order of the entries follows the map's own
		// iteration order.
		List<MapEntry> list = new ArrayList<MapEntry>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				MapEntry e = new MapEntry();
				e.key = entry.getKey();
				e.value = entry.getValue();
				list.add(e);
			}
		}

		// Passing a zero-length MapEntry array makes toArray return a correctly typed array of
		// exactly the list's size.
		return list.toArray(new MapEntry[0]);
	}

	// Takes the same type as the getter, so JAXB hands the unmarshalled entries to it. If two
	// entries share a key, the later entry's value replaces the earlier one.
	public void setParamsForXML(MapEntry[] list) {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		// Entries are merged into any map already present instead of replacing it, so earlier keys
		// absent from list keep their values; a null array throws NullPointerException here.
		for (MapEntry entry : list) {
			params.put(entry.key, entry.value);
		}
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	// Returns the stored map itself, so changes the caller makes show up in later XML output.
	public Map<String, String> getParams() {
		return params;
	}

	// Keeps the caller's reference rather than a copy; null yields an empty ParameterBag on
	// output.
	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getReportValue() {
		return reportValue;
	}

	public void setReportValue(String reportValue) {
		this.reportValue = reportValue;
	}

	public String getDetectedSequence() {
		return detectedSequence;
	}

	public void setDetectedSequence(String detectedSequence) {
		this.detectedSequence = detectedSequence;
	}

	public String getDataElement() {
		return dataElement;
	}

	public void setDataElement(String dataElement) {
		this.dataElement = dataElement;
	}

	@Override
	public String toString() {
		// sequenceIDNumber and locmessage are not part of this text.
		return "VerificationMessage [index=" + index + ", reportValue=" + reportValue + ", type=" + type + ", params="
				+ params + ", key=" + key + ", detectedSequence=" + detectedSequence + ", dataElement=" + dataElement
				+ "]";
	}

	public String getLocmessage() {
		return locmessage;
	}

	public void setLocmessage(String locmessage) {
		this.locmessage = locmessage;
	}

	public String getSequenceIDNumber() {
		return sequenceIDNumber;
	}

	public void setSequenceIDNumber(String sequenceIDNumber) {
		this.sequenceIDNumber = sequenceIDNumber;
	}

}
