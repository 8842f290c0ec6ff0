package com.dalritix.st26.validation.models;

import com.google.gson.Gson;

/**
 * Model for an application identification. The fields are public and also have accessors, so code
 * can read or write them either way.
 */
public class ApplicationIdentification {

	public String IPOfficeCode;
	public String applicationNumberText;
	public String filingDate;


	/**
	 * @return the iPOfficeCode
	 */
	public String getIPOfficeCode() {
		return IPOfficeCode;
	}

	/**
	 * @param iPOfficeCode
	 *            the iPOfficeCode to set
	 */
	public void setIPOfficeCode(String iPOfficeCode) {
		IPOfficeCode = iPOfficeCode;
	}

	/**
	 * @return the applicationNumberText
	 */
	public String getApplicationNumberText() {
		return applicationNumberText;
	}

	/**
	 * @param applicationNumberText
	 *            the applicationNumberText to set
	 */
	public void setApplicationNumberText(String applicationNumberText) {
		this.applicationNumberText = applicationNumberText;
	}

	/**
	 * @return the filingDate
	 */
	public String getFilingDate() {
		return filingDate;
	}

	/**
	 * @param filingDate
	 *            the filingDate to set
	 */
	public void setFilingDate(String filingDate) {
		this.filingDate = filingDate;
	}

	@Override
	public String toString() {
		// When all three fields are null this returns an empty string instead of the JSON Gson
		// would give. By default Gson leaves out null fields, so that JSON would be "{}".
		if (IPOfficeCode == null && applicationNumberText == null && filingDate == null) {
			return "";
		}

		// Gson writes the fields as a JSON object, for example {"filingDate":"..."}. Null fields
		// are not written.
		Gson json = new Gson();
		return json.toJson(this);
	}
}
