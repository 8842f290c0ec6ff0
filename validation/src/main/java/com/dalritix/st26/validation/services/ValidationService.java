/*
 * Runs JavaScript validation rules from the classpath against a Java object and gathers the
 * messages they return. The constructor loads a polyfill script and one rules script into a
 * Nashorn engine, then copies a named script global into a JSON map from entity groups to rule
 * functions. validate walks that map, reads each group's property from the first parameter, calls
 * each rule function and passes every non-null result to processValidationResult. The engine and
 * the map are built once in the constructor and after that are only read.
 */
package com.dalritix.st26.validation.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.alanger.commonjs.Require;
import com.github.alanger.commonjs.ResourceFolder;
import com.dalritix.st26.validation.models.Sequence;
import com.dalritix.st26.validation.models.VerificationMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.script.Invocable;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.openjdk.nashorn.api.scripting.NashornScriptEngine;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidationService extends ValidationServiceAbst {

	Logger logger = LoggerFactory.getLogger(ValidationService.class);

	/**
	 * Same object as engine, held through the Invocable interface so validate can call script
	 * functions by name.
	 */
	Invocable invocable;
	NashornScriptEngine engine;

	/**
	 * Maps each entity group name to an object whose entries map rule names to script function
	 * names; set once in the constructor.
	 */
	JSONObject validationRules;

	/**
	 * Name of the rules script under st26-validation/st26/, also shown in error logs.
	 */
	String filename="";

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public ValidationService(String filename, String rulesName) {
		setFilename(filename);
		engine = (NashornScriptEngine) new ScriptEngineManager().getEngineByName("nashorn");

			try {
				ResourceFolder rootFolder = ResourceFolder.create(getClass().getClassLoader(), "st26-validation", "UTF-8");
				// Require must be enabled before any script runs so that require() calls in the
				// scripts resolve against the st26-validation classpath folder.
				Require.enable(engine, rootFolder  );
				InputStream jsFileIS = getClass().getClassLoader().getResourceAsStream("st26-validation/st26/"+filename);

				logger.debug("Validation Service Initialized for: "+filename);

				InputStream polyfillJSIS = getClass().getClassLoader().getResourceAsStream("st26-validation/ipo-tool/js/polyfills.js");

				try (Reader fileReaderPoly = new InputStreamReader(polyfillJSIS);
						Reader fileReader = new InputStreamReader(jsFileIS)) {
					// Polyfills are evaluated first so that the rules script, evaluated next in
					// the same engine, can use what they define.
					engine.eval(fileReaderPoly);

					engine.eval(fileReader);
				}

				invocable = engine;

				Object data = engine.get(rulesName);
				// The rules global is a script object; a Jackson round trip through a string turns
				// it into a JSONObject that plain Java code can walk.
				validationRules = new JSONObject(new ObjectMapper().writeValueAsString(data));
			} catch (IOException | ScriptException e) {
				// Script or read failures abort construction, so no partly built service is
				// returned.
				throw new RuntimeException("Error initializating the validation Service", e );
			}
		}

	public List<VerificationMessage> validate(Sequence currentSequence, List<Object> params)  {
		List<VerificationMessage> msgs = new ArrayList<VerificationMessage>();

		if (validationRules != null && params != null) {
			try {
				JSONArray ruleEntityGroup = validationRules.names();

				// The first parameter is the object the rule paths are read from; it is also
				// passed to each rule again as its second argument.
				Object entity = params.get(0);
				for (int j = 0; j < validationRules.length(); j++) {

					String entityGroupName = ruleEntityGroup.getString(j);
					// Group names use underscores for nesting: a group named a_b_c becomes the
					// path a.b.c, which reads property c of property b of property a.
					String propertyAccesor = entityGroupName.replace("_", ".");
					Object value = null;
					try {
						value = PropertyUtils.getNestedProperty(entity, propertyAccesor);
					} catch (NestedNullException e) {
						// an intermediate property is null; value stays null
					}
					logger.debug("#######VALUE "+propertyAccesor+": "+value);

					JSONObject rulesForEntity = validationRules.getJSONObject(entityGroupName);

					JSONArray ruleNames = rulesForEntity.names();
					for (int i = 0; i < ruleNames.length(); i++) {
						String name = ruleNames.getString(i);
						// Each rule entry's value is the name of a global script function.
						String function = rulesForEntity.getString(name);

						logger.debug(entityGroupName+" -- Key: " + name + " Value: " + value);
						Object invokeResult = null;
						// Each rule gets the property value first and then the parameters in
						// order; more than five parameters logs a warning and calls no rule.
						switch (params.size()) {
						case 0:
							invokeResult =	invocable.invokeFunction(function, value);
							break;
						case 1:
							invokeResult =	invocable.invokeFunction(function, value, params.get(0));
							break;
						case 2:
							invokeResult =	invocable.invokeFunction(function, value, params.get(0), params.get(1));
							break;
						case 3:
							invokeResult =	invocable.invokeFunction(function, value, params.get(0), params.get(1), params.get(2));
							break;
						case 4:
							invokeResult =	invocable.invokeFunction(function, value, params.get(0), params.get(1), params.get(2), params.get(3));
							break;
						case 5:
							invokeResult =	invocable.invokeFunction(function, value, params.get(0), params.get(1), params.get(2), params.get(3), params.get(4));
							break;
						default:
							logger.warn("Wrong size of params array: {}", params.size());
							break;
						}
						// A null script result gives nothing to process for this rule.
						if (invokeResult!=null) {
							msgs.addAll(processValidationResult(invokeResult, propertyAccesor, currentSequence, value));
						}
					}
				}
				logger.debug("####################RESULT: " + msgs);
			} catch (ScriptException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				logger.error("Error Executing the validation Service for "+getFilename(),e);
				throw new RuntimeException(e);
			}
		}
		// Empty when no rules were loaded or params is null.
		return msgs;
	}

}
