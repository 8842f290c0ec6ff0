/*
 * Builds a project, sequence, feature and qualifier object graph from ST.26 XML while it is parsed
 * with SAX, and runs rule checks as each part of the graph is completed, collecting every finding
 * as a VerificationMessage. startElement pushes the tag onto a stack, creates the matching object,
 * and copies mapped attributes onto it. characters accumulates text or, inside a sequence's
 * residues, sends each chunk to the cache checks. endElement writes the text, attaches the
 * finished object, and runs its validations. startDocument must come first, because it creates the
 * stack, the message list and the services. startEntity and endEntity share currentEntity with the
 * reserved-character check.
 */
package com.dalritix.st26.validation.services;

import com.dalritix.st26.validation.models.ApplicantName;
import com.dalritix.st26.validation.models.ApplicationIdentification;
import com.dalritix.st26.validation.models.EarliestPriorityApplicationIdentification;
import com.dalritix.st26.validation.models.Feature;
import com.dalritix.st26.validation.models.InventionTitle;
import com.dalritix.st26.validation.models.InventorName;
import com.dalritix.st26.validation.models.Project;
import com.dalritix.st26.validation.models.Qualifier;
import com.dalritix.st26.validation.models.Sequence;
import com.dalritix.st26.validation.models.VerificationMessage;
import com.dalritix.st26.validation.monitor.ThreadAttributes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;
import org.xml.sax.ext.LexicalHandler;

/**
 * Implementation of {@link LexicalHandler} that applies validation rules and collects error messages while parsing the XML.
 *
 */
public class ST26ParserXMLRulesHandler extends DefaultHandler2 implements LexicalHandler{

	Logger logger = LoggerFactory.getLogger(ST26ParserXMLRulesHandler.class);

	/**
	 * Objects being built for the currently open elements. preProcessTag creates them, setField
	 * fills them through property paths that start at the public getters, and postProcessTag
	 * attaches or clears them.
	 */
	Project currentProject;
	InventionTitle currentInventionTitle;
	Sequence currentSequence;
	Feature currentFeature;
	Qualifier currentQualifier;

	/**
	 * Name of the entity reported by startEntity, such as "amp", until its text ends. It lets
	 * exactly the one matching reserved character that the reference produces count as escaped.
	 */
	String currentEntity;

	/**
	 * Created in startDocument and appended to by every check. The caller reads it through
	 * getVerificationMessages once the parse ends.
	 */
	List<VerificationMessage> verificationMessages;

	private ValidationService projectValidationService;
	/**
	 * Looks up the mapping rule for a dotted tag path built by getStackTags, giving attribute and
	 * text targets as bean property paths.
	 */
	RulesXmlST26 rules;
	/**
	 * Holds only the text seen since the last element start or end, because both startElement and
	 * endElement reset it.
	 */
	private String currentValue;
	/**
	 * Names of the open elements, with the root at the bottom. getStackTags joins them with dots
	 * to build the mapping and rule key.
	 */
	private Stack<String> tagStack;

	private CacheValidationService cacheValidationService;
	private ValidationService sequenceValidationService;
	private ValidationService qualifierValidationService;
	private ValidationService featureValidationService;
	/**
	 * Incremented at each SequenceData end and compared with the declared total in
	 * launchProjectValidations.
	 */
	private int totalSequences = 0;
	/**
	 * Counts the characters calls inside the current INSDSeq_sequence. initSequence resets it, and
	 * its value decides where the chunk cache entry is added.
	 */
	private int chunksCurrentSequence = 0;

	// Reserved characters mapped with XML entities
	Map<String, String> reservedChars = null;
	// Regex expression for matching reserved characters
	Pattern pattern = null;

