/*
 * Declares how a VerificationReport is turned into XML, either returned as a string or written to
 * a file given directly or as folder plus file name.
 */
package com.dalritix.st26.validation.services;

import com.dalritix.st26.validation.models.VerificationReport;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.JAXBException;

public interface XMLReportService {
	public String generateXMLStringReport(VerificationReport ve) throws JAXBException;
	public void generateXMLFileReport(VerificationReport ve, String path, String filename) throws IOException, JAXBException;
	public void generateXMLFileReport(VerificationReport ve, File file) throws IOException, JAXBException;

}
