package com.dalritix.st26.validation.models;

import java.util.List;

/**
 * Model for a whole project. Every setter stores the reference it is given, so nested objects and
 * lists are shared with the caller and are never copied. The public fields and the accessors read
 * and write the same state.
 */
public class Project {

	public String name;
	/**
	 * The timestamps are typed as Number, so neither their unit nor their precision is fixed here.
	 * Read them with longValue() rather than intValue(), because intValue() drops the high bits of
	 * a value that is larger than an int.
	 */
	public Number creationDateTime;
	public Number lastModifiedDateTime;
	public String description;
	public String state;

	/**
	 * When this object is printed it shows as JSON, or as an empty string if its three fields are
	 * all null. The same applies to earliestPriorityApplicationIdentification.
	 */
	public ApplicationIdentification applicationIdentification;
	public String applicantFileReference;
	public String applicationNumberAssignment;
	public EarliestPriorityApplicationIdentification earliestPriorityApplicationIdentification;
	public ApplicantName applicantName;
	public InventorName inventorName;
	public List<InventionTitle> inventionTitleBag;
	/**
	 * The priority entries use ApplicationIdentification, not
	 * EarliestPriorityApplicationIdentification, so they carry no selected flag.
	 */
	public List<ApplicationIdentification> priorityInformationBag;

	/**
	 * This list holds plain numbers, not Sequence objects. Any link to a Sequence has to be
	 * resolved elsewhere.
	 */
	public List<Number> sequenceDataBag;

	public Number generationDateTime;
	public String fileName;
	public String productionDate;

	/**
	 * All list fields start as null, not as empty lists, so callers must check for null before
	 * iterating.
	 */
	public List<DiscardedPublication> discardedPublicationInformation;

	/**
	 * totalChangeData is a Number but totalSequences is a String. A count read from totalSequences
	 * must be parsed before it can be used in arithmetic.
	 */
	public Number totalChangeData;
	public String totalSequences;

	public String dtdVersion;
	public String softwareName;
	public String softwareVersion;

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
	 * @return the creationDateTime
	 */
	public Number getCreationDateTime() {
		return creationDateTime;
	}

	/**
	 * @param creationDateTime
	 *            the creationDateTime to set
	 */
	public void setCreationDateTime(Number creationDateTime) {
		this.creationDateTime = creationDateTime;
	}