	/**
	 * Rebuilds all per-document state, so every other callback depends on this one having run.
	 */
	@Override
	public void startDocument() throws SAXException {
		logger.debug("startDocument");
		tagStack = new Stack<>();
		verificationMessages = new ArrayList<>();

		cacheValidationService = new CacheValidationService();
		projectValidationService = ValidationServiceFactory.getValidationService("project.js", "xmlProjectValidationRules_str");
		sequenceValidationService = ValidationServiceFactory.getValidationService("sequence.js", "xmlSequenceValidationRules_str");
		featureValidationService = ValidationServiceFactory.getValidationService("feature.js", "xmlFeatureValidationRules_str");
		qualifierValidationService = ValidationServiceFactory.getValidationService("qualifier.js", "xmlQualifierValidationRules_str");

		rules = new RulesXmlST26();
	}

	/**
	 * With builtin-ref notification on, the parser calls this just before the text that a
	 * reference such as &amp; produces.
	 */
	@Override
	public void startEntity(String entity) throws SAXException {
		logger.debug("startEntity {}", entity);
		// The text the reference produces comes next, so the entity covers it
		currentEntity = entity;
	}

	@Override
	public void endEntity(String entity) throws SAXException {
		logger.debug("endEntity {}", entity);
		// The reference's text is over
		currentEntity = null;
	}

	/**
	 * The tag is pushed before the key is built, so the key includes this element.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		logger.debug("startElement: uri:{} localName:{} qName: {} attributes: {}", uri, localName, qName, attributes);
		// Push tag in the stack
		tagStack.push(qName);

		// The target object must exist before mapped attributes are written into it, for example a
		// Qualifier at INSDQualifier.
		preProcessTag(qName);
		currentValue = null;
		String elementKetForMapping = getStackTags();
		try {
			RulesXmlST26.MappingRule mappingRule = rules.getMappingRule(elementKetForMapping);
			if(mappingRule != null) {
				Map<String, String> attributesMapping = mappingRule.getAttributesMapping();

				// Each mapped attribute that is actually present is copied. Absent attributes
				// leave the property untouched.
				if(attributesMapping != null && attributes != null) {
					for(String attrKey: attributesMapping.keySet()) {
						String attrMap = attributesMapping.get(attrKey);
						String value = attributes.getValue(attrKey);
						if(value != null && attrMap != null) {
							setField(attrMap,value);
						}
					}
				}
			}

			// We found a sequence: add the sequence to the case cache
			if("ST26SequenceListing.SequenceData.INSDSeq.INSDSeq_sequence".equals(getStackTags())) {	
				// At this point currentSequence already holds the attributes mapped so far, and it
				// is registered before any residue text arrives. totalSequences counts only the
				// sequences already completed.
				logger.debug("Starting sequence: {}", currentSequence.sequenceIDNumber);
				cacheValidationService.addSequenceToCache(currentSequence);
				ThreadAttributes.set(ThreadAttributes.SEQUENCE, currentSequence.sequenceIDNumber);
				ThreadAttributes.set(ThreadAttributes.SEQUENCES_PROCESSED, String.valueOf(totalSequences));
			}
				
		} catch(Exception e) {
			// Failures here are only logged, so the parse goes on. endElement rethrows instead.
			logger.error(e.getMessage());
		}
	}

	/**
	 * Maps each of the five reserved characters to its built-in entity name. The single
	 * character-class regex finds any of them.
	 */
	public ST26ParserXMLRulesHandler() {
		// Init map of reserved chars with its entities
		if(reservedChars == null) {
			// Init map of reserved chars with its entities
			reservedChars = new HashMap<>();
			reservedChars.put("'", "apos");
			reservedChars.put("\"", "quot");
			reservedChars.put("&", "amp");
			reservedChars.put("<", "lt");
			reservedChars.put(">", "gt");
			// Init regex expression to match XML
			String regexReservedChars = "['&<>\"]";
			pattern = Pattern.compile(regexReservedChars);
		}
	}

