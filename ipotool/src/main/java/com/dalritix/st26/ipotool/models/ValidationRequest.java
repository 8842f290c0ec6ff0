/*
 * Body of the /validate call: Jackson fills nameFile and type, and the controller hands both to
 * XMLFileService.processValidationRequest.
 */
package com.dalritix.st26.ipotool.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

/**
 * POJO representing a validation request for an ST26 file.
 */
@ApiModel(description = "Class representing a response Validation status File by the application.")
public class ValidationRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The constraints require a non-null name with at least one non-whitespace character and at
	 * most 255 characters. They apply only where a validator is invoked.
	 */
	@ApiModelProperty(notes = "File Name Validation", example = "file.xml", required = true, position = 1)
	@NotBlank
	@Size(min = 1, max = 255)
	private String nameFile;

	/**
	 * The example lists the values matching XMLFileService.FULL and FORMALITY. Nothing in this
	 * class limits the field to those two strings.
	 */
	@ApiModelProperty(notes = "Type of validation", example = "full or formality", required = true, position = 1)
	@NotBlank
	@Size(min = 1, max = 255)
	private String type;

	/**
	 * Needed for JSON deserialization, which creates the object empty and then calls the setters.
	 */
	public ValidationRequest() {
	}

	public ValidationRequest(String name, String type) {
		this.nameFile = name;
		this.type = type;
	}

	public String getNameFile() {
		return nameFile;
	}

	public void setNameFile(String nameFile) {
		this.nameFile = nameFile;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