	/**
	 * @return the lastModifiedDateTime
	 */
	public Number getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	/**
	 * @param lastModifiedDateTime
	 *            the lastModifiedDateTime to set
	 */
	public void setLastModifiedDateTime(Number lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return the applicationIdentification
	 */
	public ApplicationIdentification getApplicationIdentification() {
		return applicationIdentification;
	}

	/**
	 * @param applicationIdentification
	 *            the applicationIdentification to set
	 */
	public void setApplicationIdentification(ApplicationIdentification applicationIdentification) {
		this.applicationIdentification = applicationIdentification;
	}

	/**
	 * @return the applicantFileReference
	 */
	public String getApplicantFileReference() {
		return applicantFileReference;
	}

	/**
	 * @param applicantFileReference
	 *            the applicantFileReference to set
	 */
	public void setApplicantFileReference(String applicantFileReference) {
		this.applicantFileReference = applicantFileReference;
	}

	/**
	 * @return the applicationNumberAssignment
	 */
	public String getApplicationNumberAssignment() {
		return applicationNumberAssignment;
	}

	/**
	 * @param applicationNumberAssignment
	 *            the applicationNumberAssignment to set
	 */
	public void setApplicationNumberAssignment(String applicationNumberAssignment) {
		this.applicationNumberAssignment = applicationNumberAssignment;
	}

	/**
	 * @return the earliestPriorityApplicationIdentification
	 */
	public EarliestPriorityApplicationIdentification getEarliestPriorityApplicationIdentification() {
		return earliestPriorityApplicationIdentification;
	}

	/**
	 * @param earliestPriorityApplicationIdentification
	 *            the earliestPriorityApplicationIdentification to set
	 */
	public void setEarliestPriorityApplicationIdentification(
			EarliestPriorityApplicationIdentification earliestPriorityApplicationIdentification) {
		this.earliestPriorityApplicationIdentification = earliestPriorityApplicationIdentification;
	}

	/**
	 * @return the applicantName
	 */
	public ApplicantName getApplicantName() {
		return applicantName;
	}

	/**
	 * @param applicantName
	 *            the applicantName to set
	 */
	public void setApplicantName(ApplicantName applicantName) {
		this.applicantName = applicantName;
	}

	/**
	 * @return the inventorName
	 */
	public InventorName getInventorName() {
		return inventorName;
	}

	/**
	 * @param inventorName
	 *            the inventorName to set
	 */
	public void setInventorName(InventorName inventorName) {
		this.inventorName = inventorName;
	}

	/**
	 * @return the inventionTitleBag
	 */
	public List<InventionTitle> getInventionTitleBag() {
		return inventionTitleBag;
	}

	/**
	 * @param inventionTitleBag
	 *            the inventionTitleBag to set
	 */
	public void setInventionTitleBag(List<InventionTitle> inventionTitleBag) {
		this.inventionTitleBag = inventionTitleBag;
	}

	/**
	 * @return the priorityInformationBag
	 */
	public List<ApplicationIdentification> getPriorityInformationBag() {
		return priorityInformationBag;
	}

	/**
	 * @param priorityInformationBag
	 *            the priorityInformationBag to set
	 */
	public void setPriorityInformationBag(List<ApplicationIdentification> priorityInformationBag) {
		this.priorityInformationBag = priorityInformationBag;
	}

	/**
	 * @return the sequenceDataBag
	 */
	public List<Number> getSequenceDataBag() {
		return sequenceDataBag;
	}

	/**
	 * @param sequenceDataBag
	 *            the sequenceDataBag to set
	 */
	public void setSequenceDataBag(List<Number> sequenceDataBag) {
		this.sequenceDataBag = sequenceDataBag;
	}

	/**
	 * @return the generationDateTime
	 */
	public Number getGenerationDateTime() {
		return generationDateTime;
	}

	/**
	 * @param generationDateTime
	 *            the generationDateTime to set
	 */
	public void setGenerationDateTime(Number generationDateTime) {
		this.generationDateTime = generationDateTime;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the productionDate
	 */
	public String getProductionDate() {
		return productionDate;
	}

	/**
	 * @param productionDate
	 *            the productionDate to set
	 */
	public void setProductionDate(String productionDate) {
		this.productionDate = productionDate;
	}

	/**
	 * @return the discardedPublicationInformation
	 */
	public List<DiscardedPublication> getDiscardedPublicationInformation() {
		return discardedPublicationInformation;
	}

	/**
	 * @param discardedPublicationInformation
	 *            the discardedPublicationInformation to set
	 */
	public void setDiscardedPublicationInformation(List<DiscardedPublication> discardedPublicationInformation) {
		this.discardedPublicationInformation = discardedPublicationInformation;
	}

	/**
	 * @return the totalChangeData
	 */
	public Number getTotalChangeData() {
		return totalChangeData;
	}

	/**
	 * @param totalChangeData
	 *            the totalChangeData to set
	 */
	public void setTotalChangeData(Number totalChangeData) {
		this.totalChangeData = totalChangeData;
	}

	/**
	 * @return the totalSequences
	 */
	public String getTotalSequences() {
		return totalSequences;
	}

	/**
	 * @param totalSequences
	 *            the totalSequences to set
	 */
	public void setTotalSequences(String totalSequences) {
		this.totalSequences = totalSequences;
	}

	/**
	 * Only some fields are printed here. The timestamps, description, state, sequenceDataBag,
	 * priorityInformationBag, discardedPublicationInformation, totalChangeData and the dtd and
	 * software fields are left out. Add a field here if it has to appear in logs.
	 */
	@Override
	public String toString() {
		return "Project [name=" + name + ", applicationIdentification=" + applicationIdentification
				+ ", applicantFileReference=" + applicantFileReference + ", earliestPriorityApplicationIdentification="
				+ earliestPriorityApplicationIdentification + ", applicantName=" + applicantName + ", inventorName="
				+ inventorName + ", inventionTitleBag=" + inventionTitleBag + ", fileName=" + fileName
				+ ", productionDate=" + productionDate + ", totalSequences=" + totalSequences + "]";
	}

	/**
	 * @return the dtdVersion
	 */
	public String getDtdVersion() {
		return dtdVersion;
	}

	/**
	 * @param dtdVersion
	 *            the dtdVersion to set
	 */
	public void setDtdVersion(String dtdVersion) {
		this.dtdVersion = dtdVersion;
	}

	/**
	 * @return the softwareName
	 */
	public String getSoftwareName() {
		return softwareName;
	}

	/**
	 * @param softwareName
	 *            the softwareName to set
	 */
	public void setSoftwareName(String softwareName) {
		this.softwareName = softwareName;
	}

	/**
	 * @return the softwareVersion
	 */
	public String getSoftwareVersion() {
		return softwareVersion;
	}

	/**
	 * @param softwareVersion
	 *            the softwareVersion to set
	 */
	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

}
