/*
 * Loads validation reference data from JSON resources and serves lookups over it: organism names,
 * molecule types, feature and qualifier cross-references, qualifier values, genetic codes, IP
 * offices, language codes and localized messages. All state is static, and init sets an optional
 * override folder and a locale and then empties every cache. Each read goes through
 * getJSONFileAsObject, which parses with json-simple and caches by path. Methods that return
 * org.json types convert that result by serializing it with Jackson and reparsing the text.
 * Request-style methods serialize an arbitrary params object the same way and read their inputs
 * from its "filters" member.
 */
package com.dalritix.st26.validation.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataSourceServiceImpl {


  /**
   * All members are static, so the class is never instantiated.
   */
  private DataSourceServiceImpl() {
  }

  /**
   * Resource names are given without extension; getJSONFileAsObject appends ".json" and prefixes a
   * base path, so "qualifierValues" becomes "st26-validation/resources/qualifierValues.json" on
   * the classpath.
   */
  private final static String QUALIFIER_VALUES_FILENAME = "qualifierValues";
  private final static String CUSTOM_ORGANISM_FILENAME = "custom_organism";
  private final static String QUALIFIER_NAMES_FILENAME = "qualifierNames";

  private static final String FEATURE_QUALIFIERS_CROSS_REF_AA_FILENAME = "FeatureQualifiersCrossRefAA";
  private static final String FEATURE_QUALIFIERS_CROSS_REF_NA_FILENAME = "FeatureQualifiersCrossRefNA";
  private static final String QUALIFIER_NAMES_WITHOUT_VALUE_FILENAME = "qualifierNamesWithoutValue";
  private static final String INSD_QUALIFIER_MOL_TYPE_FILENAME = "INSDQualifierMolType";

  private final static String GENETIC_CODE_TABLES_FILENAME = "geneticCodeTables";
  private final static String INSD_SEQ_MOLTYPE_FILENAME = "INSDSeqMoltype";
  private final static String DEFAULT_ORGANISM_FILENAME = "default_organism";

  private final static String JSON_ORGANISMS_BY_LETTER_FOLDER = "JsonOrganismsByLetter";

  private final static String LANGUAGE_CODES_FILENAME = "languageCodes";
  private final static String IPOFFICES_FILENAME = "ipoffices";

  private static final String I18N_PATH = "i18n/";
  private static final String DEFAULT_VALIDATOR_LOCALE = "en";

  private static final String PROPERTY_NAMES_FILENAME = "propertyNames";

  /**
   * Classpath prefixes: the organism files default_organism and custom_organism are read under the
   * ipo-tool path, and every other resource, including the per-letter organism files, under the
   * validation resources path.
   */
  private final static String ST26_VALIDATION_RESOURCES_BASE_PATH = "st26-validation/resources/";
  private final static String ST26_IPO_TOOL_DEFAULT_BASE_PATH = "st26-validation/ipo-tool/resources/";

  static Logger logger = LoggerFactory.getLogger(DataSourceServiceImpl.class);

  /**
   * Keyed by full classpath-style path (base path, file name and ".json"); values are the raw
   * json-simple parse results, returned to every caller as the same instance.
   */
  protected static final Map<String, Object> fileResourcesCache = new ConcurrentHashMap<String, Object>();

  /**
   * Holds the org.json form of files read by getJSONFileAsJSONArray, so the Jackson round trip
   * runs once per path.
   */
  protected static final Map<String, JSONArray> fileResourcesJSONArrayCache = new ConcurrentHashMap<String, JSONArray>();

  /**
   * Keyed by fileName. Each inner map links an organism's lower-cased "value" string to its entry.
   */
  private static Map<String,Map<String,JSONObject>> organismCache = new ConcurrentHashMap<String,Map<String,JSONObject>>();

  /**
   * When null, resources come from the classpath only; otherwise a file of the same name in this
   * folder is preferred.
   */
  private static File alternativeBasePath;

  /**
   * Stays null until init receives a non-empty locale, in which case getLocalizedMsg falls back to
   * "en".
   */
  private static String locale;

  public static File getAlternativeBasePath() {
    return alternativeBasePath;
  }

  /**
   * A non-null basePath must be an existing directory or the call throws before any state changes.
   * A null basePath turns the override off, while a null or empty locale keeps the previously set
   * one. The caches are cleared last so that nothing parsed under the old folder survives.
   */
  public static void init(String basePath, String _locale) {
    File tmp = null;

    if (basePath != null) {
      tmp = new File(basePath);

      if ((!tmp.exists()) || (!tmp.isDirectory())) {
        throw new IllegalArgumentException(basePath + " does not exist or not a folder");
      }
    }

    alternativeBasePath = tmp;
    if (_locale != null && !_locale.isEmpty()) {
      locale = _locale;
    }

    clearCache();
  }

  public static void init(String basePath) {
    init(basePath, null);
  }


  /**
   * The two file caches are emptied in place, while the organism cache is replaced by a fresh map.
   */
  public static void clearCache() {
    fileResourcesCache.clear();
    fileResourcesJSONArrayCache.clear();
    organismCache = new ConcurrentHashMap<String,Map<String,JSONObject>>();
  }




  /**
   * Looks the element up in propertyNames.json and returns its mapped key; if the file is missing
   * or has no entry, the element name itself is returned unchanged.
   */
  public static String getPropertyNameKey(String dataelement) {
    org.json.simple.JSONObject propertyMap = (org.json.simple.JSONObject) getJSONFileAsObject(PROPERTY_NAMES_FILENAME);

    if (propertyMap != null && propertyMap.containsKey(dataelement)) {
      return (String) propertyMap.get(dataelement);
    }


    return dataelement;
  }

  public static org.json.simple.JSONArray getIPOffices() throws IOException {
    return (org.json.simple.JSONArray) getJSONFileAsObject(IPOFFICES_FILENAME);
  }

  public static Object getLanguageCodes() throws IOException {
    return getJSONFileAsObject(LANGUAGE_CODES_FILENAME);
  }

  /**
   * Checks the organism name against default_organism.json, then
   * custom_organism.json, then the predefined organisms grouped by first letter.
   * 
   * @param organismName
   * @return whether the provided organismName is valid
   * @throws IOException
   */
  public static boolean isValidOrganismSync(String organismName) throws IOException {

    // An empty name passes this check but then fails in getPredefinedOrganisms, where substring(0,
    // 1) throws on it.
    JSONArray filteredArray = new JSONArray();
    if (organismName == null) {
      throw new IllegalArgumentException("input value must be not null");
    }

    // Sources are tried in order and each later one only when the earlier found nothing, so a name
    // in default_organism never causes the custom or per-letter files to be loaded.
    filteredArray = processOrganismFile(organismName, ST26_IPO_TOOL_DEFAULT_BASE_PATH, DEFAULT_ORGANISM_FILENAME);

    if (filteredArray.length()==0) {
      filteredArray = processOrganismFile(organismName, ST26_IPO_TOOL_DEFAULT_BASE_PATH, CUSTOM_ORGANISM_FILENAME);
    }

    if (filteredArray.length()==0) {
      // For example, "Homo sapiens" ends up searching JsonOrganismsByLetter/H.json under the
      // validation resources path.
      filteredArray = getPredefinedOrganisms(organismName,null);
    }

    return (filteredArray != null && !filteredArray.isEmpty());
  }

  /**
   * On the first request for a file, every entry is indexed by its lower-cased "value" string and
   * the map is cached under fileName. Later requests for that file are answered only from the map,
   * so the name matches regardless of case on every call.
   */
  private static JSONArray processOrganismFile(String organismName, String basePath, String fileName) {
    JSONArray filteredArray = new JSONArray();
    // The organism cache is keyed by fileName alone, so each of default_organism, custom_organism
    // and every per-letter file gets its own map.
    Map<String, JSONObject> organismMap = organismCache.get(fileName);

    if (organismMap == null) {
      organismMap = new ConcurrentHashMap<String, JSONObject>();


      JSONArray organismArr = getJSONFileAsJSONArray(basePath, fileName);

      // On this first pass the match is decided by scanning the array, so several entries with the
      // same lower-cased value are all returned. The map keeps only the later of them, and later
      // calls return at most one entry.
      for (int i = 0; i < organismArr.length(); i++) {
        JSONObject obj = (JSONObject) organismArr.get(i);
        if (obj != null && obj.get("value") != null) {
          organismMap.put(obj.get("value").toString().toLowerCase(), obj);
        }
        if (obj != null && (obj.get("value").toString().toLowerCase().equals(organismName.toLowerCase()))) {
          filteredArray.put(organismArr.get(i));
        }
      }

      organismCache.put(fileName, organismMap);
    } else {

      // Lookup is by lower-cased name, so "HOMO SAPIENS" and "homo sapiens" match the same entry.
      if (organismMap.containsKey(organismName.toLowerCase())) {
        filteredArray.put(organismMap.get(organismName.toLowerCase()));
      }	
    }

    return filteredArray;
  }

  public static JSONArray getPredefinedOrganisms(String organismName,String pageSize) throws IOException {
    // The first character is upper-cased to pick the file, so "escherichia coli" and "Escherichia
    // coli" both read file "E".
    String firstLetter =  organismName.substring(0, 1).toUpperCase();
    String jsonPath = JSON_ORGANISMS_BY_LETTER_FOLDER+"/" + firstLetter;

    logger.debug("Loading organisms {}",jsonPath);

    // The relative folder path doubles as the organism cache key and the resource name, giving
    // JsonOrganismsByLetter/E.json under the validation resources path.
    return processOrganismFile(organismName, ST26_VALIDATION_RESOURCES_BASE_PATH, jsonPath);

  }

  /**
   * Returns the "enumerable" member of INSDSeqMoltype.json, or null when the file is not found.
   */
  public static Object getMoleculeTypes() throws IOException {
    Object enumObj = null;

    Object moleculeTypesObj = getJSONFileAsObject(INSD_SEQ_MOLTYPE_FILENAME);
    if (moleculeTypesObj!=null) {
      org.json.simple.JSONObject jsonobj = (org.json.simple.JSONObject) moleculeTypesObj;
      if(jsonobj!=null){
        enumObj = jsonobj.get("enumerable");
      }
    }
    return enumObj;
  }


  public static Object getGeneticCodes() throws IOException {
    return getJSONFileAsObject(GENETIC_CODE_TABLES_FILENAME);
  }


  public static Object getQualifierMoleculeTypes(String molType) throws IOException, JSONException {
    Object molTypesObj = getJSONFileAsObject(INSD_QUALIFIER_MOL_TYPE_FILENAME);
    // Converts the json-simple object to org.json by writing it with Jackson and reparsing the
    // text.
    JSONObject jsonObj = new JSONObject(new ObjectMapper().writeValueAsString(molTypesObj));

    Object resultType = new Object();
    // Only the exact strings DNA, RNA and AA select a member of "types"; any other value returns
    // null, and a null molType makes the string switch throw a NullPointerException.
    switch (molType) {
      case "DNA":
        resultType = jsonObj.getJSONObject("types").get("DNA");
        break;
      case "RNA":
        resultType = jsonObj.getJSONObject("types").get("RNA");
        break;
      case "AA":
        resultType = jsonObj.getJSONObject("types").get("AA");
        break;
      default:
        resultType = null;
        break;
    }

    return resultType;
  }

  public static org.json.simple.JSONArray getQualifierNamesWithoutValues() throws IOException {
    return (org.json.simple.JSONArray) getJSONFileAsObject(QUALIFIER_NAMES_WITHOUT_VALUE_FILENAME);
  }

  /**
   * Expects params to serialize to an object holding filters.moltype and filters.value. The
   * moltype suffix picks the source: DNA, RNA or NA give the NA cross-reference file, values
   * ending in AA give the AA file, and anything else gives featureKeys.json.
   */
  public static JSONArray getFeatureKeys(Object params) throws IOException {		
    String jsonInString = new ObjectMapper().writeValueAsString( params );
    JSONObject paramJsObj = new JSONObject(jsonInString);
    JSONObject  filters = paramJsObj.getJSONObject("filters");
    String moltypeValue = filters.get("moltype").toString();
    String valueVarParam = filters.get("value").toString();

    JSONArray jsonArr = null;

    if(filters!=null && moltypeValue!=null && moltypeValue.endsWith("NA")){		
      jsonArr = new JSONArray(new ObjectMapper().writeValueAsString(getJSONFileAsObject(FEATURE_QUALIFIERS_CROSS_REF_NA_FILENAME)));
      // For RNA only, entries whose scope is "DNA" are dropped, while every other entry is kept,
      // including scope "RNA" and any other scope value.
      if(jsonArr!=null && moltypeValue.equals("RNA")){
        JSONArray jsonNoDNA = new JSONArray();
        for(int h=0;h<jsonArr.length();h++){					
          JSONObject featQualifCrossObj = jsonArr.getJSONObject(h);					
          String scope = featQualifCrossObj.get("scope").toString();
          if(scope==null||!scope.equals("DNA")){						
            jsonNoDNA.put(featQualifCrossObj);
          }
        }
        jsonArr = jsonNoDNA;
      }
    } 
    else if(moltypeValue!=null && moltypeValue.endsWith("AA")){      
      jsonArr = new JSONArray(new ObjectMapper().writeValueAsString(getJSONFileAsObject(FEATURE_QUALIFIERS_CROSS_REF_AA_FILENAME)));
    } 
    else{
      jsonArr  = new JSONArray(new ObjectMapper().writeValueAsString(getJSONFileAsObject("featureKeys")));
    }

    JSONArray jsonArrayFiltered = new JSONArray();

    // Matching on value is exact and case-sensitive, and the scan stops at the first hit, so the
    // result holds either that one entry or nothing.
    if(valueVarParam!=null){
      for(int i=0;i<jsonArr.length();i++){
        String arrayKeyValue = jsonArr.getJSONObject(i).get("value").toString();				
        JSONObject obj = jsonArr.getJSONObject(i);
        if(valueVarParam.equals(arrayKeyValue)){        
          jsonArrayFiltered.put(obj);
          return jsonArrayFiltered;
        }
      }		
    }

    return jsonArrayFiltered;
  }





  /**
   * With a feature and moltype, returns that feature's optional qualifiers followed by its
   * mandatory ones; otherwise returns the whole qualifierNames file as an array. A Jackson
   * serialization failure is printed and yields null.
   */
  public static Object getQualifierNames(Object params) {

    JSONObject qualifiers=null;
    JSONArray joinedValues = null;

    JSONObject paramJsObj = null;

    Object jsonFile = null;

    try {
      String jsonInString = new ObjectMapper().writeValueAsString( params );
      paramJsObj = new JSONObject(jsonInString);

      JSONObject  filters = paramJsObj.getJSONObject("filters");

      String moltypeValue = filters.get("moltype").toString();
      String featureVarParam = filters.get("feature").toString();

      if(moltypeValue!=null && featureVarParam!=null ){
        // The moltype must be exactly "AA" or "NA" for a feature to be found; otherwise an empty
        // object comes back and the joined array stays empty.
        qualifiers=getQualifiersByFeatureAndMoltype(featureVarParam,moltypeValue);
        //Join m and o values
        joinedValues = new JSONArray();
        // Optional entries go first: a feature with two "o" qualifiers and one "m" gives a
        // three-element array with the "m" entry last.
        if(qualifiers.has("o")){
          JSONArray oValues = qualifiers.getJSONArray("o");
          for(int i=0;i<oValues.length();i++){
            joinedValues.put(oValues.getJSONObject(i));
          }       
        }
        if(qualifiers.has("m")){
          JSONArray mValues = qualifiers.getJSONArray("m");
          for(int j=0;j<mValues.length();j++){
            joinedValues.put(mValues.getJSONObject(j)); 
          }                   
        }                

      }else{
        jsonFile = getJSONFileAsObject(QUALIFIER_NAMES_FILENAME);
        joinedValues = new JSONArray(new ObjectMapper().writeValueAsString(jsonFile));
      }
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }

    return joinedValues;
  }


  /**
   * Returns the feature's "m" array as stored in the cross-reference entry, or null when the
   * feature is not found, has no "m" member, or the params cannot be serialized.
   */
  public static JSONArray getMandatoryFeatureQuals(Object params) {

    JSONObject paramJsObj=null;
    JSONArray mArr=null;
    try {
      String jsonInString = new ObjectMapper().writeValueAsString( params );
      paramJsObj = new JSONObject(jsonInString);
      JSONObject  filters = paramJsObj.getJSONObject("filters");
      String featureVal = filters.get("feature").toString();
      String moltypeVal = filters.get("moltype").toString();
      if(featureVal!=null && moltypeVal!=null){
        JSONObject jsonQualifiers = getQualifiersByFeatureAndMoltype(featureVal,moltypeVal);
        if(jsonQualifiers.has("m")){
          mArr = jsonQualifiers.getJSONArray("m");
        }
      }

    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }

    return mArr;
  }

  /**
   * Reads filters.qualName and filters.moltype and returns the matching qualifierValues entry,
   * which is null when moltype is not exactly NA or AA or nothing matches.
   */
  public static Object getQualifierValues(Object params) {
    JSONObject paramJsObj=null;    
    JSONObject qualifierValue=null;

    try {
      String jsonInString = new ObjectMapper().writeValueAsString( params );
      paramJsObj = new JSONObject(jsonInString);
      JSONObject  filters = paramJsObj.getJSONObject("filters");
      String qualNameVal = filters.get("qualName").toString();
      String moltypeVal = filters.get("moltype").toString();

      if(filters!=null && qualNameVal!=null && moltypeVal!=null ){

        qualifierValue = getQualifierValuesByQualNameAndMoltype(qualNameVal,moltypeVal);

      }else{

        Object jsonFileObj = getJSONFileAsObject(QUALIFIER_VALUES_FILENAME);
        String jsonFileStr = new ObjectMapper().writeValueAsString(jsonFileObj);  
        qualifierValue = new JSONObject (jsonFileStr);

      }


    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }


    return qualifierValue;

  }



  public static JSONObject getQualifierValuesByQualNameAndMoltype(String qualName,String moltype) {
    JSONObject qualifierValuesFile=null;
    JSONObject resultValue=null;
    JSONArray qualifValuesArr = null;
    Object fileObj = null;

    // The anchored pattern accepts only the two strings NA and AA; "DNA" or "aa" skip the lookup
    // and return null.
    if(moltype.matches("^(NA|AA)$")){ //Only NA or AA

      try{
        fileObj = getJSONFileAsObject(QUALIFIER_VALUES_FILENAME);
        qualifierValuesFile = new JSONObject(new ObjectMapper().writeValueAsString(fileObj));
        // The file is an object whose NA and AA members are arrays of entries, each with a "value"
        // naming the qualifier.
        qualifValuesArr = qualifierValuesFile.getJSONArray(moltype);
        // The loop does not stop at a match, so if two entries carry the same value the later one
        // is returned; matching is case-sensitive.
        for(int i=0;i<qualifValuesArr.length();i++){
          JSONObject jsonObj = qualifValuesArr.getJSONObject(i);
          String keyValue = jsonObj.get("value").toString();
          if(keyValue.equals(qualName)){
            resultValue = jsonObj;          
          }              
        }        
      }catch(JSONException | JsonProcessingException e){
        e.printStackTrace();
      } 
    }

    return resultValue;
  }

  /**
   * Finds the cross-reference entry whose value equals the feature ignoring case, so "cds" matches
   * "CDS". An empty object, never null, is returned for an unknown moltype, a missing file or no
   * match, so callers can test members with has().
   */
  public static JSONObject getQualifiersByFeatureAndMoltype(String feature,String moltype) {
    Object features=null;

    JSONObject jsonFiltered =new JSONObject();

    if(moltype.equals("AA")){
      features=getJSONFileAsObject(FEATURE_QUALIFIERS_CROSS_REF_AA_FILENAME);
    }
    if(moltype.equals("NA")){
      features=getJSONFileAsObject(FEATURE_QUALIFIERS_CROSS_REF_NA_FILENAME);
    }

    if(features!=null ){
      try {
        String jsonStrFeatures = new ObjectMapper().writeValueAsString(features);
        JSONArray jsonArrFeatures = new JSONArray(jsonStrFeatures);

        for(int i=0;i<jsonArrFeatures.length();i++){
          String arrayKeyValue = jsonArrFeatures.getJSONObject(i).get("value").toString().toLowerCase();
          JSONObject obj = jsonArrFeatures.getJSONObject(i);            
          if(feature.toLowerCase().equals(arrayKeyValue)){            
            jsonFiltered = obj;                        
            return jsonFiltered;
          }
        }

      } catch (JsonProcessingException e) {
        e.printStackTrace();
      }

    }


    return jsonFiltered;
  }

  /**
   * Shorthand for resources under the validation resources path.
   */
  private static Object getJSONFileAsObject(String fileName) {
    return getJSONFileAsObject(ST26_VALIDATION_RESOURCES_BASE_PATH, fileName);
  }

  /**
   * Returns the message associated with the key. The locale is taken from the
   * information passed into init().
   *
   * @param key
   *          The key of the message to read
   * @param params
   *          Parameters which should be replaced in the message
   * @return
   */
  public static String getLocalizedMsg(String key, Map<String, String> params) {
    // Uses the locale stored by init, which may be null and then resolves to "en".
    return getLocalizedMsg(key, params, DataSourceServiceImpl.locale);
  }

  /**
   * Returns the message associated with the key, or the key itself if no
   * message is found.
   *
   * @param key
   *          The key of the message to read
   * @param params
   *          Parameters which should be replaced in the message
   * @param locale
   *          The desired locale. If null or empty, or if no messages exist for
   *          it, the default locale 'en' is chosen.
   * @return
   */
  public static String getLocalizedMsg(String key, Map<String, String> params, String locale) {

    if (key == null) {
      throw new IllegalArgumentException("key cannot be null");
    }
    // An empty locale is treated like a null one so that no file named "i18n/.json" is requested.
    if (locale == null || "".equals(locale)) {
      locale = DEFAULT_VALIDATOR_LOCALE;
    }

    // A locale such as "de" reads i18n/de.json; if that file is absent the lookup returns null and
    // the English file is used instead.
    Object localeMsgs = getJSONFileAsObject(I18N_PATH+locale);

    if (localeMsgs == null) {
      localeMsgs = getJSONFileAsObject(I18N_PATH + DEFAULT_VALIDATOR_LOCALE);
    }
    org.json.simple.JSONObject msgs = (org.json.simple.JSONObject) localeMsgs;

    // Reached only when even i18n/en.json cannot be found.
    if (msgs == null) {
      throw new IllegalStateException("msgs cannot be null");
    }

    // Messages sit under UI.MESSAGE.VERIFICATION, and each of these levels must exist or the next
    // get call fails with a NullPointerException.
    org.json.simple.JSONObject m_ui = (org.json.simple.JSONObject) msgs.get("UI");

    org.json.simple.JSONObject m = (org.json.simple.JSONObject) m_ui.get("MESSAGE");

    org.json.simple.JSONObject mv = (org.json.simple.JSONObject) m.get("VERIFICATION");

    String result = (String) mv.get(key);

    if (result == null) {
      return key;
    }
    // Each parameter replaces every "{{name}}" occurrence: message "Sequence {{id}} is invalid"
    // with id=5 gives "Sequence 5 is invalid". Parameters with null values are skipped, so their
    // placeholders stay in the text.
    if (params != null && !params.isEmpty()) {
      for (String paramKey : params.keySet()) {
        String value = params.get(paramKey);
        if (value != null) {
          result = result.replace("{{" + paramKey + "}}", value);
        }
      }
    }

    return result;
  }


  /**
   * Returns a parsed JSON file, preferring the alternative base path set in
   * init() over the classpath. Results are cached by path.
   * 
   * @param basePath
   * @param fileName
   * @return The parsed JSON content, or null if the resource is not found
   */
  private static Object getJSONFileAsObject(String basePath,String fileName) {
    // The cache key is the classpath-style path even when the content comes from the override
    // folder; init clears the cache, so the two sources never mix.
    String filePath = basePath + fileName + ".json";
    if(fileResourcesCache!=null && fileResourcesCache.containsKey(filePath))
    {
      logger.debug("Getting from cache: "+ filePath);
      return fileResourcesCache.get(filePath);
    }

    logger.debug("Adding to cache: "+ filePath);

    Object obj=null;
    InputStream inputStreamData = null;
    JSONParser parser = new JSONParser();

    try {
      File altResource = null;

      // The override file is looked up as folder/fileName.json with no base path, so resources
      // from both classpath prefixes share one override folder, and names like
      // JsonOrganismsByLetter/H need that subfolder.
      if (alternativeBasePath != null) {
        altResource = new File(alternativeBasePath.getAbsolutePath() + "/" + fileName
            + ".json");

        if ((altResource != null) && altResource.exists() && altResource.isFile()) {
          try (FileReader fileReader = new FileReader(altResource, StandardCharsets.UTF_8)) {
            obj = parser.parse(fileReader);
          }
          fileResourcesCache.put(filePath,obj);
          return obj;
        }
      }

      inputStreamData = DataSourceServiceImpl.class.getClassLoader().getResourceAsStream(filePath);

      // A missing resource is logged and returns null without being cached, so every later call
      // repeats the lookup and the error log.
      if (inputStreamData == null) {
        logger.error("Resource {} not found in the classpath. Basepath {}",filePath,basePath);
        return null;
      }

      try (Reader reader = new InputStreamReader(inputStreamData, StandardCharsets.UTF_8)) {
        obj = parser.parse(reader);
      }

    } catch (ParseException | IOException e) {
      logger.error("Error while processing "+filePath, e);
      throw new RuntimeException(e);
    }

    fileResourcesCache.put(filePath, obj);
    return obj;
  }

  /**
   * Serves an org.json array for a resource whose top level is an array, building it once per path
   * from the json-simple result via a Jackson round trip. Callers receive the cached instance
   * itself, so changes they make to it are seen by every later caller.
   */
  private static JSONArray getJSONFileAsJSONArray(String basePath,String fileName) {
    JSONArray jsonArray = new JSONArray();
    String filePath = basePath + fileName + ".json";
    if(fileResourcesJSONArrayCache.containsKey(filePath))
    {
      logger.debug("Getting JSONArray from cache: "+ filePath);
      jsonArray = fileResourcesJSONArrayCache.get(filePath);
    }
    else
    {
      logger.debug("Adding to JSONArray cache: "+ filePath);
      Object resourceAsObj = getJSONFileAsObject(basePath,fileName);
      try {
        String objmap = new ObjectMapper().writeValueAsString(resourceAsObj);
        jsonArray = new JSONArray(objmap);
        fileResourcesJSONArrayCache.put(filePath, jsonArray);
      } catch (JsonProcessingException e) {
        logger.error("Error while processing "+filePath, e);
        throw new RuntimeException(e);
      }
    }

    return jsonArray;
  }

}
