package com.dalritix.st26.validation.models;

import java.util.List;

/**
 * Model for one sequence. The list setters store the caller's references without copying them.
 */
public class Sequence {

	public String projectId;

	public String sequenceIDNumber;
	public String sequenceName;
	/**
	 * The length is held as a String. Comparing two lengths as strings gives the wrong order, for
	 * example "10" sorts before "9", so parse them first.
	 */
	public String length;
	public String INSDSeqMoltype;
	public String division;
	public String organism;
	/**
	 * newOrganism and combinedIndicator are boxed, so they can be null as well as true or false.
	 */
	public Boolean newOrganism;
	public String INSDQualifierMolType;
	public List<Feature> featureTable;
	public String INSDSeqSequence;
	public Boolean combinedIndicator;
	/**
	 * This field is a primitive boolean, but its accessors use Boolean. The getter never returns
	 * null and gives false until the flag is set. Passing null to setSkippedIndicator throws
	 * NullPointerException when the value is unboxed.
	 */
	public boolean skippedIndicator;

	/**
	 * The chunk and feature counters and the lists of deleted IDs are typed as Number. All of them
	 * start as null.
	 */
	public Number totalChunks;
	public List<Number> chunkIDNumberDeletes;
	public List<Number> featureIDNumberDeletes;
	public Number totalFeatures;

	/**
	 * @return the projectId
	 */
	public String getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId
	 *            the projectId to set
	 */
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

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
	 * @return the sequenceName
	 */
	public String getSequenceName() {
		return sequenceName;
	}

	/**
	 * @param sequenceName
	 *            the sequenceName to set
	 */
	public void setSequenceName(String sequenceName) {
		this.sequenceName = sequenceName;
	}

	/**
	 * @return the length
	 */
	public String getLength() {
		return length;
	}

	/**
	 * @param length
	 *            the length to set
	 */
	public void setLength(String length) {
		this.length = length;
	}

	/**
	 * @return the iNSDSeqMoltype
	 */
	public String getINSDSeqMoltype() {
		return INSDSeqMoltype;
	}

	/**
	 * @param iNSDSeqMoltype
	 *            the iNSDSeqMoltype to set
	 */
	public void setINSDSeqMoltype(String iNSDSeqMoltype) {
		INSDSeqMoltype = iNSDSeqMoltype;
	}

	/**
	 * @return the division
	 */
	public String getDivision() {
		return division;
	}

	/**
	 * @param division
	 *            the division to set
	 */
	public void setDivision(String division) {
		this.division = division;
	}

	/**
	 * @return the organism
	 */
	public String getOrganism() {
		return organism;
	}

	/**
	 * @param organism
	 *            the organism to set
	 */
	public void setOrganism(String organism) {
		this.organism = organism;
	}

	/**
	 * @return the newOrganism
	 */
	public Boolean getNewOrganism() {
		return newOrganism;
	}

	/**
	 * @param newOrganism
	 *            the newOrganism to set
	 */
	public void setNewOrganism(Boolean newOrganism) {
		this.newOrganism = newOrganism;
	}

	/**
	 * @return the iNSDQualifierMolType
	 */
	public String getINSDQualifierMolType() {
		return INSDQualifierMolType;
	}

	/**
	 * @param iNSDQualifierMolType
	 *            the iNSDQualifierMolType to set
	 */
	public void setINSDQualifierMolType(String iNSDQualifierMolType) {
		INSDQualifierMolType = iNSDQualifierMolType;
	}

	/**
	 * @return the featureTable
	 */
	public List<Feature> getFeatureTable() {
		return featureTable;
	}

	/**
	 * @param featureTable
	 *            the featureTable to set
	 */
	public void setFeatureTable(List<Feature> featureTable) {
		this.featureTable = featureTable;
	}

	/**
	 * @return the iNSDSeqSequence
	 */
	public String getINSDSeqSequence() {
		return INSDSeqSequence;
	}

	/**
	 * @param iNSDSeqSequence
	 *            the iNSDSeqSequence to set
	 */
	public void setINSDSeqSequence(String iNSDSeqSequence) {
		INSDSeqSequence = iNSDSeqSequence;
	}

	/**
	 * @return the combinedIndicator
	 */
	public Boolean getCombinedIndicator() {
		return combinedIndicator;
	}

	/**
	 * @param combinedIndicator
	 *            the combinedIndicator to set
	 */
	public void setCombinedIndicator(Boolean combinedIndicator) {
		this.combinedIndicator = combinedIndicator;
	}

	/**
	 * @return the skippedIndicator
	 */
	public Boolean getSkippedIndicator() {
		return skippedIndicator;
	}

	/**
	 * @param skippedIndicator
	 *            the skippedIndicator to set
	 */
	public void setSkippedIndicator(Boolean skippedIndicator) {
		this.skippedIndicator = skippedIndicator;
	}

	/**
	 * @return the totalChunks
	 */
	public Number getTotalChunks() {
		return totalChunks;
	}

	/**
	 * @param totalChunks
	 *            the totalChunks to set
	 */
	public void setTotalChunks(Number totalChunks) {
		this.totalChunks = totalChunks;
	}

	/**
	 * @return the chunkIDNumberDeletes
	 */
	public List<Number> getChunkIDNumberDeletes() {
		return chunkIDNumberDeletes;
	}

	/**
	 * @param chunkIDNumberDeletes
	 *            the chunkIDNumberDeletes to set
	 */
	public void setChunkIDNumberDeletes(List<Number> chunkIDNumberDeletes) {
		this.chunkIDNumberDeletes = chunkIDNumberDeletes;
	}

	/**
	 * @return the featureIDNumberDeletes
	 */
	public List<Number> getFeatureIDNumberDeletes() {
		return featureIDNumberDeletes;
	}

	/**
	 * @param featureIDNumberDeletes
	 *            the featureIDNumberDeletes to set
	 */
	public void setFeatureIDNumberDeletes(List<Number> featureIDNumberDeletes) {
		this.featureIDNumberDeletes = featureIDNumberDeletes;
	}

	/**
	 * @return the totalFeatures
	 */
	public Number getTotalFeatures() {
		return totalFeatures;
	}

	/**
	 * @param totalFeatures
	 *            the totalFeatures to set
	 */
	public void setTotalFeatures(Number totalFeatures) {
		this.totalFeatures = totalFeatures;
	}

	@Override
	public String toString() {
		// INSDSeqSequence is printed in full, so the length of this string grows with the
		// sequence. projectId, the indicator flags and the chunk and feature counters are left
		// out.
		return "Sequence [sequenceIDNumber=" + sequenceIDNumber + ", sequenceName=" + sequenceName + ", length="
				+ length + ", INSDSeqMoltype=" + INSDSeqMoltype + ", division=" + division + ", organism=" + organism
				+ ", INSDQualifierMolType=" + INSDQualifierMolType + ", featureTable=" + featureTable
				+ ", INSDSeqSequence=" + INSDSeqSequence + "]";
	}

}
