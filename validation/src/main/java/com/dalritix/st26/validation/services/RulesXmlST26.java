/*
 * Holds a fixed lookup table from XML element paths to mapping rules, where each path is the
 * element names from the root joined by dots. Each MappingRule pairs a map from attribute names to
 * dotted targets with one dotted target for the element's text. The table is filled once when a
 * RulesXmlST26 instance is built. Callers then read it through getMappingRule with the exact path
 * string. The Rule class is a separate immutable holder of a key, a type, an attribute list and an
 * action.
 */
package com.dalritix.st26.validation.services;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RulesXmlST26 {
	
	public class Rule
	{
		public Rule(String key, String type, List<String> attr, String action) {
			super();
			this.key = key;
			this.type = type;
			// The list reference is stored as passed, so later changes the caller makes to that
			// list show through this field.
			this.attrs = attr;
			this.action = action;
		}
		public final String key;
		public final String type;
		public final List<String> attrs;
		public final String action;
	}
	
	/**
	 * Either mapping may be null: leaf text elements below have no attribute map, and
	 * ST26SequenceListing and SequenceData have no text mapping; element and action stay null
	 * unless their setters are called, since the constructor does not set them.
	 */
	public class MappingRule {
		private String element;
		private Map<String, String> attributesMapping;
		private String charMapping;
		private String action;
		
	
		public String getElement() {
			return element;
		}

		public void setElement(String element) {
			this.element = element;
		}

		public Map<String, String> getAttributesMapping() {
			return attributesMapping;
		}

		public void setAttributesMapping(Map<String, String> attributesMapping) {
			this.attributesMapping = attributesMapping;
		}

		public String getCharMapping() {
			return charMapping;
		}

		public void setCharMapping(String charMapping) {
			this.charMapping = charMapping;
		}

		public String getAction() {
			return action;
		}

		public void setAction(String action) {
			this.action = action;
		}

		public MappingRule(Map<String, String> attributesMapping, String charMapping) {
			super();
			this.attributesMapping = attributesMapping;
			this.charMapping = charMapping;
		}
	}
	
	/**
	 * Returns the live table, so changes made through it affect every later getMappingRule call on
	 * this instance.
	 */
	public HashMap<String, MappingRule> getMappingrules() {
		return mappingrules;
	}

	/**
	 * Replaces the whole table; passing null makes getMappingRule return null for every path.
	 */
	public void setMappingrules(HashMap<String, MappingRule> mappingrules) {
		this.mappingrules = mappingrules;
	}
	
	/**
	 * An anonymous HashMap subclass with an instance initializer fills the table per instance;
	 * MappingRule is a non-static inner class, so it can be created here only because this
	 * initializer runs within a RulesXmlST26 instance, and serialVersionUID is declared because
	 * HashMap is Serializable.
	 */
	private HashMap<String, MappingRule> mappingrules = new HashMap<String, MappingRule>() {
		private static final long serialVersionUID = 1L;
		
		{			
			// The root element maps only attributes: each of its five attributes has a
			// currentProject target.
			HashMap<String, String> mapRuleST26SequenceListing = new HashMap<String, String>();
			mapRuleST26SequenceListing.put("fileName", "currentProject.fileName");
			mapRuleST26SequenceListing.put("productionDate", "currentProject.productionDate");
			mapRuleST26SequenceListing.put("dtdVersion", "currentProject.dtdVersion");
			mapRuleST26SequenceListing.put("softwareName", "currentProject.softwareName");
			mapRuleST26SequenceListing.put("softwareVersion", "currentProject.softwareVersion");
			MappingRule mapST26SequenceListing = new MappingRule(mapRuleST26SequenceListing, null);
			
			put("ST26SequenceListing", mapST26SequenceListing);
			put("ST26SequenceListing.ApplicationIdentification.IPOfficeCode", 
					new MappingRule(null, "currentProject.applicationIdentification.IPOfficeCode"));
			put("ST26SequenceListing.ApplicationIdentification.ApplicationNumberText", 
					new MappingRule(null, "currentProject.applicationIdentification.applicationNumberText"));
			put("ST26SequenceListing.ApplicationIdentification.FilingDate", 
					new MappingRule(null, "currentProject.applicationIdentification.filingDate"));
			put("ST26SequenceListing.ApplicantFileReference", 
					new MappingRule(null, "currentProject.applicantFileReference"));
			put("ST26SequenceListing.EarliestPriorityApplicationIdentification.IPOfficeCode", 
					new MappingRule(null, "currentProject.earliestPriorityApplicationIdentification.IPOfficeCode"));
			put("ST26SequenceListing.EarliestPriorityApplicationIdentification.ApplicationNumberText", 
					new MappingRule(null, "currentProject.earliestPriorityApplicationIdentification.applicationNumberText"));
			put("ST26SequenceListing.EarliestPriorityApplicationIdentification.FilingDate", 
					new MappingRule(null, "currentProject.earliestPriorityApplicationIdentification.filingDate"));
			
			// ApplicantName maps both a languageCode attribute and its text, so a rule may carry
			// both mappings at once.
			HashMap<String, String> mapRuleApplicantName = new HashMap<String, String>();
			mapRuleApplicantName.put("languageCode", "currentProject.applicantName.languageCode");
			MappingRule mapApplicantName = new MappingRule(mapRuleApplicantName, "currentProject.applicantName.name");
			put("ST26SequenceListing.ApplicantName", mapApplicantName);
			
			put("ST26SequenceListing.ApplicantNameLatin", new MappingRule(null, "currentProject.applicantName.nameLatin"));
			
			HashMap<String, String> mapRuleInventorName = new HashMap<String, String>();
			mapRuleInventorName.put("languageCode", "currentProject.inventorName.languageCode");
			MappingRule mapInventorName = new MappingRule(mapRuleInventorName, "currentProject.inventorName.name");
			put("ST26SequenceListing.InventorName", mapInventorName);
			
			put("ST26SequenceListing.InventorNameLatin", new MappingRule(null, "currentProject.inventorName.nameLatin"));
			
			// InventionTitle targets currentInventionTitle rather than currentProject, unlike the
			// other header elements.
			HashMap<String, String> mapRuleInventionTitle = new HashMap<String, String>();
			mapRuleInventionTitle.put("languageCode", "currentInventionTitle.languageCode");			
			MappingRule mapInventionTitle = new MappingRule(mapRuleInventionTitle, "currentInventionTitle.inventionTitle");
			put("ST26SequenceListing.InventionTitle", mapInventionTitle);			
			
			put("ST26SequenceListing.SequenceTotalQuantity", new MappingRule(null, "currentProject.totalSequences"));
			
			// SequenceData maps only its sequenceIDNumber attribute, while its INSDSeq children
			// map only text to currentSequence, currentFeature or currentQualifier targets by
			// nesting depth.
			HashMap<String, String> mapRuleSequence = new HashMap<String, String>();
			mapRuleSequence.put("sequenceIDNumber", "currentSequence.sequenceIDNumber");
			MappingRule mapSequence = new MappingRule(mapRuleSequence,  null);
			put("ST26SequenceListing.SequenceData", mapSequence);
			put("ST26SequenceListing.SequenceData.INSDSeq.INSDSeq_length", new MappingRule(null, "currentSequence.length"));
			put("ST26SequenceListing.SequenceData.INSDSeq.INSDSeq_moltype", new MappingRule(null, "currentSequence.INSDSeqMoltype"));
			put("ST26SequenceListing.SequenceData.INSDSeq.INSDSeq_division", new MappingRule(null, "currentSequence.division"));
			put("ST26SequenceListing.SequenceData.INSDSeq.INSDSeq_feature-table.INSDFeature.INSDFeature_key", new MappingRule(null, "currentFeature.featureKey"));
			put("ST26SequenceListing.SequenceData.INSDSeq.INSDSeq_feature-table.INSDFeature.INSDFeature_location", new MappingRule(null, "currentFeature.featureLocation"));
			put("ST26SequenceListing.SequenceData.INSDSeq.INSDSeq_feature-table.INSDFeature.INSDFeature_quals.INSDQualifier.INSDQualifier_name",
					new MappingRule(null, "currentQualifier.qualifierName"));
			put("ST26SequenceListing.SequenceData.INSDSeq.INSDSeq_feature-table.INSDFeature.INSDFeature_quals.INSDQualifier.INSDQualifier_value",
					new MappingRule(null, "currentQualifier.qualifierValue"));
		}
	};
	
	/**
	 * The lookup is an exact string match on the full dotted path, e.g.
	 * "ST26SequenceListing.SequenceData" is found but "SequenceData" alone returns null, as does
	 * any path when the table has been set to null.
	 */
	public MappingRule getMappingRule(String element) {
		return mappingrules!=null?mappingrules.get(element):null;
	}
}
