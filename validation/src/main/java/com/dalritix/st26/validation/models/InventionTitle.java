package com.dalritix.st26.validation.models;

/**
 * Model for one title of the invention, with the language it is written in.
 */
public class InventionTitle {

	public String languageCode;
	public String inventionTitle;

	/**
	 * @return the languageCode
	 */
	public String getLanguageCode() {
		return languageCode;
	}

	/**
	 * @param languageCode
	 *            the languageCode to set
	 */
	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	/**
	 * @return the inventionTitle
	 */
	public String getInventionTitle() {
		return inventionTitle;
	}

	/**
	 * @param inventionTitle
	 *            the inventionTitle to set
	 */
	public void setInventionTitle(String inventionTitle) {
		this.inventionTitle = inventionTitle;
	}

	@Override
	public String toString() {
		return "InventionTitle [languageCode=" + languageCode + ", inventionTitle=" + inventionTitle + "]";
	}

}
