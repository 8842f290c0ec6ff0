/*
 * Result of a status query: a status string plus the location of the verification report,
 * serialized as status and reportPath. Unlike ValidationResponse, the class sets no inclusion
 * rule, so null fields follow the serializer's default handling.
 */
package com.dalritix.st26.ipotool.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;

@ApiModel(description = "Response with the validation status for a specific verificationID.")
public class ValidationStatusResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ResponseCodeConstants defines the status strings RUNNING, FINISHED, NOT_FOUND and
	 * VERIFICATION_ID_ERROR, along with the VALID and INVALID tags.
	 */
	@ApiModelProperty(notes = "Valdation Status File", example = "RUNNING - FINISHED_VALID - FINISHED_INVALID", required = true, position = 1)
	@NotBlank
	private String status;

	/**
	 * Path to the report for the verification ID; the constructor takes it as reportFilePath.
	 */
	@ApiModelProperty(notes = "ReportFilePath", example = "/st26/reports/1552208288697FNc2/report_file.xml", required = false, position = 2)
	@NotBlank
	private String reportPath;

	public ValidationStatusResponse() {
	}

	/**
	 * The parameters are stored as given, with no validation, so either may be null.
	 */
	public ValidationStatusResponse(String status, String reportFilePath) {
		this.status = status;
		this.reportPath = reportFilePath;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReportPath() {
		return reportPath;
	}

	public void setReportPath(String reportPath) {
		this.reportPath = reportPath;
	}

}
