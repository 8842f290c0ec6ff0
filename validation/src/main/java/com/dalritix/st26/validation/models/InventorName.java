package com.dalritix.st26.validation.models;

/**
 * Model for the name of the inventor, with the language it is written in and its Latin
 * transliteration, if any.
 */
public class InventorName {

	public String languageCode;
	public String name;
	public String nameLatin;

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
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the nameLatin
	 */
	public String getNameLatin() {
		return nameLatin;
	}

	/**
	 * @param nameLatin
	 *            the nameLatin to set
	 */
	public void setNameLatin(String nameLatin) {
		this.nameLatin = nameLatin;
	}

	@Override
	public String toString() {
		return "InventorName [languageCode=" + languageCode + ", name=" + name + ", nameLatin=" + nameLatin + "]";
	}

}
