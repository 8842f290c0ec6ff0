/*
 * Validates sequence-listing XML files and moves them through a folder-based workflow: inbox, then
 * a per-request folder under the full or formality process path, then the outbox, with an XML
 * report written under the reports path. The synchronous processValidationRequest runs a
 * compliance check, gives the request an identifier built from the time plus random characters,
 * and moves the file. The @Async processFile validates the file again, writes the report and moves
 * the whole request folder to the outbox. getStatus works out a request's state only from which of
 * these folders exist for the identifier. Paths are joined by plain concatenation, so the
 * configured folder values are expected to end with a separator.
 */
package com.dalritix.st26.ipotool.services;

import com.dalritix.st26.ipotool.constants.ResponseCodeConstants;
import com.dalritix.st26.ipotool.models.ValidationResponse;
import com.dalritix.st26.ipotool.models.ValidationStatusResponse;
import com.dalritix.st26.validation.models.VerificationMessage;
import com.dalritix.st26.validation.models.VerificationReport;
import com.dalritix.st26.validation.services.ST26Validator;
import com.dalritix.st26.validation.services.XMLReportService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.CharacterPredicate;
import org.apache.commons.text.RandomStringGenerator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;
import org.xml.sax.SAXException;

@Service
public class XMLFileServiceImpl implements XMLFileService {

	Logger logger = LoggerFactory.getLogger(XMLFileServiceImpl.class);

	@Value("${app.basePath}")
	private String basePath;

	
	@Value("${app.inboxPath}")
	private String inboxPath;

	@Value("${app.processPath}")
	private String processPath;
	
	/**
	 * Parents of the per-request folders. The validation type picks which one receives the moved
	 * file, and getStatus checks both to report a running request.
	 */
	@Value("${app.process.fullPath}")
	private String processFullPath;
	
	@Value("${app.process.formalityPath}")
	private String processFormalityPath;

	/**
	 * Receives a request folder once processFile has written its report.
	 */
	@Value("${app.outboxPath}")
	private String outboxPath;
	
	/**
	 * Holds one subfolder per request identifier containing its report; a file there is what
	 * getStatus treats as finished.
	 */
	@Value("${app.reportsPath}")
	private String reportsPath;
	