	/**
	 * Runs while the closing tag is still on the stack, so the key matches the one used at the
	 * element's start.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		logger.debug("endElement: uri:{} localName:{} qName: {}", uri, localName, qName);

		try {
			String elementKetForMapping = getStackTags();
			RulesXmlST26.MappingRule mappingRule = rules.getMappingRule(elementKetForMapping);
			if(mappingRule != null) {
				String charMapping = mappingRule.getCharMapping();
				if(charMapping != null && currentValue != null) {
					setField(charMapping, currentValue);
				}
			}

			postProcessTag(qName);

		} catch (Exception e) {
			// Wrapping the failure in a RuntimeException stops the parse and reports the dotted
			// path of the failing element.
			throw new RuntimeException("Error processing element: " + getStackTags(), e);

		} finally {
			// Pop the tag from the stack
			tagStack.pop();
			// Reset the value to the next field
			currentValue = null;
		}
	}

	/**
	 * SAX may split one text node across several calls, so each chunk is checked and handled on
	 * its own.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		logger.debug("chunk: {}, offset: {}, length: {}", Arrays.copyOfRange(ch, start, start + length), start, length);
		// Only the slice from start to start+length belongs to this event.
		String charsValue = ch != null? String.valueOf(Arrays.copyOfRange(ch, start, start + length)) : null;

		// Corner case: chars coming with null
		if(charsValue == null) {
			return;
		}

		// Remove LF (line feed) and CR (carriage return)
		charsValue = charsValue.replaceAll("\\r\\n|\\r|\\n", "");

		// Check reserved chars
		List<VerificationMessage> listMsgs = checksReservedChars(charsValue);
		// A null result means no unescaped reserved characters were found.
		if(listMsgs != null ) {
			verificationMessages.addAll(listMsgs);			
		}

		// Sequence chunks (XPath:/ST26SequenceListing/SequenceData/INSDSeq/INSDSeq_sequence/) go to the cache, other text is accumulated
		if("ST26SequenceListing.SequenceData.INSDSeq.INSDSeq_sequence".equals(getStackTags())) {	
			// Incremented once per call, not per residue.
			chunksCurrentSequence++;
			// Here verify how is the value and if is a skipped sequence or not
			// Skipped sequence -> sequence value == 000 
			if("000".equals(charsValue)) {
				// Each chunk overwrites the flag, so the last chunk decides. Only a chunk that is
				// exactly "000" counts, and "0001" does not.
				currentSequence.setSkippedIndicator(true);
			} else {
				currentSequence.setSkippedIndicator(false);
			}			
			// Add chunk to chunk cache
			// Add sequence to case cache
			if(chunksCurrentSequence == 1) {
				// Only the first chunk registers the chunk cache entry. postProcessTag covers a
				// sequence with zero chunks.
				cacheValidationService.addChunkToCache(currentSequence);
			}
			// Each chunk is validated with its own length, after line breaks are removed. For
			// example, "AC\nGT" is counted as 4.
			verificationMessages.addAll(cacheValidationService.validate("chunks", "INSDSeqSequence", charsValue.length(),
					currentSequence, Arrays.asList(charsValue, currentSequence)));
		} else {
			// Other text is appended across calls and applied as the element's text mapping at
			// endElement.
			if(currentValue == null)
				currentValue = "";

			currentValue = new StringBuilder(currentValue).append(charsValue).toString();
		}
	}

	/**
	 * Check invalid characters in xs:token fields
	 * 
	 * @param value
	 * @return
	 */
	List<VerificationMessage>  checksReservedChars(String value) {
		// Returns null rather than an empty list when there is nothing to report.
		if(value == null || value.isEmpty()) {
			return null;
		}
		List<VerificationMessage> listMsgs = new ArrayList<>();
		// Create matcher to apply the regex expression
		Matcher matcher = pattern.matcher(value);
		// Loop if found a match and check if a XML entity
		while(matcher.find()) {
			// A match is accepted only when it equals the character produced by the entity in
			// effect. For &amp;, startEntity("amp") runs, then "&" arrives and maps to "amp", so
			// no message is raised. The entity is then cleared, so a second "&" in the same text
			// is reported. Raw text such as say "x" gives two messages, each with entity &quot;.
			String match = matcher.group();
			String entity = reservedChars.get(match);
			// If the current entity context != match found then is invalid character
			if(currentEntity == null || currentEntity.isEmpty()
					|| !currentEntity.equals(reservedChars.get(match))) {
				// Error message for invalid char
				VerificationMessage vm = new VerificationMessage();
				vm.setKey("X_FEATURE_KEY_INVALID_CHAR");
				vm.setType("ERROR");
				vm.setParams(new HashMap<String, String>() {
					private static final long serialVersionUID = 1L;
					{
						put("reservedchar", match);
						// For example "&" yields "&amp;".
						put("entity", "&"+entity+";");
					}
				});
				// The data element is resolved from the current tag path, which ties the message
				// to the field being parsed.
				vm.setDataElement(DataSourceServiceImpl.getPropertyNameKey(getStackTags()));
				vm.setLocmessage(DataSourceServiceImpl.getLocalizedMsg(vm.getKey(), vm.getParams()));
				listMsgs.add(vm);
			} 
			// If entity == current context then reset current context to null
			else {
				if(this.currentEntity.equals(reservedChars.get(match))) {
					currentEntity = null;
				}
			}
		}
		// Returns null when every match was covered by the current entity.
		return listMsgs.isEmpty() ? null : listMsgs;
	}

