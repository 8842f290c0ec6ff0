// ST.26 rules on each qualifier: fn(value, qualifier, feature, sequence, project).
var common = require("./st26/common");

var xmlQualifierValidationRules_str = {
	qualifierName: {qualifierName: "checkQualifierName"},
	qualifierValue: {
		presence: "checkValuePresence",
		molType: "checkMolType",
		organism: "checkOrganism",
		translTable: "checkTranslTable",
		controlledValue: "checkControlledValue"
	}
};

function checkQualifierName(value, qualifier, feature, sequence, project) {
	var names = common.DataSource.getQualifierNames(
		{filters: {moltype: common.moltypeGroup(sequence.INSDSeqMoltype), feature: feature.featureKey}});
	// An unknown feature key has no qualifiers to compare with; the key is reported already.
	for (var i = 0; i < names.length(); i++) {
		if (names.getJSONObject(i).getString("value") == value) {
			return null;
		}
	}
	return names.length() == 0 ? null : common.message("X_QUALIFIER_NAME_INVALID", {value: value, feature: feature.featureKey});
}

function checkValuePresence(value, qualifier, feature, sequence, project) {
	var name = qualifier.qualifierName;
	var takesNoValue = common.DataSource.getQualifierNamesWithoutValues().contains(name);
	if (takesNoValue && value != null) {
		return common.message("X_QUALIFIER_VALUE_NOT_EXPECTED", {qualifier: name});
	}
	if (!takesNoValue && (value == null || value == "")) {
		return common.message("X_QUALIFIER_VALUE_MISSING", {qualifier: name});
	}
	return null;
}

function checkMolType(value, qualifier, feature, sequence, project) {
	var moltype = sequence.INSDSeqMoltype;
	if (String(qualifier.qualifierName).toLowerCase() != "mol_type" || value == null || moltype == null) {
		return null;
	}
	var allowed = common.DataSource.getQualifierMoleculeTypes(moltype);
	if (allowed == null || allowed.toList().contains(value)) {
		return null;
	}
	return common.message("X_MOL_TYPE_VALUE_INVALID", {value: value, moltype: moltype});
}

function checkOrganism(value, qualifier, feature, sequence, project) {
	if (String(qualifier.qualifierName).toLowerCase() != "organism" || value == null || value == "") {
		return null;
	}
	var found;
	try {
		found = common.DataSource.isValidOrganismSync(value);
	} catch (e) {
		// a name whose first character has no organism file is not listed
		found = false;
	}
	return found ? null : common.message("X_ORGANISM_NOT_FOUND", {value: value}, value, "WARNING");
}

function checkTranslTable(value, qualifier, feature, sequence, project) {
	if (qualifier.qualifierName != "transl_table" || value == null || common.listHas(common.DataSource.getGeneticCodes(), value)) {
		return null;
	}
	return common.message("X_TRANSL_TABLE_INVALID", {value: value});
}

function checkControlledValue(value, qualifier, feature, sequence, project) {
	var name = qualifier.qualifierName;
	var entry = value == null ? null : common.DataSource.getQualifierValues(
		{filters: {qualName: name, moltype: common.moltypeGroup(sequence.INSDSeqMoltype)}});
	if (entry == null
			|| (entry.has("values") && entry.getJSONArray("values").toList().contains(value))
			|| (entry.has("pattern") && new RegExp(entry.getString("pattern")).test(value))) {
		return null;
	}
	return common.message("X_QUALIFIER_VALUE_INVALID", {value: value, qualifier: name});
}