    /**
     * Checks run in a fixed order, and the first failure returns an error code with a 4xx or 5xx
     * status: blank name, unknown type, a name leaving the inbox, missing file, not a regular
     * file, unreadable, unwritable, then formality messages. The file is moved only after all of
     * them pass, so a rejected file stays in the inbox. On success the body carries the new
     * request identifier.
     */
    @Override
	public ResponseEntity<ValidationResponse> processValidationRequest(String fileName, String validationType) throws IOException,SAXException  {
		
		File file; 
		if (fileName == null  || fileName.isEmpty() ) {
			ValidationResponse resp = new ValidationResponse();
			resp.setError("VOID_FILENAME", "Filename cannot be null nor empty", null);
			return ResponseEntity.status(ResponseCodeConstants.HTTP_CODE_BAD_REQUEST).body(resp);
		}
		
		if (validationType  == null  || validationType.isEmpty() || !StringUtils.equalsAny(validationType, FULL, FORMALITY) ) {
			ValidationResponse resp = new ValidationResponse();
			resp.setError("INVALID_VALIDATION_TYPE", "Wrong validation type. Allowed values are [full, formality]", null);
			return ResponseEntity.status(ResponseCodeConstants.HTTP_CODE_BAD_REQUEST).body(resp);
		}
		

		// Runs before any filesystem access, so a name like ../x or an absolute path is rejected
		// instead of being resolved outside inboxPath.
		if (!isWithinFolder(fileName)) {
			ValidationResponse resp = new ValidationResponse();
			resp.setError("INVALID_FILENAME", "Filename must refer to a file inside the inbox folder", null);
			return ResponseEntity.status(ResponseCodeConstants.HTTP_CODE_BAD_REQUEST).body(resp);
		}

		ST26Validator st26Validator = new ST26Validator();

		file = new File(inboxPath.concat(fileName));

		if (!file.exists()) {
			ValidationResponse resp = new ValidationResponse();
			resp.setError("FILE_NOT_FOUND", "The file " + file + " does not exist", null);
			return ResponseEntity.status(ResponseCodeConstants.HTTP_NOT_FOUND).body(resp);
		}
		// Check if it's actually a file and not a directory
		if (!file.isFile()) {
			ValidationResponse resp = new ValidationResponse();
			resp.setError("NOT_A_FILE", "The path " + file + " is not a file", null);
			return ResponseEntity.status(ResponseCodeConstants.HTTP_CODE_BAD_REQUEST).body(resp);
		}

		if (!file.canRead()) {
			ValidationResponse resp = new ValidationResponse();
			resp.setError("CANNOT_READ_FILE", "File " + file + " can't be read", null);
			return ResponseEntity.status(ResponseCodeConstants.HTTP_INTERNAL_SERVER_ERROR).body(resp);
		}
		
		// Write permission is checked because the file is moved out of the inbox further down, and
		// that move would otherwise throw an IOException.
		if (!file.canWrite()) {
			ValidationResponse resp = new ValidationResponse();
			resp.setError("CANNOT_MOVE_FILE", "File " + file + " can't be moved", null);
			return ResponseEntity.status(ResponseCodeConstants.HTTP_INTERNAL_SERVER_ERROR).body(resp);
		}
		
		VerificationReport report = st26Validator.validateXMLCompliance(inboxPath.concat(fileName));
		
		Map<String,String> errorResults = new HashMap<>();
		
		// Parameters of all messages are merged into one map, so a key repeated across messages
		// keeps the value from the last one. If messages exist but none carries parameters, the
		// map stays empty and the request goes on.
		if (report.getFormalityValidationMsgs().size() > 0) {
			
			
			for (VerificationMessage message : report.getFormalityValidationMsgs()) {
				errorResults.putAll(message.getParams());
			}
			if (errorResults.size() > 0 ) {
				ValidationResponse resp = new ValidationResponse();
				StringBuilder sb = new StringBuilder();
				Iterator<Map.Entry<String, String>> iter = errorResults.entrySet().iterator();
				// Joins the entries as key: value with a newline plus space between them and
				// nothing after the last. For example, {a=1, b=2} gives "a: 1\n b: 2", in HashMap
				// iteration order.
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					sb.append(entry.getKey()).append(": ").append(entry.getValue());
					if (iter.hasNext()) {
						sb.append('\n').append(' ');
					}
				}
				resp.setError("FORMALITY_ERRORS", "Errors occurred during formality validation", sb.toString());
				return ResponseEntity.status(ResponseCodeConstants.HTTP_CODE_BAD_REQUEST).body(resp);
			}
		}

		// The identifier becomes the folder name under the process, reports and outbox paths, and
		// it is the id that getStatus accepts.
		String identifierFolder = produceRequestID();
		
		logger.debug("Identifier: {}", identifierFolder);
		
		File newProcessFile = null;
		String fileToProcess;
		String folderToProcess = "";
		// now check if it's FULL or FORMALITY
		if (validationType.equals(FULL) == false) {
			folderToProcess = processFormalityPath;
		} else {
			folderToProcess = processFullPath;
		}
		
