/*
 * Checks the static reference-data lookups of DataSourceServiceImpl and how it localizes messages.
 * Most lookups take the map built by filters and return JSON arrays of objects with a value field,
 * which values flattens so the results can be compared. The second test points
 * ST26Validator.initValidator at a temporary i18n folder to switch the locale. Its finally block
 * resets the locale to English with a null folder, because getLocalizedMsg is static and its
 * locale is shared with every other test.
 */
package com.dalritix.st26.validation.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataSourceServiceImplTest {

	/** The params object the rule scripts pass: {filters: {...}}. */
	static Map<String, Object> filters(String... pairs) {
		Map<String, String> filters = new HashMap<>();
		// The arguments are read as key, value, key, value. For example, filters("moltype", "DNA",
		// "value", "iDNA") gives {filters: {moltype: DNA, value: iDNA}}. An odd count throws on
		// the last key.
		for (int i = 0; i < pairs.length; i += 2) {
			filters.put(pairs[i], pairs[i + 1]);
		}
		return Collections.singletonMap("filters", filters);
	}

	static List<Object> values(JSONArray array) {
		// Each entry is cast to a Map, so this helper only suits arrays of objects.
		// getQualifierMoleculeTypes returns plain strings and is compared through toList instead.
		return array.toList().stream().map(o -> ((Map<?, ?>) o).get("value")).collect(Collectors.toList());
	}

	@Test
	void lookupsServeTheReferenceData() throws Exception {
		assertTrue(DataSourceServiceImpl.getIPOffices().contains("WO"));
		assertTrue(((List<?>) DataSourceServiceImpl.getLanguageCodes()).contains("ja"));
		assertEquals(List.of("DNA", "RNA", "AA"), DataSourceServiceImpl.getMoleculeTypes());
		// Genetic codes are held as Long values, so they are checked with 11L. An Integer 11 would
		// never equal an element.
		assertTrue(((List<?>) DataSourceServiceImpl.getGeneticCodes()).contains(11L));
		assertFalse(((List<?>) DataSourceServiceImpl.getGeneticCodes()).contains(7L));
		assertTrue(((JSONArray) DataSourceServiceImpl.getQualifierMoleculeTypes("DNA")).toList().contains("genomic DNA"));
		assertTrue(((JSONArray) DataSourceServiceImpl.getQualifierMoleculeTypes("RNA")).toList().contains("mRNA"));
		assertEquals(List.of("protein"), ((JSONArray) DataSourceServiceImpl.getQualifierMoleculeTypes("AA")).toList());
		assertTrue(DataSourceServiceImpl.getQualifierNamesWithoutValues().contains("pseudo"));

		// Feature keys are filtered by molecule type. iDNA matches for DNA but not RNA, and DOMAIN
		// matches only for AA.
		assertEquals(1, DataSourceServiceImpl.getFeatureKeys(filters("moltype", "DNA", "value", "iDNA")).length());
		assertEquals(0, DataSourceServiceImpl.getFeatureKeys(filters("moltype", "RNA", "value", "iDNA")).length());
		assertEquals(1, DataSourceServiceImpl.getFeatureKeys(filters("moltype", "RNA", "value", "mRNA")).length());
		assertEquals(1, DataSourceServiceImpl.getFeatureKeys(filters("moltype", "AA", "value", "DOMAIN")).length());
		assertEquals(0, DataSourceServiceImpl.getFeatureKeys(filters("moltype", "DNA", "value", "DOMAIN")).length());

		// Qualifier lookups use the moltype NA, not DNA or RNA. The CDS qualifiers must include
		// transl_table but not organism.
		List<Object> cdsQualifiers = values((JSONArray) DataSourceServiceImpl.getQualifierNames(filters("moltype", "NA", "feature", "CDS")));
		assertTrue(cdsQualifiers.contains("transl_table") && !cdsQualifiers.contains("organism"));
		// The mandatory qualifiers of the source feature come back in a fixed order. For AA they
		// are upper case, matching the upper-case feature name SOURCE.
		assertEquals(List.of("mol_type", "organism"),
				values(DataSourceServiceImpl.getMandatoryFeatureQuals(filters("moltype", "NA", "feature", "source"))));
		assertEquals(List.of("MOL_TYPE", "ORGANISM"),
				values(DataSourceServiceImpl.getMandatoryFeatureQuals(filters("moltype", "AA", "feature", "SOURCE"))));
		// This lookup returns a single object rather than an array. Its values are strings, so
		// codon_start gives "1", "2" and "3".
		JSONObject codonStart = (JSONObject) DataSourceServiceImpl.getQualifierValues(filters("moltype", "NA", "qualName", "codon_start"));
		assertEquals(List.of("1", "2", "3"), codonStart.getJSONArray("values").toList());

		assertTrue(DataSourceServiceImpl.isValidOrganismSync("synthetic construct"));
		assertTrue(DataSourceServiceImpl.isValidOrganismSync("Homo sapiens"));
		// The organism check ignores case. Invented species names fail.
		assertTrue(DataSourceServiceImpl.isValidOrganismSync("homo Sapiens"));
		assertFalse(DataSourceServiceImpl.isValidOrganismSync("Homo imaginarius"));
		assertFalse(DataSourceServiceImpl.isValidOrganismSync("Quercus imaginaria"));
	}

	@Test
	void messagesComeFromTheLocaleGivenToInitValidator(@TempDir Path folder) throws Exception {
		// Each params entry fills its {{name}} placeholder. Here value CON turns the English text
		// into "The division CON must be PAT."
		Map<String, String> params = Collections.singletonMap("value", "CON");
		assertEquals("The division CON must be PAT.", DataSourceServiceImpl.getLocalizedMsg("X_DIVISION_INVALID", params));
		// A key without a message comes back unchanged, as the key itself.
		assertEquals("X_NO_SUCH_KEY", DataSourceServiceImpl.getLocalizedMsg("X_NO_SUCH_KEY", params));

		Files.createDirectories(folder.resolve("i18n"));
		// The key must sit under UI.MESSAGE.VERIFICATION in the locale file for the lookup to find
		// it.
		Files.write(folder.resolve("i18n/es.json"),
				"{\"UI\":{\"MESSAGE\":{\"VERIFICATION\":{\"X_DIVISION_INVALID\":\"La division {{value}} debe ser PAT.\"}}}}"
						.getBytes(StandardCharsets.UTF_8));
		try {
			ST26Validator.initValidator(folder.toString(), "es");
			assertEquals("La division CON debe ser PAT.", DataSourceServiceImpl.getLocalizedMsg("X_DIVISION_INVALID", params));
			// There is no xx.json in the folder, so messages fall back to English.
			ST26Validator.initValidator(folder.toString(), "xx");
			assertEquals("The division CON must be PAT.", DataSourceServiceImpl.getLocalizedMsg("X_DIVISION_INVALID", params));
		} finally {
			ST26Validator.initValidator(null, "en");
		}
	}
}
