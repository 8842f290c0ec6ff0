/*
 * Serializable model holding a file name and a validation type, with the same fields, constraints
 * and accessors as ValidationRequest.
 */
package com.dalritix.st26.ipotool.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

@ApiModel(description = "Class representing a response Validation status File by the application.")
public class ValidationEmbRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(notes = "File Name Validation", example = "file.xml", required = true, position = 1)
	@NotBlank
	@Size(min = 1, max = 255)
	private String nameFile;

	/**
	 * The example names the two type values that XMLFileService declares as its FULL and FORMALITY
	 * constants.
	 */
	@ApiModelProperty(notes = "Type of validation", example = "full or formality", required = true, position = 1)
	@NotBlank
	@Size(min = 1, max = 255)
	private String type;

	/**
	 * The no-argument constructor lets a JSON deserializer create the object and then fill the
	 * fields through the setters.
	 */
	public ValidationEmbRequest() {
	}

	/**
	 * The name argument is stored in nameFile; neither value is checked here.
	 */
	public ValidationEmbRequest(String name, String type) {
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