		// mkdirs also returns false when the folder already exists, so an identifier collision is
		// reported as CREATE_FOLDER_ERROR as well.
		if (new File(folderToProcess.concat(identifierFolder)).mkdirs()) {

			
			fileToProcess = folderToProcess.concat(identifierFolder).concat(File.separator).concat(fileName);

			// the file inside the new process folder
			newProcessFile = new File(fileToProcess);

			// After this move the inbox no longer holds the file. It now lives at <process
			// folder><id>/<fileName>, for example .../1234aB3x/seq.xml.
			Files.move(file.toPath(), newProcessFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			

		} else {
			ValidationResponse resp = new ValidationResponse();
			resp.setError("CREATE_FOLDER_ERROR", "The folder " + folderToProcess.concat(identifierFolder) + " could not be created", null);
			return ResponseEntity.status(ResponseCodeConstants.HTTP_INTERNAL_SERVER_ERROR).body(resp);
		}

		ValidationResponse resp = new ValidationResponse(identifierFolder);

		return ResponseEntity.status(ResponseCodeConstants.HTTP_SUCCESS_CODE).body(resp);
	}

	/**
	 * Normalizes first, so a/../../b collapses to ../b and is caught by the leading .. test, while
	 * a/../b becomes b and is accepted. A rooted name fails the absolute or root test, and a
	 * string the platform cannot parse makes Paths.get throw, which rejects it.
	 */
	private static boolean isWithinFolder(String relativeName) {
		try {
			Path relative = Paths.get(relativeName).normalize();
			return !relative.isAbsolute() && relative.getRoot() == null && !relative.startsWith("..");
		} catch (InvalidPathException e) {
			return false;
		}
	}

