// ST.26 rules that need the state of the whole file, kept in cacheData. One engine per file.
var common = require("./st26/common");

var cacheData;

var cacheValidationRules_str = {
	chunks: {residues: "checkResidues"},
	finally_chunks: {length: "checkSequenceLength"},
	sequences: {duplicatedID: "checkSequenceIDDuplicated"},
	finally_sequences: {idOrder: "checkSequenceIDOrder"},
	features: {sourceDuplicated: "checkSourceDuplicated"},
	finally_features: {sourceMissing: "checkSourceMissing"},
	qualifiers: {qualifierDuplicated: "checkQualifierDuplicated"}
};

var RESIDUES = {
	DNA: "acgtmrwsykvhdbn",
	RNA: "acgumrwsykvhdbn",
	AA: "ARNDCQEGHILKMFPOSUTWYVBZJX"
};

function resetCache() {
	cacheData = {sequenceIDs: [], residues: 0, features: [], feature: 0};
}

function addProjectToCache() {
	resetCache();
}

function addSequenceToCache(sequence) {
	cacheData.sequenceIDs.push(String(sequence.sequenceIDNumber));
	cacheData.features = [];
}

function addChunkToCache(sequence) {
	cacheData.residues = 0;
}

function addFeatureToCache(index, sequence) {
	cacheData.features[index] = {key: String(sequence.featureTable.get(index).featureKey).toLowerCase(), qualifiers: {}};
}

function addQualifierToCache(qualifierIndex, featureIndex, sequence) {
	var name = String(sequence.featureTable.get(featureIndex).featureQuals.get(qualifierIndex).qualifierName).toLowerCase();
	var qualifiers = cacheData.features[featureIndex].qualifiers;
	qualifiers[name] = (qualifiers[name] || 0) + 1;
	cacheData.feature = featureIndex;
}

function checkResidues(chunkLength, chunkText, sequence) {
	var allowed = RESIDUES[sequence.INSDSeqMoltype];
	if (sequence.skippedIndicator || allowed == null) {
		return null;
	}
	cacheData.residues += chunkLength;
	var invalid = "";
	for (var i = 0; i < chunkText.length; i++) {
		var c = chunkText.charAt(i);
		if (allowed.indexOf(c) == -1 && invalid.indexOf(c) == -1) {
			invalid += c;
		}
	}
	return invalid == "" ? null : common.message("X_SEQUENCE_RESIDUE_INVALID", {moltype: sequence.INSDSeqMoltype, residues: invalid}, invalid);
}

function checkSequenceLength(sequence, project) {
	if (sequence.skippedIndicator || !/^\d+$/.test(sequence.length) || Number(sequence.length) == cacheData.residues) {
		return null;
	}
	return common.message("X_SEQUENCE_LENGTH_MISMATCH", {residues: String(cacheData.residues), length: sequence.length}, cacheData.residues);
}

function checkSequenceIDDuplicated(sequence, project) {
	var id = String(sequence.sequenceIDNumber);
	var uses = cacheData.sequenceIDs.filter(function (used) { return used === id; }).length;
	return uses > 1 ? common.message("X_SEQUENCE_ID_DUPLICATED", {sequenceIDNumber: id}, id) : null;
}

function checkSequenceIDOrder() {
	var msgs = [];
	cacheData.sequenceIDs.forEach(function (id, i) {
		if (id !== String(i + 1)) {
			var msg = common.message("X_SEQUENCE_ID_ORDER", {position: i + 1, sequenceIDNumber: id}, id);
			msg.sequenceIDNumber = id;
			msgs.push(msg);
		}
	});
	return msgs;
}

function isSource(feature) {
	return feature.key == "source";
}

function checkSourceDuplicated(featureIDNumber, feature, sequence, project) {
	var sources = cacheData.features.filter(isSource).length;
	return String(feature.featureKey).toLowerCase() == "source" && sources > 1
		? common.message("X_FEATURE_SOURCE_DUPLICATED", {}, feature.featureKey) : null;
}

function checkSourceMissing(sequence, project) {
	return sequence.skippedIndicator || cacheData.features.some(isSource)
		? null : common.message("X_FEATURE_SOURCE_MISSING", {}, "");
}

function checkQualifierDuplicated(qualifier, feature, sequence, project) {
	var name = String(qualifier.qualifierName).toLowerCase();
	if (["mol_type", "organism"].includes(name) && cacheData.features[cacheData.feature].qualifiers[name] > 1) {
		return common.message("X_QUALIFIER_DUPLICATED", {qualifier: qualifier.qualifierName, feature: feature.featureKey}, qualifier.qualifierName);
	}
	return null;
}

resetCache();
