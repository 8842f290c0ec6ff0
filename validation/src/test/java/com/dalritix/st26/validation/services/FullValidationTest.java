/*
 * Runs full validation on test listings and compares the messages as sorted key@location strings.
 * This makes the order irrelevant while a duplicated message still shows. In rule-faults.xml each
 * expected key fires exactly once, on a known sequence. fullMessage then checks the type and
 * localized text of a few of them.
 */
package com.dalritix.st26.validation.services;

import static com.dalritix.st26.validation.services.ST26ValidatorTest.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalritix.st26.validation.models.VerificationMessage;
import com.dalritix.st26.validation.models.VerificationReport;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class FullValidationTest {

	/** Each message as key@detectedSequence (or key@dataElement), sorted. */
	static List<String> found(VerificationReport report, boolean byDataElement) {
		return report.getVerificationMessages().stream()
				.map(m -> m.getKey() + "@" + (byDataElement ? m.getDataElement() : m.getDetectedSequence()))
				.sorted().collect(Collectors.toList());
	}

	static VerificationMessage fullMessage(VerificationReport report, String key) {
		// If no message has the key, get() throws and the test fails.
		return report.getFullValidationMsgs().stream().filter(m -> m.getKey().equals(key)).findFirst().get();
	}

	@Test
	void validListingGivesNoMessage() throws Exception {
		VerificationReport report = new ST26Validator().validateST26Full(resource("valid.xml"));
		assertEquals(List.of(), report.getVerificationMessages());
	}

	@Test
	void eachRuleReportsItsFaultOnTheSequenceThatHoldsIt() throws Exception {
		VerificationReport report = new ST26Validator().validateST26(resource("rule-faults.xml"), false, true);
		// A key followed by an empty location belongs to the listing's header. Those messages
		// carry an empty detected sequence, since a null would print as "null".
		List<String> expected = Arrays.asList(
				"X_IPOFFICE_CODE_INVALID@", "X_DATE_INVALID@", "X_LANGUAGE_CODE_INVALID@", "X_NAME_LATIN_MISSING@",
				"X_DIVISION_INVALID@1", "X_MOL_TYPE_VALUE_INVALID@1", "X_QUALIFIER_DUPLICATED@1",
				"X_FEATURE_KEY_INVALID@1", "X_SEQUENCE_RESIDUE_INVALID@1",
				"X_ORGANISM_NOT_FOUND@2", "X_FEATURE_LOCATION_INVALID@2", "X_TRANSL_TABLE_INVALID@2",
				"X_QUALIFIER_VALUE_INVALID@2", "X_QUALIFIER_NAME_INVALID@2", "X_QUALIFIER_VALUE_MISSING@2",
				"X_QUALIFIER_VALUE_NOT_EXPECTED@2",
				"X_MOLTYPE_INVALID@3", "X_SEQUENCE_LENGTH_INVALID@3",
				"X_SEQUENCE_LENGTH_MISMATCH@4", "X_FEATURE_SOURCE_MISSING@4",
				"X_SEQUENCE_ID_DUPLICATED@4", "X_SEQUENCE_ID_ORDER@4", "X_MANDATORY_QUALIFIER_MISSING@4",
				"X_FEATURE_SOURCE_DUPLICATED@4");
		// Both lists are sorted, so only the set of messages and how often each occurs can differ.
		assertEquals(expected.stream().sorted().collect(Collectors.toList()), found(report, false));

		VerificationMessage organism = fullMessage(report, "X_ORGANISM_NOT_FOUND");
		// A missing organism is only a warning, yet it is still counted among the messages.
		assertEquals("WARNING", organism.getType());
		assertEquals("The organism Unknownus organismus is not in the list of organisms.", organism.getLocmessage());
		// The message states both numbers: 6 residues found against a declared length of 8.
		assertEquals("The sequence has 6 residues, but its length is given as 8.",
				fullMessage(report, "X_SEQUENCE_LENGTH_MISMATCH").getLocmessage());
	}

	@Test
	void escapedReservedCharactersPassAndOthersAreReported() throws Exception {
		// Reserved characters that are escaped raise nothing. Only the two fields holding
		// unescaped ones are reported, each located by its data element.
		VerificationReport report = new ST26Validator().validateST26Full(resource("reserved-chars.xml"));
		assertEquals(List.of("X_FEATURE_KEY_INVALID_CHAR@PROPERTY_NAMES.INVENTION_TITLE",
				"X_FEATURE_KEY_INVALID_CHAR@PROPERTY_NAMES.INVENTOR_NAME"), found(report, true));
	}
}
