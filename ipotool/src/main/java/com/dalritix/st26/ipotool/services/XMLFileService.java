package com.dalritix.st26.ipotool.services;

import com.dalritix.st26.ipotool.models.ValidationResponse;
import com.dalritix.st26.ipotool.models.ValidationStatusResponse;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.xml.bind.JAXBException;

import org.springframework.http.ResponseEntity;
import org.springframework.web.multipart.MultipartFile;
import org.xml.sax.SAXException;

/**
 * Files are accepted either by name, for a file already in the inbox, or as an uploaded multipart
 * file. processFile receives an already issued verificationID, which getStatus later looks up.
 */
public interface XMLFileService {
	
	/**
	 * The accepted values of the type argument.
	 */
	public static final String FORMALITY = "formality";
	public static final String FULL = "full";
	/**
	 * File extension of validation reports.
	 */
	public static final String REPORT_EXTENSION = ".xml";
	
	/**
	 * Process the ST26 files for validation
	 * 
	 * @param nameFile 
	 * @param type
	 * @return
	 * @throws IOException
	 * @throws SAXException
	 */
	public ResponseEntity<ValidationResponse> processValidationRequest(String nameFile, String type) throws IOException, SAXException;

	/**
	 * Process the ST26 files for validation
	 * 
	 * @param multipartfile
	 * @param type
	 * @return
	 * @throws IOException
	 * @throws SAXException
	 */
	public ResponseEntity<ValidationResponse> processValidationRequest(MultipartFile multipartfile, String type) throws IOException, SAXException;

	
	/**
	 * Read the status files for validation requests 
	 * 
	 * @param verificationID
	 * @return
	 * @throws IOException
	 */
	public ValidationStatusResponse getStatus(String verificationID) throws IOException;

	
	/**
	 * Process the file for the validation requests
	 * 
	 * @param nameFile
	 * @param type
	 * @param verificationID
	 * @throws IOException
	 * @throws URISyntaxException
	 * @throws JAXBException
	 */
	public void processFile(String nameFile, String type, String verificationID)
			throws IOException, URISyntaxException, JAXBException;

	
}
