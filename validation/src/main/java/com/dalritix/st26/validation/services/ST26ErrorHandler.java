/*
 * Collects SAX parser warnings, errors and fatal errors as VerificationMessage objects instead of
 * throwing them. Each callback builds its message through generateMsg and appends it to one shared
 * list. That list grows in report order and is never cleared, so a caller reads it after parsing,
 * and reusing a handler keeps earlier messages.
 */
package com.dalritix.st26.validation.services;

import com.dalritix.st26.validation.models.VerificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ST26ErrorHandler implements ErrorHandler {
	
	List<VerificationMessage> parsingErrorMessages = new ArrayList<VerificationMessage>();
	
	@Override
	public void error(SAXParseException e) throws SAXException {
		VerificationMessage msg = generateMsg(e, "XML_PARSER_ERROR", "XML_ERROR");
		parsingErrorMessages.add(msg);
	}
	
	/**
	 * Params hold the exception text, public id, column and line; the numbers are turned into
	 * strings, so an unknown position shows as "-1", and the public id may be null.
	 */
	private VerificationMessage generateMsg(SAXParseException e, String type, String key) {
		VerificationMessage msg = new VerificationMessage();
		msg.setKey(key);
		msg.setType(type);		
		
		HashMap<String, String> mapErrorMsg = new HashMap<String, String>();
		mapErrorMsg.put(VerificationMessage.ERROR_PARAMS_EXCEPTION, e.getMessage());
		mapErrorMsg.put(VerificationMessage.ERROR_PARAMS_ENTITY, e.getPublicId());
		mapErrorMsg.put(VerificationMessage.ERROR_PARAMS_COLUMN, String.valueOf(e.getColumnNumber()));
		mapErrorMsg.put(VerificationMessage.ERROR_PARAMS_LINE, String.valueOf(e.getLineNumber()));
		msg.setParams(mapErrorMsg);
		
		return msg;
	}

	@Override
	public void fatalError(SAXParseException e) throws SAXException {
		VerificationMessage msg = generateMsg(e, "XML_PARSER_FATALERROR", "XML_FATALERROR");
		parsingErrorMessages.add(msg);
	}

	@Override
	public void warning(SAXParseException e) throws SAXException {
		VerificationMessage msg = generateMsg(e, "XML_PARSER_WARNING", "XML_WARNING");
		parsingErrorMessages.add(msg);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<VerificationMessage> getParsingErrorMessages() {
		return parsingErrorMessages;
	}

	/**
	 * Later reports append to the list given here, so it must be non-null and modifiable.
	 */
	public void setParsingErrorMessages(List<VerificationMessage> parsingErrorMessages) {
		this.parsingErrorMessages = parsingErrorMessages;
	}
}
