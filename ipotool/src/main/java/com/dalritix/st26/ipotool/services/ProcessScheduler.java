package com.dalritix.st26.ipotool.services;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.annotation.PostConstruct;
import javax.xml.bind.JAXBException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Hands accepted requests on. /validate moves a file into process/<type>/<verificationID>/;
 * every few seconds each such folder without a .lock file gets one and is processed in the
 * background by XMLFileService.processFile, which removes the lock when it moves the folder to
 * the outbox.
 */
@Component
public class ProcessScheduler {

	/**
	 * Called through the bean, so that processFile runs asynchronously.
	 */
	@Autowired
	private XMLFileService xmlFileService;

	@Value("${app.inboxPath}")
	private String inboxPath;

	@Value("${app.outboxPath}")
	private String outboxPath;

	@Value("${app.process.fullPath}")
	private String processFullPath;

	@Value("${app.process.formalityPath}")
	private String processFormalityPath;

	/**
	 * A fresh start can take a file from the inbox and move a finished request to the outbox.
	 */
	@PostConstruct
	public void createFolders() {
		new File(inboxPath).mkdirs();
		new File(outboxPath).mkdirs();
	}

	@Scheduled(fixedDelay = 3000)
	public void processRequests() throws IOException, URISyntaxException, JAXBException {
		processRequests(processFullPath, XMLFileService.FULL);
		processRequests(processFormalityPath, XMLFileService.FORMALITY);
	}

	private void processRequests(String processPath, String type) throws IOException, URISyntaxException, JAXBException {
		File[] requests = new File(processPath).listFiles(File::isDirectory);
		for (File request : requests == null ? new File[0] : requests) {
			File lock = new File(request, ".lock");
			// The request's XML file; a folder whose file is still being moved in is left for later
			File[] files = request.listFiles(file -> file.isFile() && !file.equals(lock));
			if (files != null && files.length > 0 && lock.createNewFile()) {
				xmlFileService.processFile(files[0].getAbsolutePath(), type, request.getName());
			}
		}
	}
}
