/*
 * Starts the whole service with app.basePath set to a temporary folder and drives it through
 * MockMvc as a client would: it drops XML files into the inbox, posts JSON to /api/v0.1/validate
 * and /status, and polls until the scheduler and the background processFile have moved each
 * request to the outbox. The helpers call, validate and awaitFinished form that path: validate
 * writes the file and returns the verificationID that awaitFinished polls with. All tests of the
 * class share one base folder, so every test uses its own file names to keep requests apart.
 */
package com.dalritix.st26.ipotool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.dalritix.st26.ipotool.services.XMLFileService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.util.FileSystemUtils;

@SpringBootTest
@AutoConfigureMockMvc
class IpoToolApplicationTest {

	/**
	 * The %s sits just before SequenceData. GOOD fills it with SequenceTotalQuantity and
	 * DTD_BROKEN leaves it empty, so the two listings differ only in that element.
	 */
	static final String LISTING = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<!DOCTYPE ST26SequenceListing PUBLIC \"-//WIPO//DTD Sequence Listing 1.3//EN\" \"ST26SequenceListing_V1_3.dtd\">\n"
			+ "<ST26SequenceListing dtdVersion=\"V1_3\"><ApplicantFileReference>R1</ApplicantFileReference>"
			+ "<ApplicantName languageCode=\"en\">Acme</ApplicantName><InventionTitle languageCode=\"en\">T</InventionTitle>"
			+ "%s<SequenceData sequenceIDNumber=\"1\"><INSDSeq><INSDSeq_length>0</INSDSeq_length><INSDSeq_moltype>AA</INSDSeq_moltype>"
			+ "<INSDSeq_division>PAT</INSDSeq_division><INSDSeq_sequence>000</INSDSeq_sequence></INSDSeq></SequenceData>"
			+ "</ST26SequenceListing>";
	static final String GOOD = String.format(LISTING, "<SequenceTotalQuantity>1</SequenceTotalQuantity>");
	/** Well-formed, but SequenceTotalQuantity, which the DTD requires, is missing. */
	static final String DTD_BROKEN = String.format(LISTING, "");

	static Path base;

	@DynamicPropertySource
	static void folders(DynamicPropertyRegistry registry) throws Exception {
		// A fresh temporary folder is made each time a context starts. The tests then find inbox,
		// outbox and reports by resolving those names under base.
		base = Files.createTempDirectory("st26");
		registry.add("app.basePath", () -> base + "/");
	}

	@AfterAll
	static void removeFolders() throws Exception {
		FileSystemUtils.deleteRecursively(base);
	}

	@Autowired
	MockMvc mvc;

	@Autowired
	XMLFileService xmlFileService;

	/**
	 * Every endpoint takes a POST with a JSON body, which is built here from a plain map.
	 */
	ResultActions call(String endpoint, Map<String, String> body) throws Exception {
		return mvc.perform(MockMvcRequestBuilders.post("/api/v0.1/" + endpoint).contentType(MediaType.APPLICATION_JSON)
				.content(new ObjectMapper().writeValueAsString(body)));
	}

	String validate(String name, String content, String type) throws Exception {
		// No test creates the inbox. This relies on the application having made it at startup, as
		// ProcessScheduler.createFolders does for app.inboxPath.
		Files.write(base.resolve("inbox").resolve(name), content.getBytes(StandardCharsets.UTF_8));
		// Acceptance must answer 202. The verificationID in the body names the request's folder in
		// the outbox and in reports.
		String response = call("validate", Map.of("nameFile", name, "type", type))
				.andExpect(status().isAccepted()).andReturn().getResponse().getContentAsString();
		return new ObjectMapper().readTree(response).get("verificationID").asText();
	}

	/** Polls /status until the request leaves RUNNING and its folder has reached the outbox. */
	Map<?, ?> awaitFinished(String id) throws Exception {
		// At 60 tries with 500 ms between them, a request gets about 30 seconds before the test
		// fails.
		for (int i = 0; i < 60; i++) {
			String response = call("status", Map.of("verificationID", id)).andReturn().getResponse().getContentAsString();
			Map<?, ?> status = new ObjectMapper().readValue(response, Map.class);
			// A finished status alone is not enough for callers that go on to inspect the outbox
			// folder, so both conditions must hold.
			if (!"RUNNING".equals(status.get("status")) && Files.isDirectory(base.resolve("outbox").resolve(id))) {
				return status;
			}
			Thread.sleep(500);
		}
		throw new AssertionError("request " + id + " did not finish");
	}

