package com.dalritix.st26.ipotool.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * Details of a refused request: a code, a readable message and, where there is any, more
 * information such as the parser's findings.
 */
@ApiModel(description = "Details of an error in a validation request.")
public class Error implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(notes = "Error code", example = "FILE_NOT_FOUND", position = 1)
	private String code;

	@ApiModelProperty(notes = "Error message", position = 2)
	private String message;

	@ApiModelProperty(notes = "More information about the error", position = 3)
	private String moreInfo;

	public Error(String code, String message, String moreInfo) {
		this.code = code;
		this.message = message;
		this.moreInfo = moreInfo;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getMoreInfo() {
		return moreInfo;
	}

}
