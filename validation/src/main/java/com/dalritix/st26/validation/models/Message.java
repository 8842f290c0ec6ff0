/*
 * Holds one validation message as five strings (severity, data element, text, detected sequence
 * and detected value) with plain getters and setters. It is a JAXB root element, and the
 * @XmlElement marks sit on the setters, so XML mapping goes through each getter/setter pair rather
 * than the package-private fields.
 */
package com.dalritix.st26.validation.models;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Message {
	String severity;
	String dataElement;
	String messageText;
	String detectedSequence;
	String detectedValue;

	public String getSeverity() {
		return severity;
	}

	@XmlElement
	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getDataElement() {
		return dataElement;
	}

	@XmlElement
	public void setDataElement(String dataElement) {
		this.dataElement = dataElement;
	}

	public String getMessageText() {
		return messageText;
	}

	@XmlElement
	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public String getDetectedSequence() {
		return detectedSequence;
	}

	@XmlElement
	public void setDetectedSequence(String detectedSequence) {
		this.detectedSequence = detectedSequence;
	}

	public String getDetectedValue() {
		return detectedValue;
	}

	@XmlElement
	public void setDetectedValue(String detectedValue) {
		this.detectedValue = detectedValue;
	}

}
