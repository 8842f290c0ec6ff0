package com.dalritix.st26.validation.models;

/**
 * Model for one qualifier of a feature. sequenceId together with featureId links the qualifier to
 * its Feature, but the class does nothing to keep that link consistent.
 */
public class Qualifier {

	public String sequenceId;
	public String featureId;
	public String qualifierName;
	public String qualifierValue;
	/**
	 * qualifierTranslatedValue is stored separately from qualifierValue. Setting one field never
	 * changes the other.
	 */
	public String qualifierTranslatedValue;

	/**
	 * @return the sequenceId
	 */
	public String getSequenceId() {
		return sequenceId;
	}

	/**
	 * @param sequenceId
	 *            the sequenceId to set
	 */
	public void setSequenceId(String sequenceId) {
		this.sequenceId = sequenceId;
	}

	/**
	 * @return the featureId
	 */
	public String getFeatureId() {
		return featureId;
	}

	/**
	 * @param featureId
	 *            the featureId to set
	 */
	public void setFeatureId(String featureId) {
		this.featureId = featureId;
	}

	/**
	 * @return the qualifierName
	 */
	public String getQualifierName() {
		return qualifierName;
	}

	/**
	 * @param qualifierName
	 *            the qualifierName to set
	 */
	public void setQualifierName(String qualifierName) {
		this.qualifierName = qualifierName;
	}

	/**
	 * @return the qualifierValue
	 */
	public String getQualifierValue() {
		return qualifierValue;
	}

	/**
	 * @param qualifierValue
	 *            the qualifierValue to set
	 */
	public void setQualifierValue(String qualifierValue) {
		this.qualifierValue = qualifierValue;
	}

	/**
	 * @return the qualifierTranslatedValue
	 */
	public String getQualifierTranslatedValue() {
		return qualifierTranslatedValue;
	}

	/**
	 * @param qualifierTranslatedValue
	 *            the qualifierTranslatedValue to set
	 */
	public void setQualifierTranslatedValue(String qualifierTranslatedValue) {
		this.qualifierTranslatedValue = qualifierTranslatedValue;
	}

	@Override
	public String toString() {
		// All five fields are printed, and null fields appear as "null". Feature.toString includes
		// this text once for each qualifier.
		return "Qualifier [sequenceId=" + sequenceId + ", featureId=" + featureId + ", qualifierName=" + qualifierName
				+ ", qualifierValue=" + qualifierValue + ", qualifierTranslatedValue=" + qualifierTranslatedValue + "]";
	}

}
