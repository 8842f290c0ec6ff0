// ST.26 rules on each feature: fn(value, feature, sequence, project).
var common = require("./st26/common");

var xmlFeatureValidationRules_str = {
	featureKey: {featureKey: "checkFeatureKey"},
	featureLocation: {location: "checkFeatureLocation"},
	featureQuals: {mandatoryQualifiers: "checkMandatoryQualifiers"}
};

function checkFeatureKey(value, feature, sequence, project) {
	var moltype = sequence.INSDSeqMoltype;
	if (value == null || common.DataSource.getFeatureKeys({filters: {moltype: moltype, value: value}}).length() > 0) {
		return null;
	}
	return common.message("X_FEATURE_KEY_INVALID", {value: value, moltype: moltype});
}

/** Splits a list of locations at the commas outside parentheses; null when they don't balance. */
function splitLocations(text) {
	var parts = [], depth = 0, start = 0;
	for (var i = 0; i < text.length; i++) {
		var c = text.charAt(i);
		if (c == "(") {
			depth++;
		} else if (c == ")" && --depth < 0) {
			return null;
		} else if (c == "," && depth == 0) {
			parts.push(text.substring(start, i));
			start = i + 1;
		}
	}
	parts.push(text.substring(start));
	return depth == 0 ? parts : null;
}

/** n, n..m with < and >, n^m, and complement, join or order around them; positions in 1..max. */
function isValidLocation(text, max) {
	var m = /^(complement|join|order)\((.*)\)$/.exec(text);
	if (m) {
		var parts = splitLocations(m[2]);
		if (parts == null || (m[1] == "complement" && parts.length != 1)) {
			return false;
		}
		for (var i = 0; i < parts.length; i++) {
			if (!isValidLocation(parts[i], max)) {
				return false;
			}
		}
		return true;
	}
	m = /^<?(\d+)(?:\.\.>?(\d+)|\^(\d+))?$/.exec(text);
	if (!m) {
		return false;
	}
	for (var j = 1; j < m.length; j++) {
		if (m[j] !== undefined && (Number(m[j]) < 1 || Number(m[j]) > max)) {
			return false;
		}
	}
	return true;
}

function checkFeatureLocation(value, feature, sequence, project) {
	var max = /^\d+$/.test(sequence.length) ? Number(sequence.length) : Infinity;
	if (value != null && isValidLocation(String(value), max)) {
		return null;
	}
	return common.message("X_FEATURE_LOCATION_INVALID", {value: value, length: sequence.length});
}

function checkMandatoryQualifiers(value, feature, sequence, project) {
	var mandatory = common.DataSource.getMandatoryFeatureQuals(
		{filters: {feature: feature.featureKey, moltype: common.moltypeGroup(sequence.INSDSeqMoltype)}});
	var msgs = [];
	for (var i = 0; mandatory != null && i < mandatory.length(); i++) {
		var name = mandatory.getJSONObject(i).getString("value");
		var present = false;
		for (var j = 0; value != null && j < value.size(); j++) {
			present = present || value.get(j).qualifierName == name;
		}
		if (!present) {
			msgs.push(common.message("X_MANDATORY_QUALIFIER_MISSING", {feature: feature.featureKey, qualifier: name}, feature.featureKey));
		}
	}
	return msgs;
}
