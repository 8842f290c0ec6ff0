/*
 * Writes a VerificationReport as indented XML using JAXB. Both file methods funnel into the File
 * overload, which gets the text from generateXMLStringReport and writes it as UTF-8 bytes.
 */
package com.dalritix.st26.validation.services;

import com.dalritix.st26.validation.models.VerificationReport;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XMLReportServiceImpl implements XMLReportService  {

	Logger logger = LoggerFactory.getLogger(XMLReportServiceImpl.class);

	File file;

	@Override
	public void generateXMLFileReport(VerificationReport ve, File file) throws IOException, JAXBException {
		String reportXMLStr = generateXMLStringReport(ve);

		// Files.write creates the file or truncates an existing one; its parent folder must
		// already exist.
		Files.write(file.toPath(), reportXMLStr.getBytes(StandardCharsets.UTF_8));

	}

	@Override
	public void generateXMLFileReport(VerificationReport ve, String path, String fileName) throws IOException, JAXBException {

		if (fileName==null || path==null) {
			throw new IllegalArgumentException("both path and filename must not be null");
		}

		File pathFolder = new File(path);
		// A missing path, or one that names a file rather than a folder, is rejected before
		// anything is written.
		if (pathFolder.exists() && pathFolder.isDirectory()) {
			// The name is appended with no separator, so path must end with one: "out/" plus
			// "r.xml" gives out/r.xml, while "out" gives outr.xml next to the folder.
			File file = new File(path+fileName);
			generateXMLFileReport(ve,file);
		}else {
			throw new IllegalArgumentException(path+ "does not exist or not a folder");
		}
	}


	@Override
	public String generateXMLStringReport(VerificationReport ve) throws JAXBException {
		if (ve == null)
			throw new IllegalArgumentException("verificationReport cannot be null");

		StringWriter sw = new StringWriter();
		// A new JAXB context is built from the VerificationReport class on every call.
		JAXBContext jc = JAXBContext.newInstance(VerificationReport.class);
		Marshaller m = jc.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		m.marshal(ve, sw);
		return sw.toString();
	}

}