	/**
	 * Uniqueness rests on the millisecond time plus a four-character random suffix; two requests
	 * in the same millisecond clash only if their suffixes also match.
	 */
	private String produceRequestID() {
		// current time in milliseconds followed by four ASCII letters or digits
		RandomStringGenerator suffixCodeGenerator = new RandomStringGenerator.Builder()
			    .withinRange(48, 122)
			    .filteredBy(new CharacterPredicate[]{t -> t >= 48 && t <= 57, t -> t >= 65 && t <= 90,
			    		t -> t >= 97 && t <= 122})
			    .build();
		return String.valueOf(new Date().getTime()).concat(suffixCodeGenerator.generate(4));
	}
		
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dalritix.st26.ipotool.services.XMLFileService#processValidationRequest(org.springframework.web
	 * .multipart.MultipartFile, java.lang.String)
	 */
    @Override
	public ResponseEntity<ValidationResponse> processValidationRequest(MultipartFile multipartFile, String type) throws IOException,SAXException {
		
		// getName strips any directory part the client sent, so a/b/seq.xml becomes seq.xml before
		// it is joined to the inbox path.
		String filename = FilenameUtils.getName(multipartFile.getOriginalFilename());
		
		if (multipartFile.isEmpty()) {
			ValidationResponse resp = new ValidationResponse();
			resp.setError("EMPTY_FILE", "The file " + multipartFile.getName() + " is empty", null);
			return ResponseEntity.status(ResponseCodeConstants.HTTP_CODE_BAD_REQUEST).body(resp);
		} else {
			byte[] bytes = multipartFile.getBytes();
			Path path = Paths.get(inboxPath + filename);
			// Files.write creates or truncates, so an upload replaces an inbox file of the same
			// name. The name-based overload then performs every check and the move.
			Files.write(path, bytes);
		}
		return processValidationRequest(filename, type);
	}

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.dalritix.st26.ipotool.services.XMLFileService#getStatus(java.lang.String)
   */
  @Override
  public ValidationStatusResponse getStatus(String verificationId) throws IOException {

	// A report folder takes precedence over a running process folder, which takes precedence over
	// not-found. In the report folder, the first non-directory entry sets the status and its
	// absolute path is returned. If every entry is a directory the status is not-found, and if the
	// folder is empty the status stays an empty string.
	String status = "";
	
	// Rejects ids containing .. or a root, so the joined paths stay under the configured folders;
	// the report path returned is empty.
	if (verificationId == null || !isWithinFolder(verificationId)) {
		status = ResponseCodeConstants.STATUS_FILE_VERIFICATION_ID_ERROR;
		return new ValidationStatusResponse(status, "");
	}
	String reportFile = "";
    File folderToSearch = new File(reportsPath.concat(verificationId));
    File runningFormalityFolder = new File(processFormalityPath.concat(verificationId));
    File runningFullFolder 		= new File(processFullPath.concat(verificationId));
    
    // check if a report exists
    if (folderToSearch.exists() && folderToSearch.isDirectory()) {
    	File[] filesInFolder = folderToSearch.listFiles();
    	for (File file: filesInFolder) {
    		if (file.isDirectory() == false) {
    			reportFile = file.getAbsolutePath();
    			// processFile puts the DTD failure tag into the report name when its first pass
    			// yields formality messages, so the file name alone separates valid from invalid.
    			if (file.getName().indexOf(ResponseCodeConstants.DTD_FAILED_TAG) != -1) {
    				status = ResponseCodeConstants.STATUS_FILE_FINISHED.concat("-").concat(ResponseCodeConstants.INVALID_TAG);
    			} else {
    				status = ResponseCodeConstants.STATUS_FILE_FINISHED.concat("-").concat(ResponseCodeConstants.VALID_TAG);
    			}
    			break;
    		} else {
    			status = ResponseCodeConstants.STATUS_FILE_NOTFOUND;
    		}
    	}
    }else if ((runningFormalityFolder.exists() && runningFormalityFolder.isDirectory()) || (runningFullFolder.exists() && runningFullFolder.isDirectory()) ) {
    		status = ResponseCodeConstants.STATUS_FILE_RUNNING;
    } else {
    	status = ResponseCodeConstants.STATUS_FILE_NOTFOUND;
    }
	return new ValidationStatusResponse(status, reportFile);
  }

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dalritix.st26.ipotool.services.XMLFileService#processFile(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	@Async
	public void processFile(String fileToProcess, String validationType, String validationRequestId)
	throws IOException,
	URISyntaxException,
	JAXBException
	{

		// Bad arguments throw IllegalArgumentException. Because this void method is @Async, the
		// exception does not reach the caller's thread.
		if (fileToProcess == null  || fileToProcess.isEmpty() ) {
			throw new IllegalArgumentException("Filename cannot be null nor empty");
		}

		if (validationType  == null  || validationType.isEmpty() || !StringUtils.equalsAny(validationType, FULL, FORMALITY) ) {
			throw new IllegalArgumentException("Filename cannot be null nor empty");
		}

		

		File file = new File(fileToProcess);

		if (!file.exists() || !file.isFile()) {
			throw new IllegalArgumentException("Filename " + file.getAbsolutePath()+ " does not exist or not a file");
		}
		
    	boolean isValid = false;
    	logger.debug("Validation {} requested for file {} with validationId {}", validationType, fileToProcess, validationRequestId);
		// XML validation with dtd
		boolean formalValidation = false;

		boolean fullValidation = false;
		if (validationType.equals(FULL)) {
			fullValidation = true;
		}else if (validationType.equals(FORMALITY)){
			formalValidation = true;
		}
		

		ST26Validator st26Validator = new ST26Validator();

		// A first pass with only the formality flag set decides the outcome. The full pass runs
		// only when that pass has no messages and the type is full, and its report replaces the
		// first.
		VerificationReport validationReport = st26Validator.validateST26(file.getAbsolutePath(), true, false);
		String reportFileName = "";
  		logger.debug("Validation {} ended for file {} with validationId {} with status {}", validationType, fileToProcess, validationRequestId, isValid);

		String fileBaseName = FilenameUtils.getBaseName(file.getName());
		// For seq.xml the report name is seq plus REPORT_EXTENSION, or seq plus the DTD failure
		// tag plus REPORT_EXTENSION on failure; printReportAsStream then adds the report_ prefix.
		if (validationReport.getFormalityValidationMsgs().size() == 0) {
			isValid = true;
			reportFileName = fileBaseName.concat(REPORT_EXTENSION);
			if (fullValidation) {
				validationReport = st26Validator.validateST26(file.getAbsolutePath(), formalValidation, fullValidation);
			}
		} else {
			isValid = false;
			reportFileName = fileBaseName.concat(ResponseCodeConstants.DTD_FAILED_TAG).concat(REPORT_EXTENSION);
		}
		
	// The report is written before the folder leaves the process path, so getStatus shows finished
	// as soon as the report exists, even while the move is still pending.
	this.printReportAsStream(validationRequestId, validationReport, reportFileName);
		
		
		/* Move the directory to the outBox and remove the .lock file */

		String sourceFolder = file.getParent();

		// Destination directory
		File destinationFolder = new File(outboxPath.concat(validationRequestId));

		try {
			// Moves the whole per-request process folder to <outbox><id>. REPLACE_EXISTING still
			// fails with DirectoryNotEmptyException when that target is a non-empty directory,
			// which is caught below.
			Files.move(new File(sourceFolder).toPath(), destinationFolder.toPath(), StandardCopyOption.REPLACE_EXISTING);

			File lockFileNew = new File(destinationFolder, ".lock");
			// A missing or undeletable .lock file is only logged, since the folder has already
			// been moved.
			try {
				Files.delete(lockFileNew.toPath());
			} catch (IOException e) {
				if (logger.isErrorEnabled()) {
					logger.error("Exception trying to delete lock file {}", lockFileNew.getAbsolutePath());
				}
			}
			if (logger.isInfoEnabled()) {
				logger.info("File {} processed to folder status {}", fileToProcess, outboxPath.concat(validationRequestId));
			}
		} catch (DirectoryNotEmptyException e) {
			// The folder stays in the process directory
			if (logger.isErrorEnabled()) {
				logger.error("Destination folder not empty: {}", outboxPath.concat(validationRequestId));
			}	
		}
	}
	
	/**
	 * Writes the string form produced by the given XMLReportService to reports/<id>/report_<name>
	 * in UTF-8, creating the folder first. The writer is closed whether or not the write fails.
	 */
	public void printReport(String validationRequestId,  XMLReportService xmlReportMarshaller, VerificationReport validationReport, String reportFileName) throws JAXBException, IOException {
		
		

		String xmlReport = xmlReportMarshaller.generateXMLStringReport(validationReport);

		new File(reportsPath.concat(validationRequestId)).mkdirs();
		
		String fileReport = reportsPath.concat(validationRequestId).concat(File.separator).concat("report_" + reportFileName);
		FileWriter writer = new FileWriter(fileReport, StandardCharsets.UTF_8);
		try {
			writer.write(xmlReport);

		} catch (Exception e) {
			logger.error("Exception trying to write the xmlReport {}", fileReport);
			throw e;
		} finally {
			writer.close();
		}
	}
	
	/**
	 * Marshals the report with JAXB, formatted, straight into reports/<id>/report_<name> in UTF-8,
	 * without building a string first.
	 */
	public void printReportAsStream(String validationRequestId, VerificationReport validationReport, String reportFileName) throws JAXBException, IOException {
		
		
		  if (validationReport == null)
	            throw new IllegalArgumentException("verificationReport cannot be null");
		 
		// The mkdirs result is not checked; if the folder is missing, the FileWriter constructor
		// throws instead.
		new File(reportsPath.concat(validationRequestId)).mkdirs();
		
		String fileReport = reportsPath.concat(validationRequestId).concat(File.separator).concat("report_" + reportFileName);
		FileWriter writer = new FileWriter(fileReport, StandardCharsets.UTF_8);
		 try {
			 // A new JAXBContext is created on each call.
			 JAXBContext jc = JAXBContext.newInstance(VerificationReport.class);
			 Marshaller m = jc.createMarshaller();
			 m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			 m.marshal(validationReport, writer);
			} catch (Exception e) {				
				logger.error("Exception trying to write the xmlReport {}", fileReport);
				// No report is left behind, so getStatus does not show the request as finished
				writer.close();
				Files.delete(Paths.get(fileReport));
				throw e;
			} finally {
				writer.close();
			}
	}
	

}
