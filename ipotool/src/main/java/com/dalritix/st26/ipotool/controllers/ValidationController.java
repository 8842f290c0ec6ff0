/*
 * Exposes two JSON POST endpoints under /api/v0.1 and passes each request body straight to the
 * injected XMLFileService. /validate reads a file name and a validation type and returns the
 * ResponseEntity that the service builds, so the service chooses both the status code and the
 * body. /status reads a verificationID and returns the service's ValidationStatusResponse as the
 * body. The usual order for a client is to call /validate first, keep the verificationID from its
 * response, and then poll /status with it. The only state is the service reference, which both
 * endpoints share. IOException and SAXException from the service propagate to Spring's exception
 * handling.
 */
package com.dalritix.st26.ipotool.controllers;

import com.dalritix.st26.ipotool.models.ValidationRequest;
import com.dalritix.st26.ipotool.models.ValidationResponse;
import com.dalritix.st26.ipotool.models.ValidationStatusRequest;
import com.dalritix.st26.ipotool.models.ValidationStatusResponse;
import com.dalritix.st26.ipotool.services.XMLFileService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriComponentsBuilder;
import org.xml.sax.SAXException;

/**
 * Spring registers this class as a REST controller, so return values are written to the response
 * body as JSON rather than resolved as views.
 */
@RestController
@RequestMapping("/api/v0.1")
@Api
public class ValidationController {

	public static final Logger logger = LoggerFactory.getLogger(ValidationController.class);

	/**
	 * required = true makes context startup fail if no XMLFileService bean exists, so the
	 * endpoints cannot start with an uninjected service.
	 */
	@Autowired(required = true)
	private XMLFileService fileSytemService;

	/**
	 * Rest API to validate the submitted file. Returns the response with the
	 * verification ID of the ST26 file
	 * 
	 * @param request
	 * @param ucBuilder
	 * @return
	 * @throws IOException
	 * @throws SAXException
	 */
	@RequestMapping(value = "/validate", method = RequestMethod.POST, produces = "application/json")
	@ApiOperation(value = "Request the validation of an existing ST26 file in the inbox folder."
			+ " Returns a unique verificationID for retrieving the status of the validation request")
	@ApiResponses({ @ApiResponse(code = 202, message = "Accepted. The ST26 file passed the formal validation "
			+ "and their verification has started. This code will be complemented with a response message indicating"
			+ " a unique code for retrieving the verification report (verificationID)."
			+ " ST26 file is moved to the “process” folder for processing"),
			@ApiResponse(code = 400, message = "Bad request. The REST request was not well formed or the ST26 file "
					+ "did not pass the XML validation. This code will be complemented with a response message indicating the detail of the error"),
			@ApiResponse(code = 404, message = "File not found. The ST26 file was not found in the Inbox Folder"),
			@ApiResponse(code = 500, message = "Server Error. An internal error happened. This code will be complemented with a response message indicating the detail of the error") })
	public ResponseEntity<ValidationResponse> validationFile(
			@ApiParam("ST26 File name for validation") @RequestBody ValidationRequest request,
			UriComponentsBuilder ucBuilder) throws IOException, SAXException {
		// The status code comes from the service, and the annotations above document 202, 400, 404
		// and 500. The body parameter has no @Valid, so the @NotBlank and @Size rules on
		// ValidationRequest are not checked here, and blank or null values reach the service as
		// they are.
		return fileSytemService.processValidationRequest(request.getNameFile(), request.getType());
	}

	/**
	 * Rest API to retrieve the status/report of the verification process
	 * corresponding to the specific verificationID
	 * 
	 * @param request
	 * @param ucBuilder
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "/status", method = RequestMethod.POST, produces = "application/json")
	@ApiOperation(value = "Request the validation status for a specific ST26 File")
	@ApiResponses({
			@ApiResponse(code = 200, message = "This code will be complemented with a response message indicating the "
					+ "Status of the verification process: RUNNING (the file is being processed) "
					+ "FINISHED-VALID (the file passed the formality validation and the result of the validation is available in the reports folder) "
					+ "FINISHED-INVALID (the file passed the formality validation and the result of the validation is available in the reports folder)"),
			@ApiResponse(code = 400, message = "Bad request. The REST request was not well formed"),
			@ApiResponse(code = 500, message = "Server Error. An internal error happened. This code will be complemented with a response message indicating the detail of the error") })
	public ValidationStatusResponse getStatus(
			@ApiParam("ST26 File name Object for validation status") @RequestBody ValidationStatusRequest request,
			UriComponentsBuilder ucBuilder) throws IOException {
		// The model is returned directly, so a call that completes is sent with status 200. The
		// verification ID is not checked here, and the service decides what an unknown ID
		// produces.
		return fileSytemService.getStatus(request.getVerificationID());
	}

	public XMLFileService getFileSytemService() {
		return fileSytemService;
	}

	/**
	 * Replaces the field-injected service after construction; both endpoints then use the new
	 * instance.
	 */
	public void setFileSytemService(XMLFileService fileSytemService) {
		this.fileSytemService = fileSytemService;
	}

}
