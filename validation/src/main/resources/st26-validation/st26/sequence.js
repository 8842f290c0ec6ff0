// ST.26 rules on each sequence: fn(value, sequence, project).
var common = require("./st26/common");

var xmlSequenceValidationRules_str = {
	INSDSeqMoltype: {moltype: "checkMoltype"},
	division: {division: "checkDivision"},
	length: {length: "checkLength"}
};

function checkMoltype(value, sequence, project) {
	if (common.DataSource.getMoleculeTypes().contains(value)) {
		return null;
	}
	return common.message("X_MOLTYPE_INVALID", {value: value});
}

function checkDivision(value, sequence, project) {
	return value == "PAT" ? null : common.message("X_DIVISION_INVALID", {value: value});
}

function checkLength(value, sequence, project) {
	return /^\d+$/.test(value) ? null : common.message("X_SEQUENCE_LENGTH_INVALID", {value: value});
}
