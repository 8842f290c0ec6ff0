package com.dalritix.st26.validation.models;

import java.util.List;

/**
 * Model for one feature of a sequence. The setters store the list reference they are given, so the
 * list stays shared with the caller.
 */
public class Feature {

	public String sequenceId;
	public String featureIDNumber;
	public String featureKey;
	public String featureLocation;
	/**
	 * Each Qualifier repeats sequenceId and featureId. Nothing here checks that those values match
	 * this feature's values.
	 */
	public List<Qualifier> featureQuals;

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
	 * @return the featureIDNumber
	 */
	public String getFeatureIDNumber() {
		return featureIDNumber;
	}

	/**
	 * @param featureIDNumber
	 *            the featureIDNumber to set
	 */
	public void setFeatureIDNumber(String featureIDNumber) {
		this.featureIDNumber = featureIDNumber;
	}

	/**
	 * @return the featureKey
	 */
	public String getFeatureKey() {
		return featureKey;
	}

	/**
	 * @param featureKey
	 *            the featureKey to set
	 */
	public void setFeatureKey(String featureKey) {
		this.featureKey = featureKey;
	}

	/**
	 * @return the featureLocation
	 */
	public String getFeatureLocation() {
		return featureLocation;
	}

	/**
	 * @param featureLocation
	 *            the featureLocation to set
	 */
	public void setFeatureLocation(String featureLocation) {
		this.featureLocation = featureLocation;
	}

	/**
	 * @return the featureQuals
	 */
	public List<Qualifier> getFeatureQuals() {
		return featureQuals;
	}

	/**
	 * @param featureQuals
	 *            the featureQuals to set
	 */
	public void setFeatureQuals(List<Qualifier> featureQuals) {
		this.featureQuals = featureQuals;
	}

	@Override
	public String toString() {
		// The qualifier list is printed through List.toString, which calls Qualifier.toString on
		// every element. A null list prints as "null".
		return "Feature [sequenceId=" + sequenceId + ", featureIDNumber=" + featureIDNumber + ", featureKey="
				+ featureKey + ", featureLocation=" + featureLocation + ", featureQuals=" + featureQuals + "]";
	}

}
