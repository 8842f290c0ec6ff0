package com.dalritix.st26.ipotool;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Starts the REST service. Async lets XMLFileService.processFile run in the background, and
 * scheduling runs the hand-over of accepted requests.
 */
@SpringBootApplication
@EnableAsync
@EnableScheduling
public class IpoToolApplication {

	public static void main(String[] args) {
		SpringApplication.run(IpoToolApplication.class, args);
	}

}
