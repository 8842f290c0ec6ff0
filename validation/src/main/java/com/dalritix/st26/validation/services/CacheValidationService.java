/*
 * Runs cache-based validation rules written in JavaScript inside a Nashorn engine that the
 * constructor builds from classpath resources: polyfills first, then the cache script. The
 * constructor reads the script's cacheValidationRules_str global into a JSON object that maps each
 * entity name to pairs of rule name and script function name. validate looks up the rules for one
 * entity, calls each named script function with the caller's arguments, and turns every non-null
 * result into messages through the inherited processValidationResult. The add*ToCache and
 * resetCache methods forward to script functions of the same name in the same engine, so cache
 * data filled through one instance is only visible to validate calls on that instance.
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
import java.util.ArrayList;
import java.util.List;

import javax.script.Invocable;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.openjdk.nashorn.api.scripting.NashornScriptEngine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheValidationService extends ValidationServiceAbst {
    /**
     * Refers to the same object as engine, seen through the Invocable interface; it is assigned
     * only after both scripts have been evaluated.
     */
    Invocable invocable;
    NashornScriptEngine engine;
    /**
     * Maps an entity name to an object of rule name to script function name, for example
     * {"chunks": {"r1": "fnA"}}.
     */
    JSONObject cacheValidationRules;


    Logger logger = LoggerFactory.getLogger(CacheValidationService.class);

    public CacheValidationService() {
        // The engine is looked up by name and cast, so a missing Nashorn engine fails here before
        // any resource is loaded.
        engine = (NashornScriptEngine) new ScriptEngineManager().getEngineByName("nashorn");

        try {
            // Resolves script require calls against the st26-validation classpath folder; this
            // must be enabled before eval so that requires inside the loaded scripts can be found.
            ResourceFolder rootFolder = ResourceFolder.create(getClass().getClassLoader(), "st26-validation", "UTF-8");
            Require.enable(engine, rootFolder);

            // loading polyfills
            InputStream filePolyfillsInput = getClass().getClassLoader().getResourceAsStream("st26-validation/ipo-tool/js/polyfills.js");
            // Polyfills are evaluated before the cache script so that the cache script can use
            // what they define; try-with-resources closes the reader even when eval throws.
            try (Reader fileReaderPoly = new InputStreamReader(filePolyfillsInput)) {
                engine.eval(fileReaderPoly);
            }

            // loading the cache script with its validation rules
            InputStream fileInputCache = getClass().getClassLoader().getResourceAsStream("st26-validation/st26/cache.js");
            try (Reader fileReader = new InputStreamReader(fileInputCache)) {
                engine.eval(fileReader);
            }

            invocable = engine;
            // The script value is serialized to JSON text with Jackson and parsed back as a
            // JSONObject, turning the engine's object into a plain lookup map.
            Object data = engine.get("cacheValidationRules_str");
            cacheValidationRules = new JSONObject((new ObjectMapper()).writeValueAsString(data));
        } catch (IOException | ScriptException | SecurityException e) {
            // Any load or parse failure is logged and rethrown unchecked, so construction never
            // yields a half-initialised service.
            logger.error(e.getMessage());
            throw new RuntimeException("Error initializating the cache validation Service", e);

        }
    }
    @Override
    public List<VerificationMessage> validate(String entityValidation, String propertyName, Integer position,
                                              Sequence currentSequence, List<Object> params) {
        List<VerificationMessage> msgs = new ArrayList<>();
        Object invokeResult = null;
        try {
            // If the entity has no entry, getJSONObject throws JSONException, which the catch
            // below wraps in a RuntimeException.
            JSONObject rulesForEntity = cacheValidationRules.getJSONObject(entityValidation);
            JSONArray ruleNames = rulesForEntity.names();
            // Every rule listed for the entity is run and its messages are appended to the same
            // list.
            for (int i=0; i < ruleNames.length(); i++){
                String name = ruleNames.getString(i);
                String functionName = rulesForEntity.getString(name);
                String value = "";

                logger.debug( entityValidation + " -- Key: " + name + " Value: " + functionName);

                // Special case for chunks as it always includes the parameter: sectionName
                if ("chunks".equals(entityValidation)) {
                    // The first param is kept as text to pass into the result messages; params
                    // must hold at least one element here, since an empty list makes get(0) throw
                    // and ends in the RuntimeException below.
                    value = String.valueOf(params.get(0));
                    switch(params.size()) {
                        case 0:
                            invokeResult = invocable.invokeFunction(functionName, position);
                            break;
                        case 1:
                            invokeResult = invocable.invokeFunction(functionName, position,params.get(0));
                            break;
                        case 2:
                            invokeResult = invocable.invokeFunction(functionName, position, params.get(0), params.get(1));
                            break;
                        case 3:
                            invokeResult = invocable.invokeFunction(functionName, position, params.get(0), params.get(1), params.get(2));
                            break;
                        case 4:
                            invokeResult = invocable.invokeFunction(functionName, position, params.get(0), params.get(1), params.get(2), params.get(3));
                            break;
                        case 5:
                            invokeResult = invocable.invokeFunction(functionName, position, params.get(0), params.get(1), params.get(2), params.get(3), params.get(4));
                            break;
                        // More than five params skips the call; only a warning is logged.
                        default:
                            logger.warn("Wrong size of params array (chunks rules): {}",params.size());
                    }

                    if (invokeResult!=null)
                        msgs.addAll(processValidationResult(invokeResult,propertyName,currentSequence,value));
                }
                else {
                    // Other entities pass the params as the only arguments, and value stays empty.
                    switch(params.size()) {
                        case 0:
                            invokeResult = invocable.invokeFunction(functionName);
                            break;
                        case 1:
                            invokeResult = invocable.invokeFunction(functionName, params.get(0));
                            break;
                        case 2:
                            invokeResult = invocable.invokeFunction(functionName, params.get(0), params.get(1));
                            break;
                        case 3:
                            invokeResult = invocable.invokeFunction(functionName, params.get(0), params.get(1), params.get(2));
                            break;
                        case 4:
                            invokeResult = invocable.invokeFunction(functionName,params.get(0), params.get(1), params.get(2), params.get(3));
                            break;
                        case 5:
                            invokeResult = invocable.invokeFunction(functionName,params.get(0), params.get(1), params.get(2), params.get(3), params.get(4));
                            break;
                        default:
                            logger.warn("Wrong size of params array: {}",params.size());
                    }

                    // A null script result adds no messages.
                    if (invokeResult!=null) {
                        msgs.addAll(processValidationResult(invokeResult,propertyName,currentSequence,value));
                    }
                }
            }

            return msgs;
        } catch (Exception e) {
            // Script errors, missing functions and JSON errors all reach the caller as an
            // unchecked exception after being logged.
            logger.error("Error Executing the cache validation Service", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Hands the sequence object to the script, which keeps the cached data on the engine side for
     * later rule calls.
     */
    public void addSequenceToCache(Sequence currentSequence) {
        try {
            invocable.invokeFunction("addSequenceToCache", currentSequence);
            engine.get("cacheData");
        } catch (NoSuchMethodException | ScriptException | JSONException e) {
            logger.error("Error Executing the cache method: addSequenceToCache", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Calls the script's addProjectToCache with no arguments; failures are logged and rethrown
     * unchecked.
     */
    public void addProjectToCache() {
        try {
            invocable.invokeFunction("addProjectToCache");
        } catch (NoSuchMethodException | ScriptException e) {
            logger.error("Error Executing the cache method: addProjectToCache", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Passes the sequence to the script's addChunkToCache; failures are logged with the sequence
     * and rethrown unchecked.
     */
    public void addChunkToCache(Sequence currentSequence) {
        try {
            invocable.invokeFunction("addChunkToCache", currentSequence);
        } catch (NoSuchMethodException | ScriptException e) {
            logger.error("Error Executing the cache method: addChunkToCache for sequence " + currentSequence, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Passes the feature ID and the sequence to the script's addFeatureToCache in that order.
     */
    public void addFeatureToCache(Number featureIDNumber, Sequence currentSequence) {
        try {
            invocable.invokeFunction("addFeatureToCache", featureIDNumber, currentSequence);
        } catch (NoSuchMethodException | ScriptException e) {
            logger.error("Error Executing the cache method: addFeatureToCache for featureID " +
                    featureIDNumber + " and sequence " + currentSequence, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * The argument order is qualifier ID, feature ID, then sequence, and it must match the script
     * function's parameters.
     */
    public void addQualifierToCache(Number qualifierIDNumber, Number featureIDNumber, Sequence currentSequence) {
        try {
            invocable.invokeFunction("addQualifierToCache", qualifierIDNumber,
                    featureIDNumber, currentSequence);
        } catch (NoSuchMethodException | ScriptException e) {
            logger.error("Error Executing the cache method: addQualifierToCache for qualifierIDNumber " +
                    qualifierIDNumber + ", featureIDNumber " + featureIDNumber + "  and sequence " +
                    currentSequence, e);
            throw new RuntimeException(e);
        }
    }
    /**
     * Calls the script's resetCache on the same engine, which affects cache data held for every
     * later validate call on this instance.
     */
    public void resetCache() {
        try {
            invocable.invokeFunction("resetCache");
        } catch (NoSuchMethodException | ScriptException e) {
            logger.error("Error Executing the cache method: resetCache", e);
            throw new RuntimeException(e);
        }
    }
}