	@Test
	void validateRefusesWhatItCannotAccept() throws Exception {
		call("validate", Map.of("nameFile", "", "type", "full")).andExpect(status().isBadRequest())
				.andExpect(jsonPath("$.error.code").value("VOID_FILENAME"));
		call("validate", Map.of("nameFile", "a.xml", "type", "quick")).andExpect(status().isBadRequest())
				.andExpect(jsonPath("$.error.code").value("INVALID_VALIDATION_TYPE"));
		// missing.xml gets 404, but ../a.xml gets 400 even though it does not exist either. This
		// shows that the name check comes before the file lookup.
		call("validate", Map.of("nameFile", "../a.xml", "type", "full")).andExpect(status().isBadRequest())
				.andExpect(jsonPath("$.error.code").value("INVALID_FILENAME"));
		call("validate", Map.of("nameFile", "missing.xml", "type", "full")).andExpect(status().isNotFound())
				.andExpect(jsonPath("$.error.code").value("FILE_NOT_FOUND"));
		// The root element is never closed. validate must reject this at once with 400
		// FORMALITY_ERRORS rather than accept it and fail later.
		Files.write(base.resolve("inbox/malformed.xml"), "<ST26SequenceListing>".getBytes(StandardCharsets.UTF_8));
		call("validate", Map.of("nameFile", "malformed.xml", "type", "formality")).andExpect(status().isBadRequest())
				.andExpect(jsonPath("$.error.code").value("FORMALITY_ERRORS"));
	}

	@Test
	void acceptedRequestsAreReportedAndMovedToTheOutbox() throws Exception {
		String full = validate("good.xml", GOOD, "full");
		String formality = validate("good-formality.xml", GOOD, "formality");
		// This relies on processing not having finished right after acceptance, since the
		// scheduler only looks every three seconds.
		call("status", Map.of("verificationID", full)).andExpect(jsonPath("$.status").value("RUNNING"));

		Path report = base.resolve("reports").resolve(full).resolve("report_good.xml");
		assertEquals(Map.of("status", "FINISHED-VALID", "reportPath", report.toString()), awaitFinished(full));
		assertTrue(new String(Files.readAllBytes(report), StandardCharsets.UTF_8).contains("sourceFileName=\"good.xml\""));
		assertTrue(Files.exists(base.resolve("outbox").resolve(full).resolve("good.xml")));
		// The scheduler creates a .lock in the request folder. It must be gone once the folder
		// reaches the outbox.
		assertFalse(Files.exists(base.resolve("outbox").resolve(full).resolve(".lock")));
		assertEquals("FINISHED-VALID", awaitFinished(formality).get("status"));
	}

	@Test
	void aFileThatBreaksTheDtdEndsInvalidForBothTypes() throws Exception {
		for (String type : new String[] { "full", "formality" }) {
			String id = validate("broken-" + type + ".xml", DTD_BROKEN, type);
			// A DTD failure ends as FINISHED-INVALID for both types. The report name drops .xml
			// and adds -dtdFailed, so broken-full.xml gives report_broken-full-dtdFailed.xml.
			assertEquals(Map.of("status", "FINISHED-INVALID", "reportPath",
					base.resolve("reports").resolve(id).resolve("report_broken-" + type + "-dtdFailed.xml").toString()),
					awaitFinished(id));
		}
	}

	@Test
	void statusOfAnUnknownRequestIsNotFoundAndAnIDOutsideTheFoldersIsRefused() throws Exception {
		// An unknown ID is not an HTTP error. The call answers 200 with the status NOT_FOUND.
		call("status", Map.of("verificationID", "1234unknown")).andExpect(status().isOk())
				.andExpect(jsonPath("$.status").value("NOT_FOUND"));
		// The file makes ../inbox a real folder with content. An ID that leaves the request
		// folders must still be refused, with an empty reportPath.
		Files.write(base.resolve("inbox/waiting.xml"), GOOD.getBytes(StandardCharsets.UTF_8));
		call("status", Map.of("verificationID", "../inbox")).andExpect(jsonPath("$.status").value("VERIFICATION_ID_ERROR"))
				.andExpect(jsonPath("$.reportPath").value(""));
	}

	@Test
	void anUploadedFileIsSavedToTheInboxAndAccepted() throws Exception {
		MockMultipartFile upload = new MockMultipartFile("file", "upload.xml", "text/xml", GOOD.getBytes(StandardCharsets.UTF_8));
		// Here the service is called directly, without HTTP. An accepted upload must not remain at
		// inbox/upload.xml afterwards.
		assertEquals(202, xmlFileService.processValidationRequest(upload, "formality").getStatusCodeValue());
		assertFalse(Files.exists(base.resolve("inbox/upload.xml")));

		MockMultipartFile empty = new MockMultipartFile("file", "empty.xml", "text/xml", new byte[0]);
		// An upload with no bytes is refused with 400.
		assertEquals(400, xmlFileService.processValidationRequest(empty, "formality").getStatusCodeValue());
	}

	@Test
	void apiDocsDescribeTheController() throws Exception {
		// Both endpoints must appear as POST operations in the generated OpenAPI document.
		mvc.perform(get("/v3/api-docs")).andExpect(status().isOk())
				.andExpect(jsonPath("$.paths['/api/v0.1/validate'].post").exists())
				.andExpect(jsonPath("$.paths['/api/v0.1/status'].post").exists());
		// The Swagger UI page is served next to the API docs.
		mvc.perform(get("/swagger-ui/index.html")).andExpect(status().isOk())
				.andExpect(content().string(org.hamcrest.Matchers.containsString("swagger-ui")));
	}
}
