// ST.26 rules on the listing's general information: fn(value, project).
var common = require("./st26/common");

var xmlProjectValidationRules_str = {
	applicationIdentification_IPOfficeCode: {ipOfficeCode: "checkIPOfficeCode"},
	earliestPriorityApplicationIdentification_IPOfficeCode: {ipOfficeCode: "checkIPOfficeCode"},
	applicationIdentification_filingDate: {date: "checkDate"},
	earliestPriorityApplicationIdentification_filingDate: {date: "checkDate"},
	productionDate: {date: "checkDate"},
	applicantName_languageCode: {languageCode: "checkLanguageCode"},
	inventorName_languageCode: {languageCode: "checkLanguageCode"},
	inventionTitleBag: {languageCode: "checkTitleLanguageCodes"},
	applicantName: {nameLatin: "checkNameLatin"},
	inventorName: {nameLatin: "checkNameLatin"}
};

function checkIPOfficeCode(value, project) {
	if (value == null || common.DataSource.getIPOffices().contains(value)) {
		return null;
	}
	return common.message("X_IPOFFICE_CODE_INVALID", {value: value});
}

function checkDate(value, project) {
	if (value == null) {
		return null;
	}
	var parts = /^(\d{4})-(\d{2})-(\d{2})$/.exec(value);
	var date = parts ? new Date(Date.UTC(parts[1], parts[2] - 1, parts[3])) : null;
	if (date && date.getUTCFullYear() == parts[1] && date.getUTCMonth() == parts[2] - 1 && date.getUTCDate() == parts[3]) {
		return null;
	}
	return common.message("X_DATE_INVALID", {value: value});
}

function checkLanguageCode(value, project) {
	if (value == null || common.DataSource.getLanguageCodes().contains(value)) {
		return null;
	}
	return common.message("X_LANGUAGE_CODE_INVALID", {value: value});
}

function checkTitleLanguageCodes(value, project) {
	var msgs = [];
	for (var i = 0; value != null && i < value.size(); i++) {
		var msg = checkLanguageCode(value.get(i).languageCode, project);
		if (msg) {
			msg.reportValue = String(value.get(i).languageCode);
			msgs.push(msg);
		}
	}
	return msgs;
}

// Letters of the Latin script: Basic Latin to Latin Extended-B, and Latin Extended Additional.
function isLatin(text) {
	return !/[^\u0000-\u024F\u1E00-\u1EFF\u2000-\u206F]/.test(text);
}

function checkNameLatin(value, project) {
	if (value == null || value.name == null || isLatin(value.name) || value.nameLatin != null) {
		return null;
	}
	return common.message("X_NAME_LATIN_MISSING", {name: value.name}, value.name);
}