	/**
	 * Check invalid characters
	 * 
	 * @param value
	 * @return
	 */
	boolean containsReserverChars(String value) {
		// Applies the same acceptance test as checksReservedChars, but stops at the first
		// unescaped match. It builds no message and leaves currentEntity as it is.
		if(value == null || value.isEmpty()) {
			return false;
		}
		Matcher matcher = pattern.matcher(value);
		while(matcher.find()) {
			String match = matcher.group();
			if(currentEntity == null || currentEntity.isEmpty()
					|| !currentEntity.equals(reservedChars.get(match))) {
				return true;
			} 
		}
		return false;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * PropertyUtils resolves dotted nested paths against this handler through its getters and
	 * setters. It throws when a path segment is unknown or an intermediate object is null.
	 */
	public <T> void setField(String fieldAccessor, T value) throws Exception {
		PropertyUtils.setProperty(this, fieldAccessor, value);
	}

	/**
	 * Switches on the bare tag name, not the path. InventorName and ApplicantName need
	 * currentProject, which the root element creates.
	 */
	private void preProcessTag(String tag) {
		switch (tag) {
		case "ST26SequenceListing":
		{
			initProject();
			break;
		}
		case "SequenceData":
		{
			initSequence();
			break;
		}
		case "INSDFeature":
		{
			initFeature();
			break;
		}
		case "INSDFeature_quals":
		{
			initFeatureQuals();
			break;
		}
		case "INSDQualifier":
		{
			initQualifier();
			break;
		}
		case "InventionTitle":
		{
			initInventionTitle();
			break;
		}
		case "InventorName":
		{
			currentProject.setInventorName(new InventorName());
			break;
		}
		case "ApplicantName":
		{
			currentProject.setApplicantName(new ApplicantName());
			break;
		}
		}
	}

	/**
	 * Every new project starts with empty identification objects and an empty title list, and is
	 * registered in the cache.
	 */
	private void initProject() {

		this.currentProject = new Project();
		this.currentProject.setEarliestPriorityApplicationIdentification(new EarliestPriorityApplicationIdentification());
		this.currentProject.setApplicationIdentification(new ApplicationIdentification());			
		this.currentProject.setInventionTitleBag(new ArrayList<>());

		// Init cache for this project
		cacheValidationService.addProjectToCache();

	}

	private void initInventionTitle() {
		this.currentInventionTitle = new InventionTitle();
	}

	private void initQualifier() {
		this.currentQualifier = new Qualifier();
	}

	/**
	 * The chunk counter is reset here because SequenceData opens before its INSDSeq_sequence.
	 */
	private void initSequence() {
		this.currentSequence = new Sequence();
		this.currentSequence.featureTable= new ArrayList<>();

		// init chunks 
		this.chunksCurrentSequence = 0;
	}

	private void initFeature() {
		this.currentFeature = new Feature();
	}

	/**
	 * Needs the currentFeature created by the enclosing INSDFeature. An element without qualifiers
	 * leaves the list empty, which postProcessFeature reports.
	 */
	private void initFeatureQuals() {
		this.currentFeature.featureQuals = new ArrayList<>();
	}

	/**
	 * Switches on the bare tag name. Attaches completed objects to their parent and starts the
	 * validations for completed levels.
	 */
	private void postProcessTag(String tag) {
		switch (tag) {
		case "ST26SequenceListing":
		{
			// Project-level rules run only at the root end, once every sequence has been counted.
			launchProjectValidations();
			if(logger.isDebugEnabled()) {
				logger.debug(currentProject.toString());
			}
			break;
		}
		case "InventionTitle":
		{
			if(currentInventionTitle!=null) {
				currentProject.inventionTitleBag.add(currentInventionTitle);
			}
			break;
		}
		// A sequence with no text has not been added to the chunk cache by characters, so it is
		// added here.
		case "INSDSeq_sequence":
		{
			// If there is no chunks the current value is the sequence
			// Sequences with chunks were already added; sequences without chunks are added here
			if(chunksCurrentSequence == 0) {
				// Add chunk to chunk cache
				// Add sequence to case cache
				cacheValidationService.addChunkToCache(currentSequence);
			}
			break;
		}
		case "SequenceData":
		{
			// The count is taken before validation. currentSequence is cleared afterwards so that
			// the next SequenceData starts fresh.
			this.totalSequences++;
			postProcessSequence();
			if(logger.isDebugEnabled()) {
				logger.debug(currentSequence.toString());
			}
			currentSequence = null;
			break;
		}
		// The feature is attached to its sequence before its empty-qualifier check, then cleared.
		case "INSDFeature":
		{
			if(currentFeature!=null) {
				currentSequence.featureTable.add(currentFeature);
			}
			postProcessFeature();
			currentFeature=null;
			break;
		}
		case "INSDQualifier":
		{
			// A qualifier outside a feature is dropped. A missing list is created on demand.
			if(currentFeature != null && currentQualifier != null) {
				if(currentFeature.featureQuals == null) {
					currentFeature.featureQuals = new ArrayList<Qualifier>();
				}
				currentFeature.featureQuals.add(currentQualifier);
			}
			currentQualifier = null;
			break;
		}
		// Every occurrence of this element raises its own error. As the last case, it needs no
		// break.
		case "INSDSeq_other-seqids":
		{
			VerificationMessage vm = new VerificationMessage();
			vm.setKey("X_INSDSEQ_OTHER-SEQIDS_FOUND");
			vm.setType("ERROR");
			vm.setDataElement("PROPERTY_NAMES.SEQUENCE_DATA_BAG");
			vm.setLocmessage(DataSourceServiceImpl.getLocalizedMsg(vm.getKey(), vm.getParams()));
			verificationMessages.add(vm);
		}

		}
	}

	/**
	 * Declared total missing gives X_SEQUENCE_TOTAL_QUANTITY_MISSING. A value of "3" with 2
	 * sequences parsed gives X_SEQUENCE_TOTAL_QUANTITY_VALUE with report value 3. A value of "0"
	 * or "abc" gives X_SEQUENCE_TOTAL_QUANTITY_POS_INTEGER.
	 */
	private void launchProjectValidations() {
		logger.debug("launchProjectValidations");
		if(currentProject!=null && currentProject.getTotalSequences() == null) {
			VerificationMessage vm = new VerificationMessage();
			vm.setKey("X_SEQUENCE_TOTAL_QUANTITY_MISSING");
			vm.setType("ERROR");
			vm.setLocmessage(DataSourceServiceImpl.getLocalizedMsg(vm.getKey(), vm.getParams()));
			verificationMessages.add(vm);
		}

		if(currentProject!=null && currentProject.getTotalSequences() != null) {

			// -1 stays only when parsing fails, and the flag already routes that case to the
			// positive-integer error.
			int totalSequencesinXML = -1;
			// Total sequences in XML is a number?
			boolean totalSequencesIsNumber = true;
			try {
				totalSequencesinXML = Integer.parseInt(currentProject.getTotalSequences());
			} catch(NumberFormatException e) {
				totalSequencesIsNumber = false;
			}

			if(totalSequencesIsNumber && totalSequencesinXML > 0) {
				if(totalSequencesinXML != this.totalSequences) {
					VerificationMessage vm = new VerificationMessage();
					vm.setDataElement("PROPERTY_NAMES.SEQUENCE_TOTAL_QUANTITY");
					vm.setKey("X_SEQUENCE_TOTAL_QUANTITY_VALUE");
					vm.setType("ERROR");
					vm.setLocmessage(DataSourceServiceImpl.getLocalizedMsg(vm.getKey(), vm.getParams()));
					vm.setReportValue(String.valueOf(totalSequencesinXML));
					vm.setParams(new HashMap<String, String>() {
						private static final long serialVersionUID = 1L;
						{
							put("line", null);
						}
					});
					verificationMessages.add(vm);
				}
			} else {
				VerificationMessage vm = new VerificationMessage();
				vm.setKey("X_SEQUENCE_TOTAL_QUANTITY_POS_INTEGER");
				vm.setDataElement("PROPERTY_NAMES.SEQUENCE_TOTAL_QUANTITY");
				vm.setType("ERROR");
				vm.setLocmessage(DataSourceServiceImpl.getLocalizedMsg(vm.getKey(), vm.getParams()));
				vm.setReportValue(String.valueOf(currentProject.getTotalSequences()));
				vm.setParams(new HashMap<String, String>() {
					private static final long serialVersionUID = 1L;
					{
						put("line", null);
					}
				});
				verificationMessages.add(vm);
			}
		}

		// currentSequence is normally null here, since each SequenceData end clears it. The cache
		// is reset afterwards, so these final checks must run first.
		verificationMessages.addAll(cacheValidationService.validate("finally_sequences", "sequenceDataBag",
				null, currentSequence, new ArrayList<>()));
		verificationMessages.addAll(projectValidationService.validate(currentSequence, Arrays.asList(currentProject)));
		cacheValidationService.resetCache();
	}

	/**
	 * Reports only a qualifier list that is present but empty. A feature without INSDFeature_quals
	 * has a null list and is not reported.
	 */
	private void postProcessFeature() {
		// Report a feature whose qualifier list is present but empty
		if(currentFeature != null && currentFeature.featureQuals !=null) {
			if(currentFeature.featureQuals.isEmpty()) {
				VerificationMessage vm = new VerificationMessage();
				vm.setKey("X_FEATURE_QUALS_EMPTY");
				vm.setType("ERROR");
				vm.setDetectedSequence(currentSequence.sequenceIDNumber);
				vm.setLocmessage(DataSourceServiceImpl.getLocalizedMsg(vm.getKey(), vm.getParams()));
				verificationMessages.add(vm);
			}
		}
	}

	/**
	 * Runs the sequence-level checks, then the final chunk checks, then each feature and its
	 * qualifiers, then the final feature checks.
	 */
	private void postProcessSequence() {
		logger.debug("postProcessSequence: {}", currentSequence);	
		verificationMessages.addAll(cacheValidationService.validate("sequences", "sequenceDataBag",
				null, currentSequence, Arrays.asList(currentSequence, currentProject)));
		verificationMessages.addAll(sequenceValidationService.validate(currentSequence, Arrays.asList(currentSequence, currentProject)));
		// Validate chunk
		verificationMessages.addAll(cacheValidationService.validate("finally_chunks", "INSDSeqSequence",
				null, currentSequence, Arrays.asList(currentSequence, currentProject)));
		// Validations at feature level by sequence
		List<Feature> features = currentSequence.getFeatureTable();
		// The cache is told the feature index before that feature is validated, so the cache
		// checks see the right position.
		for(int i = 0; i < features.size(); i++) {
			cacheValidationService.addFeatureToCache(i, currentSequence);
			Feature feature = currentSequence.getFeatureTable().get(i);
			// Validations at feature table level
			verificationMessages.addAll(cacheValidationService.validate("features", "featureTable",
					null, currentSequence, Arrays.asList(feature.featureIDNumber, feature, currentSequence, currentProject)));
			verificationMessages.addAll(featureValidationService.validate(currentSequence, Arrays.asList(feature, currentSequence, currentProject)));

			// Validate qualifiers
			if(feature.getFeatureQuals() != null) {
				for(int j = 0; j < feature.getFeatureQuals().size(); j++) {
					Qualifier qualifier = feature.getFeatureQuals().get(j);
					// The qualifier index j and its feature index i are registered before the
					// qualifier rules run.
					cacheValidationService.addQualifierToCache(j, i, currentSequence);
					verificationMessages.addAll(cacheValidationService.validate("qualifiers", "featureLocation",
							null, currentSequence, Arrays.asList(qualifier, feature, currentSequence, currentProject)));
					verificationMessages.addAll(qualifierValidationService.validate(currentSequence, Arrays.asList(qualifier, feature, currentSequence, currentProject)));
				}
			}
		}
		verificationMessages.addAll(cacheValidationService.validate("finally_features", "featureTable",
				null, currentSequence, Arrays.asList(currentSequence, currentProject)));
	}

	/**
	 * Stack iteration goes from bottom to top. For example, [ST26SequenceListing, SequenceData,
	 * INSDSeq] gives "ST26SequenceListing.SequenceData.INSDSeq". An empty or null stack gives "".
	 */
	public String getStackTags() {
		String text="";
		if(tagStack!=null) {
			for(String s:tagStack) {
				text +=   s + ".";
			}				
			if (text!=null && text.length()>0 && text.charAt(text.length() - 1)=='.') {
				text = text.substring(0, text.length() - 1);
			}	
		}
		return text;
	}

	/**
	 * These accessors are the roots of the property paths that setField follows, for example
	 * through getCurrentSequence.
	 */
	public Project getCurrentProject() {
		return currentProject;
	}

	public void setCurrentProject(Project currentProject) {
		this.currentProject = currentProject;
	}

	public InventionTitle getCurrentInventionTitle() {
		return currentInventionTitle;
	}

	public void setCurrentInventionTitle(InventionTitle currentInventionTitle) {
		this.currentInventionTitle = currentInventionTitle;
	}

	public Sequence getCurrentSequence() {
		return currentSequence;
	}

	public void setCurrentSequence(Sequence currentSequence) {
		this.currentSequence = currentSequence;
	}

	public Feature getCurrentFeature() {
		return currentFeature;
	}

	public void setCurrentFeature(Feature currentFeature) {
		this.currentFeature = currentFeature;
	}

	public Qualifier getCurrentQualifier() {
		return currentQualifier;
	}

	public void setCurrentQualifier(Qualifier currentQualifier) {
		this.currentQualifier = currentQualifier;
	}

	/**
	 * Null until startDocument has run.
	 */
	public List<VerificationMessage> getVerificationMessages() {
		return verificationMessages;
	}

	public void setVerificationMessages(List<VerificationMessage> verificationMessages) {
		this.verificationMessages = verificationMessages;
	}

	@Override
	public void elementDecl(String name, String model) throws SAXException {
		super.elementDecl(name, model);
	}

	@Override
	public void internalEntityDecl(String name, String value) throws SAXException {
		super.internalEntityDecl(name, value);
	}

	/**
	 * Delegates to DefaultHandler2, which returns null and leaves the parser to resolve the entity
	 * itself.
	 */
	@Override
	public InputSource resolveEntity(String name, String publicId, String baseURI, String systemId)
			throws SAXException, IOException {
		return super.resolveEntity(name, publicId, baseURI, systemId);
	}

	@Override
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
		return super.resolveEntity(publicId, systemId);
	}

}
