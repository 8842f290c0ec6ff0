package com.dalritix.st26.validation.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalritix.st26.validation.models.Sequence;
import com.dalritix.st26.validation.models.VerificationMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidationServiceAbst {

	Logger logger = LoggerFactory.getLogger(ValidationServiceAbst.class);

	protected Gson gson = new Gson();

	/**
	 * Turns one script result into messages. Returns null when invokeResult is null or the
	 * result cannot be serialised or parsed. A parse error partway through returns the messages
	 * collected so far.
	 */
	protected Collection<VerificationMessage> processValidationResult(Object invokeResult, String propertyAccesor,
			Sequence currentSequence, Object value) {
		List<VerificationMessage> msgs = null;
		if (invokeResult != null) {
			try {
				String jsonStr = new ObjectMapper().writeValueAsString(invokeResult);
				JSONObject jsonO = new JSONObject(jsonStr);
				logger.debug("jsonO: " + jsonO);
				msgs = new ArrayList<VerificationMessage>();
				// array-like result keyed "0", "1", ...: one message per entry
				if (jsonO.has("0")) {
					// Keys must run from "0" to length-1 with no gaps. A missing index throws
					// JSONException, which ends collection.
					for (int i = 0; i < jsonO.length(); i++) {
						String child = jsonO.getJSONObject(String.valueOf(i)).toString();
						msgs.add(mapJSONtoObject(child, propertyAccesor, currentSequence, value));
					}
				} else if (!jsonO.isEmpty()) {
					msgs.add(mapJSONtoObject(jsonStr, propertyAccesor, currentSequence, value));
				}
			}catch (JSONException | JsonProcessingException e) {
				e.printStackTrace();
			}
		}
		return msgs;
	}

	/**
	 * Runs the rules of one entity group. Only a service that keeps such groups has rules to run,
	 * so here the result is always empty.
	 */
	public List<VerificationMessage> validate(String entityValidation, String propertyName, Integer position,
			Sequence currentSequence, List<Object> params) {
		return new ArrayList<VerificationMessage>();
	}

	private VerificationMessage mapJSONtoObject(String jsonStr, String propertyAccesor, Sequence currentSequence, Object value) {
		VerificationMessage vm = new VerificationMessage();
		// If the JSON does not parse, vm stays a blank message and is still filled in below.
		try {
			vm = gson.fromJson(jsonStr, VerificationMessage.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		// A message without its own report value gets the checked property's value. JSON types
		// become JSON text, other objects use toString(), and null becomes "".
		if (vm.getReportValue() == null) {
			if (value == null) {
				vm.setReportValue("");
			} else {
				if (value instanceof JSONObject) {
					vm.setReportValue(value.toString());
				} else if (value instanceof org.json.simple.JSONObject) {
					vm.setReportValue(((org.json.simple.JSONObject) value).toJSONString());
				} else if (value instanceof JSONArray) {
					vm.setReportValue(((JSONArray) value).toJSONString());
				} else if (value instanceof org.json.JSONArray) {
					vm.setReportValue(value.toString());
				} else {
					logger.debug("Value not a Json Object: " + value.toString() + ". Class:" + value.getClass());
					vm.setReportValue(value.toString());
				}
			}
		}

		// A non-empty sequence ID carried on the message wins. Otherwise the current sequence's ID
		// is used, or "" if there is none.
		if (vm.getSequenceIDNumber() == null || "".equals(vm.getSequenceIDNumber())) {
			if (currentSequence != null && currentSequence.getSequenceIDNumber() != null) {
				vm.setDetectedSequence(currentSequence.getSequenceIDNumber());
			} else {
				vm.setDetectedSequence("");
			}
		}else {
			vm.setDetectedSequence(vm.getSequenceIDNumber());
		}

		if (propertyAccesor!=null) {
			vm.setDataElement(DataSourceServiceImpl.getPropertyNameKey(propertyAccesor));
		}

		if (vm.getKey()!=null) {
			vm.setLocmessage(DataSourceServiceImpl.getLocalizedMsg(vm.getKey(), vm.getParams()));
		}
		return vm;
	}



}
