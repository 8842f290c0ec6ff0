/*
 * Body of the /status call, holding the verificationID returned by an earlier /validate; the
 * controller passes it to XMLFileService.getStatus.
 */
package com.dalritix.st26.ipotool.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

@ApiModel(description = "Request of the validation status of an ST26 File")
public class ValidationStatusRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This field has the same non-blank, 1–255 character rule as the ID in ValidationResponse,
	 * checked only under a validator.
	 */
	@ApiModelProperty(notes = "verificationID", example = "1552208288697FNc2", required = true, position = 1)
	@NotBlank
	@Size(min = 1, max = 255)
	private String verificationID;

	/**
	 * A deserializer uses this constructor and then calls setVerificationID.
	 */
	public ValidationStatusRequest() {
	}

	public ValidationStatusRequest(String verificationID) {
		this.verificationID = verificationID;
	}

	public String getVerificationID() {
		return verificationID;
	}

	public void setVerificationID(String verificationID) {
		this.verificationID = verificationID;
	}

}
