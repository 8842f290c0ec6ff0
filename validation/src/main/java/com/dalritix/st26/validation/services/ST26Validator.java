package com.dalritix.st26.validation.services;

import com.dalritix.st26.validation.models.VerificationMessage;
import com.dalritix.st26.validation.models.VerificationReport;
import com.dalritix.st26.validation.monitor.ThreadAttributes;

import java.io.CharConversionException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.FilenameUtils;
import org.apache.xml.resolver.tools.CatalogResolver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ST26Validator {

    Logger logger = LoggerFactory.getLogger(ST26Validator.class);

    /**
     * Initialize validation resources such as messages, default country, date patterns, etc from properties files
     * using the given locale
     *
     * @param customConfigBasePath {@code String} path to folder where properties files reside
     */
    public static void initValidator(String customConfigBasePath, String locale){
        // Loads the properties files that DataSourceServiceImpl reads messages and localized texts
        // from.
        DataSourceServiceImpl.init(customConfigBasePath, locale);
    }

    /**
     * Initialize validation resources such as messages, default country, date patterns, etc from properties files
     * using default locale
     *
     * @param customConfigBasePath {@code String} path to folder where properties files reside
     */
    public static void initValidator(String customConfigBasePath){
        // A null locale selects the default locale.
        DataSourceServiceImpl.init(customConfigBasePath, null);
    }

    /**
     * Validate XML with ST.26 schema and cast violations as {@code VerificationMessage}s<br/><br/>
     *
     * Thrown exception: {@code IllegalArgumentException} - Invalid <i>filepath</i> supplied
     * @param filepath {@code String} path to <b>ST.26</b> XML
     * @return {@link VerificationReport} which contains all violations as {@code VerificationMessage}s
     */
    public VerificationReport validateFormalityST26(String filepath) throws IOException {
        // Schema validation only. The rules handler is not attached, so the full validation
        // messages stay unset.
        return validateST26(filepath, true, false);
    }

    /**
     * Validate XML with ST.26 schema and cast violations as {@code VerificationMessage}s<br/>
     * Only load XML, not validate business rules <br/><br/>
     *
     * Thrown exception: {@code IllegalArgumentException} - Invalid <i>filepath</i> supplied
     * @param filepath {@code String} path to <b>ST.26</b> XML
     * @return {@link VerificationReport} which contains all violations as {@code VerificationMessage}s parsing XML
     */
    public VerificationReport validateXMLCompliance(String filepath) throws IOException {
        // Non-validating parse, so only well-formedness errors are reported.
        return validateST26(filepath, false, false);
    }

    /**
     * Validate the ST.26 compliance with Standard Rules<br/><br/>
     *
     * Thrown exception: {@code IllegalArgumentException} - Invalid <i>filepath</i> supplied
     * @param filepath {@code String} The absolute path to ST26 file
     * @return {@link VerificationReport} which contains all violations as {@code VerificationMessage}s
     */
    public VerificationReport validateST26Full(String filepath) throws IOException {
        // Schema validation plus the rules handler.
        return validateST26(filepath, true, true);
    }

    /**
     * Validate the ST.26 document XML
     *
     * Executed by:
     * <UL>
     *     <li>{@link #validateFormalityST26}</li>
     *     <li>{@link #validateXMLCompliance}</li>
     *     <li>{@link #validateST26Full}</li>
     * </UL>
     *
     * @param filepath {@code String} Path of XML document in File System
     * @param formalValidation {@code boolean} XML ST.26 Schema compliance
     * @param fullValidation {@code boolean} Standard Rules
     * @return {@link VerificationReport} which contains all Formality Violations and Standard Rule violations
     * @throws FileNotFoundException
     * @throws IOException
     */
    public VerificationReport validateST26(String filepath, boolean formalValidation, boolean fullValidation)
            throws FileNotFoundException, IOException {

        // Bad paths are rejected before any monitoring attribute is set.
        if(filepath == null) {
            throw new IllegalArgumentException("filepath must not be null");
        }

        File st26 = new File(filepath);
        if(!st26.exists() || !st26.isFile()) {
            throw new IllegalArgumentException(filepath+ "does not exist or not a file");
        }

        // Thread attributes for monitoring
        ThreadAttributes.set(ThreadAttributes.FILE, filepath);
        // The status stays "running" when parsing fails, because "finished" is only set on
        // success.
        ThreadAttributes.set(ThreadAttributes.STATUS, "running");
        logger.info("Validation requested [formalValidation:"+formalValidation+", fullValidation:"+fullValidation+"]for: "+ filepath);
        VerificationReport report = new VerificationReport();
        report.setSourceFileName(FilenameUtils.getName(filepath));

        // A new factory and parser are created per call, so separate calls share no parser state.
        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        FileInputStream fis = null;

        try {
            // Set a CatalogResolver in order not download XSD from network
            CatalogResolver cr = new CatalogResolver();
            // Set schema validation
            saxParserFactory.setValidating(formalValidation || fullValidation);
            SAXParser saxParser = saxParserFactory.newSAXParser();
            XMLReader reader = saxParser.getXMLReader();

            // The handler is always created, but it only receives events in full mode.
            ST26ParserXMLRulesHandler handler = new ST26ParserXMLRulesHandler();
            // Character references are not reported as entities; built-in entity references are
            reader.setFeature("http://apache.org/xml/features/scanner/notify-char-refs", false);
            // Built-in references such as &amp; must reach startEntity, or every escaped reserved
            // character would be flagged. Character references such as &#38; raise no entity
            // event, so the "&" they produce is reported.
            reader.setFeature("http://apache.org/xml/features/scanner/notify-builtin-refs", true);
            // External entities declared in the document are not resolved
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // Declared external entities are left unresolved and contribute no text.
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            // The catalogs are set to avoid downloading the XSD; the parser reads it locally
            reader.setEntityResolver(cr);

            // If mode full is enabled then execute content handler
            if(fullValidation) {
                // The lexical handler is what delivers startEntity and endEntity. Without it,
                // reserved character checks see no entity context.
                reader.setContentHandler(handler);
                reader.setProperty("http://xml.org/sax/properties/lexical-handler",handler);
            }
            // This collects parser warnings, errors and fatal errors as the formality messages.
            ST26ErrorHandler errorHandler = new ST26ErrorHandler();
            // Set error handle to capture > fatal and errors > warnings
            reader.setErrorHandler(errorHandler);
            // Start parsing the document
            fis = new FileInputStream(st26);
            InputSource is = new InputSource(fis);
            // Both the schema check and the rules handler run in this single pass over the file.
            reader.parse(is);
            // Set the Formality errors to report
            report.setFormalityValidationMsgs(errorHandler.getParsingErrorMessages());
            // Set the full validation errors to report
            report.setFullValidationMsgs(handler.getVerificationMessages());

            logger.info("Validation ended [formalValidation:"+formalValidation+", fullValidation:"+fullValidation+"]for: "+ filepath);
            ThreadAttributes.set(ThreadAttributes.STATUS, "finished");
        } catch (ParserConfigurationException | SAXException | FileNotFoundException | CharConversionException e) {
            // Messages collected before the failure are discarded, and the report carries one
            // fatal message. A RuntimeException from the handler is not among these types, so it
            // reaches the caller after the stream is closed.
            logger.error(e.getMessage());
            VerificationMessage msg = new VerificationMessage();
            msg.setKey(VerificationMessage.XML_KEY_FATALERROR);
            msg.setType(VerificationMessage.XML_TYPE_FATALERROR);
            HashMap<String, String> mapErrorMesg = new HashMap<>();
            mapErrorMesg.put(VerificationMessage.ERROR_PARAMS_EXCEPTION, e.getMessage());
            msg.setParams(mapErrorMesg);
            report.getFormalityValidationMsgs().add(msg);
            return report;
        } finally {
            // Close resources
            if(fis != null)
                fis.close();
        }
        // Reached only after a successful parse.
        return report;
    }
}
