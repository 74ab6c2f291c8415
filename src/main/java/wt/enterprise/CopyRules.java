package wt.enterprise;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.log4j.Logger;

import wt.fc.EvolvableHelper;
import wt.log4j.LogR;
import wt.pds.PDSObjectInput;
import wt.util.WTException;
import wt.util.WTProperties;

/**
 * A <B>CopyRules</B> object holds the copy rules for classes, keyed by class,
 * each class mapping to a CopyRuleSet.  Rules are read from wt.properties or
 * added programmatically.
 * <BR><BR>See the CopyRuleSet and CopyRule classes.
 */

public final class CopyRules
    implements Cloneable, Externalizable
{
  private static final String      RESOURCE    = "wt.enterprise.enterpriseResource";
  private static final String      CLASSNAME   = CopyRules.class.getName();
  private static final  Logger LOG          = LogR.getLogger(CLASSNAME);


    /* maps each class to its CopyRuleSet */
    private Hashtable rules = new Hashtable (25);

    /* constant for external form */
    static final long serialVersionUID = 1;
    /**
     * Written first by writeExternal and compared by readVersion to pick the reader. Changing it
     * sends forms written before the change to readOldVersion, which accepts only
     * OLD_FORMAT_VERSION_UID.
     */
    public  static final long EXTERNALIZATION_VERSION_UID = 5085569960724087340L;

    /* versions for migration */
    protected static final long OLD_FORMAT_VERSION_UID = 5409180868275228305L;

    /* for logical rule names */
    private static final String MADEFROM     = "MadeFrom";
    private static final String CONTENT      = "Content";
    private static final String RELATIONSHIP = "Relationship";
    private static final String ALLOWMERGE   = "AllowMerge";

    private static final String COPYRULES = "wt.enterprise.copyRules";
    /**
     * Length of the property prefix; whatever follows the prefix in a property name is the rule
     * number.
     */
    private static final int COPYRULES_LENGTH = COPYRULES.length();

    private static String RULEDELIM;

    /**
     * a copy rule property has this form:
     *   wt.enterprise.copyRules# = rule
     *
     * The delimiter between the fields of a rule defaults to comma. This value can be
     * overridden by setting the wt.properties value wt.enterprise.copyRuleDelimiter = <new delim>.
     */

  //set CopyRules.RULEDELIM from wt.properties
  static {
    try {
      // The delimiter is read once at class load and is a comma when the property is unset.
      RULEDELIM = WTProperties.getLocalProperties().getProperty("wt.enterprise.copyRuleDelimiter", ",");
    } catch (Throwable t) {
      System.err.println(CopyRules.class.getName() + " : Error reading wt.enterprise.* properties");
      t.printStackTrace(System.err);
      // A properties failure makes class initialization fail, so CopyRules cannot be used at all
      // in this JVM.
      throw new ExceptionInInitializerError(t);
    }
  }

  /**
   * public method to write
   *
   * @param out the output stream to receive the serialized form.
   * @exception java.io.IOException I/O error written to the stream.
   *
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    // write current version
    out.writeLong(EXTERNALIZATION_VERSION_UID);

    // add instance serialization as below
    out.writeObject(rules);
  }


  /**
   * public method to read.
   * constructs a <B>CopyRules</B> object from the specified stream.
   *
   * @param in the ObjectInput stream containing the serialized object
   *
   * @exception java.io.IOException I/O error written to the stream.
   * @exception java.lang.ClassNotFoundException Class not found.
   *
   */
  public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException {
      // The first long of the stream is the version written by writeExternal; it selects the
      // reader.
      readVersion(this, in, in.readLong(), false, false);
  }


  /**
   *
   * actual read implementation for case where the version not the current.
   *
   * @param thisObj the object to hold the serialized form
   * @param in the ObjectInput stream containing the serialized object
   * @param v the version of the incoming externalization
   * @param checkOnly if true then just check if the version it can read.
   * @param compress if true then indicates that binary form is compressed.
   *
   * @exception java.io.IOException I/O error written to the stream.
   * @exception java.lang.ClassNotFoundException Class not found.
   */
  protected boolean readVersion(CopyRules thisObj, ObjectInput in,
                                long v, boolean checkOnly, boolean compress)
        throws IOException, ClassNotFoundException {
    // The current version reads the table directly. Any other version goes through readOldVersion,
    // which throws for unknown versions. When reading from persisted storage (PDSObjectInput), a
    // rewrite is requested so the stored form is upgraded to the current version.
    boolean read = true;

    /* if version is current version */
    if (v == EXTERNALIZATION_VERSION_UID)
      readVersion5085569960724087340L(in, v, compress);

    else {
        /* if version is old version or unknown */
        read = readOldVersion(in, v, checkOnly, compress);

        /* for migration */
        if (in instanceof PDSObjectInput)
          EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
    }
    return read;
  }


  /**
   * actual read implementation for case where the version is old.
   * * @param in the ObjectInput stream containing the serialized object
   * * @param v the version of the incoming externalization
   * * @param checkOnly if true then just check if the version it can read.
   * * @param compress if true then indicates that binary form is compressed.
   */
  private boolean readOldVersion(ObjectInput in, long v,
                                 boolean checkOnly, boolean compress)
      throws IOException, ClassNotFoundException {

    boolean read = true;

    /* execute per version read */

    if (v == OLD_FORMAT_VERSION_UID) {
        // The old format stores the same single Hashtable as the current one, so only the version
        // number differs.
        rules = (Hashtable)in.readObject();
     } else {
        /* unknown version */
        throw new InvalidClassException(
         CLASSNAME, "Local class not compatible: " +
         "stream classdesc externalizationVersionUID=" + v +
         " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
     }

     return read;
  }


  /**
   *
   * no-arg constructor
   * @exception wt.util.WTException
   */
  public CopyRules() throws WTException {

    this(true); //use properties by default

  }


  /**
   * @exception wt.util.WTException
   *
   **/
  public CopyRules (boolean useProperties) throws WTException {

    super();

    // With false, the table starts empty and rules come only from the add methods.
    if (useProperties) {

    LOG.debug("Starting to initialize copy rules from wt.properties.");

    //get properties, iterate, and create CopyRule objects
    String name = "";
    WTProperties defaults;

    try {
      defaults = WTProperties.getLocalProperties();
    } catch (java.io.IOException e) {
      System.err.println(CopyRules.class.getName() + " : Error reading wt.enterprise.* properties");
      e.printStackTrace(System.err);
      throw new WTException(e);
    }

    //get list of properties starting with "wt.enterprise.copyRules"
    Enumeration propertyNames = defaults.propertyNames();
    CopyRule thisCopyRule = null;
    // Keyed by rule number so rules are applied in numeric order (2 before 10), not in property
    // enumeration order. A later property with the same number replaces an earlier one; for
    // example, copyRules01 and copyRules1 both map to 1.
    SortedMap rulesByNumber = new TreeMap();
    while (propertyNames.hasMoreElements()) {
      name = (String) propertyNames.nextElement();
      // The bare prefix with no number after it is skipped by the length check.
      if ( name != null && name.startsWith(COPYRULES) && name.length() > COPYRULES_LENGTH) {
          int key = 0;
          try {
              // The suffix must parse as an int; a non-numeric suffix is logged and that property
              // is ignored.
              key = Integer.parseInt(name.substring(COPYRULES_LENGTH));
          } catch ( NumberFormatException e ) {
              LOG.error("Invalid copy rule name: " + name);
              continue;
          }
          String val = defaults.getProperty(name, null);
          // An empty value with a nonzero number is skipped without a message.
          if ( val != null && !"".equals( val ) ) {
              if ( LOG.isDebugEnabled() ) {
                  LOG.debug("Initializing CopyRule. Name: " + name + " Rule: " + val);
              }
              thisCopyRule = new CopyRule(this, val);
              rulesByNumber.put(key, thisCopyRule);
          }
          else if ( key == 0 ) {  // an empty rule number 0 means no rules are configured
              LOG.error("wt.enterprise.CopyRules : Warning no copy rules found in wt.properties.");
              // Returning here leaves the table empty even if other numbered rules were already
              // parsed, because rules are only added in the loop below.
              return;
          }
      }
    }
    // The first rule for a class creates its CopyRuleSet; later rules for that class are added to
    // the same set in rule-number order.
    for ( Object i : rulesByNumber.keySet() ) {
        thisCopyRule = (CopyRule)rulesByNumber.get(i);
        LOG.debug("Copy rule #"+i+", "+thisCopyRule);
        Class ruleClass = thisCopyRule.getRuleClass();
        CopyRuleSet crs = (CopyRuleSet)rules.get(ruleClass);
        if ( crs == null ) { 
            rules.put(ruleClass, new CopyRuleSet(this, thisCopyRule));
        }
        else
            crs.addRuleToSet(thisCopyRule);
    }
  }
  }

  /**
   * returns the value of the MadeFrom copy rule for a particular class.
   *
   *
   * @param classObj the class.
   *
   * @return boolean
   *
   * @exception wt.util.WTException
   *
   */

  public boolean getMadeFrom(Class classObj) throws WTException {
    // MadeFrom defaults to true when neither the class nor any superclass has a rule set.
    CopyRuleSet crs = getRules(classObj);
    if (crs == null)
      return true;
    else
      return crs.getMadeFromValue();
  }


  /**
   * returns the value of the content copy rule for a particular class.
   *
   *
   * @param classObj the class.
   *
   * @return boolean
   *
   * @exception wt.util.WTException
   *
   */

  public boolean getContent(Class classObj)
      throws WTException
  {
    CopyRuleSet crs = getRules(classObj);
    //assume true if copy rule set missing for this object type
    if (crs == null)
      return true;
    else
      return crs.getContentValue();
  }


  /**
   * returns a Vector of the Relationship copy rules for a particular class.
   * One Relationship copy rule exists for each relationship for that class.
   *
   * @param classObj the class.
   *
   * @return java.util.Vector
   *
   * @exception wt.util.WTException
   */

  public Vector getRelationships(Class classObj)
      throws WTException
  {
    // Returns null, not an empty Vector, when no rule set applies.
    CopyRuleSet crs = getRules(classObj);
    if (crs == null)
      return null;
      else
      return crs.getRelationships();
  }


  /**
   * returns the value of a Relationship copy rule.
   *
   *
   * @param classObj the class.
   *
   * @param rcls the related class of the relationship.
   *
   * @param role the role of the related class in the relationship.
   *
   * @return boolean
   *
   * @exception wt.util.WTException
   *
   */

  public boolean getRelationship(Class classObj, Class rcls, String role)
      throws WTException
  {
    // Relationships are not copied when no rule set applies.
    CopyRuleSet crs = getRules(classObj);
    if (crs == null)
      return false;
    else
      return crs.getRelationshipValue(rcls, role);
  }


  /**
   * sets the value of the MadeFrom copy rule for a particular class.
   *
   *
   * @param classObj the class.
   *
   * @param value the value of the MadeFrom copy rule.
   *
   * @exception wt.util.WTException
   *
   */

  public void addMadeFromRule(Class classObj, boolean value) throws WTException {
    // getRules may return a superclass's set. In that case the rule is changed or added in that
    // shared set, so it applies to the superclass and all its other subclasses too. A new set
    // keyed by classObj is created only when no class in the chain has one.
    CopyRuleSet crs = getRules(classObj);
    if (crs != null) {
      CopyRule rule = crs.getMadeFromRule();
      if (rule != null)
        rule.setValue(value);
      else
        crs.addRuleToSet(new CopyRule(this, classObj, MADEFROM, value));
    }
    else
      rules.put(classObj,
                new CopyRuleSet(this,
                new CopyRule(this, classObj, MADEFROM, value)));
  }


  /**
   * sets the value of the content copy rule for a particular class.
   *
   *
   * @param classObj the class.
   *
   * @param value the value of the Content copy rule.
   *
   * @exception wt.util.WTException
   *
   */

  public void addContentRule(Class classObj, boolean value) throws WTException {
    // Same lookup as addMadeFromRule: an inherited set is modified in place.
    CopyRuleSet crs = getRules(classObj);
    if (crs != null) {
      CopyRule rule = crs.getContentRule();
      if (rule != null)
        rule.setValue(value);
      else
        crs.addRuleToSet(new CopyRule(this, classObj, CONTENT, value));
    }
    else
      rules.put(classObj,
                new CopyRuleSet(this,
                new CopyRule(this, classObj, CONTENT, value)));
  }


  /**
   * creates a new Relationship copy rule for a particular class.
   *
   *
   * @param classObj the class.
   *
   * @param rcls the related class for the relationship.
   *
   * @param role the role of the related class in this relationship.
   *
   * @exception wt.util.WTException
   *
   */

  public void addRelationship(Class classObj, Class rcls, String role)
      throws WTException
  {
    // An existing rule for rcls gets the role added; otherwise a new Relationship rule is added.
    // As with the other add methods, the set changed may be an inherited one.
    CopyRuleSet crs = getRules(classObj);
    if (crs != null) {
      CopyRule rule = crs.getRelationshipRule(rcls);
      if (rule != null)
        rule.addRelationshipRole(rcls, role);
      else
        crs.addRuleToSet(new CopyRule(this, classObj, RELATIONSHIP, rcls, role));
    }
    else
      rules.put(classObj,
                new CopyRuleSet(this,
                new CopyRule(this, classObj, RELATIONSHIP, rcls, role)));
  }


  /**
   * returns a Vector of the role names for the specified relationship rule.
   *
   *
   * @param classObj the class.
   *
   * @param rcls the related class in the relationship.
   *
   * @return java.util.Vector
   *
   * @exception wt.util.WTException
   *
   */

  public Vector getRelationshipRoles(Class classObj, Class rcls)
      throws WTException
  {
    // Resolved through the superclass chain like the other getters; null when no rule set applies.
    CopyRuleSet crs = getRules(classObj);
    if (crs == null)
      return null;
    return crs.getRelationshipRoles(rcls);
  }


  /*  internal object reading methods */

  /**
   * actual read implementation for the current version.
   *
   * @param in input to hold the serialized form
   * @param v the version of the incoming externalization
   * @param compress if true then indicates that binary form is compressed.
   */
  private boolean readVersion5085569960724087340L(ObjectInput in,
                                      long v, boolean compress)
            throws IOException, ClassNotFoundException {
     boolean read = true;
     /* actual object read */
     rules = (Hashtable)in.readObject();
     return read;
  }



  public CopyRules clone() throws CloneNotSupportedException {
    // super.clone shares the table reference, so the table and each rule set are cloned to keep
    // changes to the copy out of the original.
    CopyRules cr = (CopyRules)super.clone();
    //clone the rule table
    cr.rules = (Hashtable)cr.rules.clone();
    //clone each rule set
    Enumeration e = cr.rules.keys();
    while (e.hasMoreElements()) {
      // Only values of keys already present are replaced, so the key enumeration is not disturbed.
      Class key = (Class)e.nextElement();
      CopyRuleSet crs = (CopyRuleSet)cr.rules.get(key);
      cr.rules.put(key, crs.clone());
    }
    return cr;
  }


    /**
     * This utility method determines the classes that the AllowMerge copy rule is
     * to be applied.
     *
     * @return java.util.Set
     *
     * @exception wt.util.WTException
     *
     */
  public Set<Class<?>> getAllowMergeClasses() throws WTException {

    Set<Class<?>> classes = new HashSet<Class<?>>();
    Enumeration cs = rules.keys();
    while (cs.hasMoreElements()) {
      // Only classes that are keys of the table are returned, not subclasses that inherit their
      // sets; getRules(c) finds c's own set here.
      Class c = (Class)cs.nextElement();
      CopyRuleSet crs = getRules(c);
      if (crs != null && crs.getAllowMergeValue())
        classes.add(c);
    }
    return classes;
  }




  /**
   * removes all the relationship copy rules for all objects for which copy rules
   * have been defined from this CopyRules object.
   *
   *
   * @exception wt.util.WTException
   *
   */

  protected void removeRelationships() throws WTException {
    // Clears relationship rules in every set in the table, which affects every class that inherits
    // those sets.
    Enumeration cs = rules.keys();
    while (cs.hasMoreElements()) {
        CopyRuleSet crs = getRules((Class)cs.nextElement());
        if (crs == null) return;
        crs.removeRelationships();
    }
  }





    /**
     * gets the list of rules associated with a particular class.  The list
     * returned is the closest parent for which rules exist.
     *
     * @param classObj the class.
     *
     * @return wt.enterprise.CopyRuleSet
     *
     * @exception wt.util.WTException
     *
     */
  private CopyRuleSet getRules(Class classObj) throws WTException {
    // Lookup walks up the superclass chain, so a class with no entry of its own inherits the
    // nearest ancestor's set; interfaces are never searched. For example, rules keyed by a parent
    // class apply to its subclass until the subclass gets its own entry.
    CopyRuleSet crs = null;
    //no rules defined at all
    if (rules.size() == 0)
      return null;
    //else, find the closest class in the hierarchy for which there are rules
    while (classObj != null) {
      crs = (CopyRuleSet)rules.get(classObj);
      if (crs != null)
        return crs;
      classObj = classObj.getSuperclass();
    }
    return null;
  }
    
}
