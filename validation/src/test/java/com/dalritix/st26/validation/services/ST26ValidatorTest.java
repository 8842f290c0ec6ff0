/*
 * Checks the two earliest stages of validation. validateXMLCompliance only reports files that are
 * not well-formed, while validateFormalityST26 also checks each listing against the bundled DTD.
 * The resource helper is also used by the other validator test classes.
 */
package com.dalritix.st26.validation.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalritix.st26.validation.models.VerificationMessage;
import com.dalritix.st26.validation.models.VerificationReport;

import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ST26ValidatorTest {

	static String resource(String name) throws Exception {
		// The resource is resolved through the class loader and turned into a file-system path
		// through its URI. A missing resource makes getResource return null, and the call then
		// fails.
		return Paths.get(ST26ValidatorTest.class.getClassLoader().getResource(name).toURI()).toString();
	}

	static List<String> keys(List<VerificationMessage> msgs) {
		return msgs.stream().map(VerificationMessage::getKey).collect(Collectors.toList());
	}

	@Test
	void xmlComplianceReportsOnlyMalformedFiles() throws Exception {
		ST26Validator validator = new ST26Validator();
		assertTrue(validator.validateXMLCompliance(resource("valid.xml")).getFormalityValidationMsgs().isEmpty());

		List<VerificationMessage> msgs = validator.validateXMLCompliance(resource("not-wellformed.xml"))
				.getFormalityValidationMsgs();
		assertFalse(msgs.isEmpty());
		// A file that is not well-formed is reported first as a fatal parser error.
		assertEquals("XML_PARSER_FATALERROR", msgs.get(0).getKey());
	}

	@Test
	void formalityChecksTheBundledDtd() throws Exception {
		ST26Validator validator = new ST26Validator();
		VerificationReport good = validator.validateFormalityST26(resource("valid.xml"));
		// The message list is passed as the failure text, so any unexpected message shows in the
		// test output.
		assertEquals(0, good.getTotalMessages(), good.getVerificationMessages().toString());

		List<VerificationMessage> msgs = validator.validateFormalityST26(resource("dtd-invalid.xml"))
				.getFormalityValidationMsgs();
		assertFalse(msgs.isEmpty());
		// DTD findings are checked by their type, XML_PARSER_ERROR, not by their key.
		assertTrue(msgs.stream().allMatch(m -> "XML_PARSER_ERROR".equals(m.getType())), msgs.toString());
		// The parser's exception text is kept in the EXCEPTION parameter and names the missing
		// element.
		assertTrue(msgs.get(0).getParams().get("EXCEPTION").contains("SequenceTotalQuantity"), msgs.toString());
	}
}
