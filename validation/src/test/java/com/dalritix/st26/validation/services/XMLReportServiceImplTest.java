/*
 * Turns the DTD-failing report into XML both as a string and as a file. It checks that the XML
 * carries the source file name, the message key and the EXCEPTION parameter. It also checks that
 * one message element read back on its own keeps its parameters, and that the file holds exactly
 * the string.
 */
package com.dalritix.st26.validation.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalritix.st26.validation.models.VerificationMessage;
import com.dalritix.st26.validation.models.VerificationReport;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLReportServiceImplTest {

	@Test
	void writesTheReportAsStringAndAsFile(@TempDir Path dir) throws Exception {
		VerificationReport report = new ST26Validator().validateFormalityST26(ST26ValidatorTest.resource("dtd-invalid.xml"));
		XMLReportService service = new XMLReportServiceImpl();

		String xml = service.generateXMLStringReport(report);
		assertTrue(xml.contains("<VerificationReport"), xml);
		assertTrue(xml.contains("sourceFileName=\"dtd-invalid.xml\""), xml);
		// In the report the key is XML_ERROR, even though the messages carry the type
		// XML_PARSER_ERROR checked in ST26ValidatorTest.
		assertTrue(xml.contains("<MessageKey>XML_ERROR</MessageKey>"), xml);
		assertTrue(xml.contains("<Parameter key=\"EXCEPTION\">"), xml);

		// A message read back from the report keeps its parameters
		String message = xml.substring(xml.indexOf("<VerificationMessage>"),
				xml.indexOf("</VerificationMessage>") + "</VerificationMessage>".length());
		// The cut-out element is unmarshalled on its own, so VerificationMessage must map to a
		// root element for the cast to hold.
		VerificationMessage read = (VerificationMessage) JAXBContext.newInstance(VerificationMessage.class)
				.createUnmarshaller().unmarshal(new StringReader(message));
		assertEquals(report.getFormalityValidationMsgs().get(0).getParams().get("EXCEPTION"),
				read.getParams().get("EXCEPTION"));

		// The folder is passed with a trailing separator, and the file name is passed separately.
		service.generateXMLFileReport(report, dir.toString() + File.separator, "report.xml");
		// Reading the file as UTF-8 must give back the same text as the string report.
		assertEquals(xml, new String(Files.readAllBytes(dir.resolve("report.xml")), StandardCharsets.UTF_8));
	}
}
