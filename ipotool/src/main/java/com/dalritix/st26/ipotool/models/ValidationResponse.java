/*
 * Body returned for a validation request: it carries a verificationID for later /status calls, an
 * Error, or both. Because of NON_NULL inclusion, any field left null is left out of the JSON.
 */
package com.dalritix.st26.ipotool.models;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

@ApiModel(description = "Class representing a response Validation ST26 File by the application.")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ValidationResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(notes = "verificationID", example = "1552208288697FNc2", required = false, position = 1)
	@NotBlank
	@Size(min = 1, max = 255)
	private String verificationID;

	/**
	 * The model's own Error type, built from code, message and moreInfo strings by the overload
	 * below.
	 */
	@ApiModelProperty(notes = "details of error", required = false, position = 2)
	private Error error;

	public ValidationResponse() {
	}

	/**
	 * Success-path constructor: the error field stays null and is therefore not serialized.
	 */
	public ValidationResponse(String verificationID) {
		this.verificationID = verificationID;
	}

	public String getVerificationID() {
		return verificationID;
	}

	public void setVerificationID(String verificationID) {
		this.verificationID = verificationID;
	}

	public Error getError() {
		return error;
	}

	public void setError(Error error) {
		this.error = error;
	}

	/**
	 * Convenience overload that builds a new Error from three strings and replaces any error set
	 * earlier.
	 */
	public void setError(String code, String message, String moreInfo) {
		this.error = new Error(code, message, moreInfo);
	}

}
