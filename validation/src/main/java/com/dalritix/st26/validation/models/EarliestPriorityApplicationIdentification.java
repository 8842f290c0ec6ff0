package com.dalritix.st26.validation.models;

import com.google.gson.Gson;

/**
 * Has the same three fields as ApplicationIdentification plus the selected flag.
 */
public class EarliestPriorityApplicationIdentification {

	public String IPOfficeCode;
	public String applicationNumberText;
	public String filingDate;
	/**
	 * This is a boxed Boolean, so null means the flag was never set, which is different from
	 * false.
	 */
	public Boolean selected;

	/**
	 * @return the iPOfficeCode
	 */
	public String getIPOfficeCode() {
		return IPOfficeCode;
	}

	/**
	 * @param iPOfficeCode the iPOfficeCode to set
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
	 * @param applicationNumberText the applicationNumberText to set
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
	 * @param filingDate the filingDate to set
	 */
	public void setFilingDate(String filingDate) {
		this.filingDate = filingDate;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	
	@Override
	public String toString() {
		// The selected flag is not part of this check. An object with only selected set still
		// prints as an empty string, although Gson would include selected in the JSON if any other
		// field were non-null.
		if (IPOfficeCode == null && applicationNumberText == null && filingDate == null) {
			return "";
		}
		
		Gson json = new Gson();
		return json.toJson(this);
	}
	
}
