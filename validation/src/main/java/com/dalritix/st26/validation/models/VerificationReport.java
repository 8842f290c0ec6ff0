/*
 * Gathers verification messages into two lists, one for formality checks and one for full
 * validation, and writes them as a single XML report. Only the annotated getters are mapped.
 * productionDate and sourceFileName become attributes, and getVerificationMessages supplies the
 * VerificationMessageBag. The counts and the combined list both treat a null list as empty, so
 * either list may be set to null.
 */
package com.dalritix.st26.validation.models;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "VerificationReport")
@XmlAccessorType(XmlAccessType.NONE)
public class VerificationReport {

	private String productionDate;
	private String sourceFileName;
	private List<VerificationMessage> formalityValidationMsgs;
	/**
	 * Created at declaration, while the other list is created in the constructor; both start empty
	 * and non-null.
	 */
	private List<VerificationMessage> fullValidationMsgs = new ArrayList<VerificationMessage>();

	public VerificationReport() {
		formalityValidationMsgs = new ArrayList<VerificationMessage>();
		// The date is taken once, at construction, in the JVM's default time zone, as year, month
		// and day joined by hyphens; it is not refreshed if the report is marshalled later.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		productionDate = formatter.format(date);
	}

	@XmlElementWrapper(name="VerificationMessageBag")
	@XmlElement(name = "VerificationMessage")
	public List<VerificationMessage> getVerificationMessages() {
		// Built fresh on each call with formality messages first and full-validation messages
		// after, so adding to the returned list changes neither stored list.
		List<VerificationMessage> verificationMsgs = new ArrayList<VerificationMessage>();

		if (formalityValidationMsgs != null) {
			verificationMsgs.addAll(formalityValidationMsgs);
		}
		if (fullValidationMsgs != null) {
			verificationMsgs.addAll(fullValidationMsgs);
		}

		return verificationMsgs;
	}

	@XmlAttribute(name = "productionDate")
	public String getDateTime() {
		return productionDate;
	}

	/**
	 * Any string is accepted; it is not checked against the constructor's pattern.
	 */
	public void setDateTime(String productionDate) {
		this.productionDate = productionDate;
	}

	@XmlAttribute(name = "sourceFileName")
	public String getSourceFileName() {
		return sourceFileName;
	}

	public void setSourceFileName(String sourceFileName) {
		this.sourceFileName = sourceFileName;
	}

	public long getTotalFormalityValidationMsgs() {
		return formalityValidationMsgs == null ? 0 : formalityValidationMsgs.size();
	}

	public long getTotalFullValidationMsgs() {
		return fullValidationMsgs == null ? 0 : fullValidationMsgs.size();
	}

	public long getTotalMessages() {
		// Example: three formality messages and a null full list give 3 + 0 = 3.
		long total = getTotalFormalityValidationMsgs() + getTotalFullValidationMsgs();
		return total;
	}

	/**
	 * @return the formalityValidationMsgs
	 */
	public List<VerificationMessage> getFormalityValidationMsgs() {
		// Returns the live list, so messages added to it appear in the counts and in the next
		// getVerificationMessages result.
		return formalityValidationMsgs;
	}

	/**
	 * @param formalityValidationMsgs
	 *            the formalityValidationMsgs to set
	 */
	public void setFormalityValidationMsgs(List<VerificationMessage> formalityValidationMsgs) {
		this.formalityValidationMsgs = formalityValidationMsgs;
	}

	/**
	 * @return the fullValidationMsgs
	 */
	public List<VerificationMessage> getFullValidationMsgs() {
		return fullValidationMsgs;
	}

	/**
	 * @param fullValidationMsgs
	 *            the fullValidationMsgs to set
	 */
	public void setFullValidationMsgs(List<VerificationMessage> fullValidationMsgs) {
		// Stores the caller's list by reference; null makes its count 0 and drops it from the
		// combined list.
		this.fullValidationMsgs = fullValidationMsgs;
	}
}
