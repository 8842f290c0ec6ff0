// Helpers shared by the ST.26 rule scripts, loaded with require("./st26/common").
var DataSource = Java.type("com.dalritix.st26.validation.services.DataSourceServiceImpl");

exports.DataSource = DataSource;

/** A verification message; the report shows reportValue, when given, as the detected value. */
exports.message = function (key, params, reportValue, type) {
	var msg = {key: key, type: type || "ERROR", params: params || {}};
	if (reportValue !== undefined && reportValue !== null) {
		msg.reportValue = String(reportValue);
	}
	return msg;
};

/** The reference data's group for a molecule type: AA for proteins, NA for DNA and RNA. */
exports.moltypeGroup = function (moltype) {
	return moltype == "AA" ? "AA" : "NA";
};

/** Whether a Java list holds the value, compared as text. */
exports.listHas = function (list, value) {
	for (var i = 0; list != null && i < list.size(); i++) {
		if (String(list.get(i)) === String(value)) {
			return true;
		}
	}
	return false;
};
