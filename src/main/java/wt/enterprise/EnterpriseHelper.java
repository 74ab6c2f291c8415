package wt.enterprise;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

import wt.fc.EvolvableHelper;
import wt.fc.collections.WTKeyedHashMap;
import wt.fc.collections.WTKeyedMap;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.method.MethodContext;
import wt.org.OrganizationOwned;
import wt.org.OrganizationServicesHelper;
import wt.org.WTOrganization;
import wt.pds.PDSObjectInput;
import wt.pom.Transaction;
import wt.preference.PreferenceHelper;
import wt.rule.init.InitRuleFacade;
import wt.services.ServiceFactory;
import wt.util.WTException;
import wt.util.WTProperties;

/**
 * The <B>EnterpriseHelper</B> class is used to acquire a reference to
 * the EnterpriseService.
 */
public class EnterpriseHelper implements Externalizable {

    private static final String   RESOURCE     = "wt.enterprise.enterpriseResource";
    private static final String   CLASSNAME    = EnterpriseHelper.class.getName();
    /**
     * Server property name read by isConfigmgmtHiddenFeaturesEnabled.
     */
    private static       String ENABLEHIDDENFEATURES = "enableConfigmgmtHiddenFeatures";
    /**
     * a reference to a EnterpriseService object.
     */
    public static final EnterpriseService service =
        (EnterpriseService)ServiceFactory.getService(EnterpriseService.class);

    //constant for external form
    static final long serialVersionUID = 1;
    /**
     * Only this version long is written. Both this version and OLD_FORMAT_VERSION_UID carry no
     * further data, and any other value fails with InvalidClassException.
     */
    public static final long EXTERNALIZATION_VERSION_UID = 957977401221134810L;

    //versions for migration
    protected static final long OLD_FORMAT_VERSION_UID = -7191605678067423681L;

    /** Preference key to enable multi owner associations */
    private static final String MULTIOWNER_ASSOCIATIONS_ENABLED= "allow.multiple.rep.associations";

    /** Method context key for the ability to disable Multi owner associations */
    public static final String DISABLE_MULTIOWNER_ASSOCIATIONS_KEY = "DISABLE_MULTIOWNER_ASSOCIATIONS";

    /**
     * public method to write
     *
     * @param out the output stream to receive the serialized form.
     * @exception java.io.IOException I/O error written to the stream.
     *
     */
    public void writeExternal(ObjectOutput out) throws IOException {
      //write current version
      out.writeLong(EXTERNALIZATION_VERSION_UID);

    }

    /**
     * public method to read.
     * constructs a <B>EnterpriseHelper</B> object from the specified stream.
     *
     * @param in the ObjectInput stream containing the serialized object
     *
     * @exception java.io.IOException I/O error written to the stream.
     * @exception java.lang.ClassNotFoundException Class not found.
     *
     */
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException {
          // The first long of the stream selects the reader.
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
    protected boolean readVersion(EnterpriseHelper thisObj, ObjectInput in,
                                  long v, boolean checkOnly, boolean compress)
        throws IOException, ClassNotFoundException {
        // Neither version reads any data. For the old version on a PDSObjectInput, a rewrite is
        // requested so the stored form carries the current version.
        boolean read = true;

        //if version is current version
        if (v == EXTERNALIZATION_VERSION_UID)
            readVersion957977401221134810L(in, v, compress);

        else {
            //if version is old version or unknown
            read = readOldVersion(in, v, checkOnly, compress);

            //for migration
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

        } else {
            //unknown version
            throw new InvalidClassException(
                CLASSNAME, "Local class not compatible: " +
                "stream classdesc externalizationVersionUID=" + v +
                " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
        }

        return read;
    }

    /**
     * actual read implementation for the current version.
     * * @param in input to hold the serialized form
     * * @param v the version of the incoming externalization
     * * @param compress if true then indicates that binary form is compressed.
     */
    private boolean readVersion957977401221134810L(ObjectInput in,
                                        long v, boolean compress)
              throws IOException, ClassNotFoundException {
       boolean read = true;

       /* nothing to read */

       return read;

    }


    /**
     * This utility method determines the correct number based on the
     * specified arguments.
     *
     * @param values Object[]
     *
     * @return java.lang.String
     *
     * @exception wt.util.WTException
     *
     */
    public static String getNumber(Object[] values) throws WTException {

      // Null or empty input yields null, not an empty string.
      if (values == null || values.length == 0) return null;

      // Each element is appended as its toString, except an element beginning with a {GEN:...}
      // keyword, which is replaced by a generated value.
      StringBuffer number = new StringBuffer(200);
      for (int i = 0; i < values.length; i++) {
        // Nested arrays are rejected because an array's toString is not a usable part of a number.
        if (values[i] instanceof Object[])
          throw new IllegalArgumentException("Cannot pass Object[] as one of the argument values");
        String val = values[i].toString();
        if (val.indexOf("{GEN:") == 0) {
          // Expected form is {GEN:classname:stem:limit:fill}. The first five characters and the
          // last one are stripped, so the element must be exactly one keyword ending in the
          // closing brace. Fields are split on colons, so none of them, including the fill
          // character, can be a colon.
          StringTokenizer tok = new StringTokenizer(val.substring(5, val.length() - 1), ":");
          String classname = tok.nextToken();
          String stem      = tok.nextToken();
          int limit        = Integer.valueOf(tok.nextToken()).intValue();
          char fill        = tok.nextToken().charAt(0);
          try {
            // The named class must have a public static generateValue(Object) returning a String;
            // it is called with the stem as its argument.
            Method m =
                Class.forName(classname).getMethod("generateValue", new Class[] {Object.class});
            String value = (String)m.invoke(null, new Object[] {stem});
            // Left padding only: with limit 6, fill '0' and value "42", the result is "000042". A
            // value at or over the limit is appended unchanged, never truncated.
            if (value.length() < limit) {
              StringBuffer sb = new StringBuffer(limit - value.length());
              for (int j = 0; j < limit - value.length(); j++)
                sb.append(fill);
              number.append(sb.toString());
            }
            number.append(value);
          } catch (ClassNotFoundException e) {
            // Reflection failures are wrapped in WTException. Exceptions thrown by generateValue
            // arrive wrapped in InvocationTargetException.
            throw new WTException(e);
          } catch (IllegalAccessException e) {
            throw new WTException(e);
          } catch (InvocationTargetException e) {
            throw new WTException(e);
          } catch (NoSuchMethodException e) {
            throw new WTException(e);
          }
        } else
          number.append(val);
      }
      return number.toString();
    }

    /**
     * This utility method determines the correct number based on the
     * specified arguments.
     *
     * @param valueBObj Object
     * @param container WTContainerRef
     *
     * @return java.lang.String
     *
     * @exception wt.util.WTException
     *
     */
    public static String getNumber(Object valueBObj, WTContainerRef container) throws WTException {
      // Returns null when autonumbering is off for this object in this container.
      if (!isAutoNumber(valueBObj, container)) return null;

      try {
        // The number comes from the init rule registered under the logical id "number".
        Object ruleValue = ruleFac.getValue( NUMBER_LOGICAL_ID, valueBObj , container );

        if (ruleValue!=null && ruleValue instanceof String)
          return (String)ruleValue;
    	
      } catch (WTException e) {
        // WTException is rethrown as is so callers see the original; other exceptions are wrapped.
        throw e;
      } catch (Exception e) {
        throw new WTException(e);
      }

      // Reached when the rule gives null or a non-String value.
      throw new WTException("Rule returned null or some non-string object.");
    }

    /**
     * This utility method determines the correct number based on the
     * specified arguments.  This is based on the text string passed in.
     *
     * @param text the text string to be tokenized.
     *
     * @return java.lang.String
     *
     * @exception wt.util.WTException
     *
     */
    public static String getNumber(String text) throws WTException {

      // Null text gives null. Text without a keyword is returned unchanged, and empty text gives
      // "".
      if (text == null) return null;
      String number = null;
      int posStart   = 0;
      int posStartKeyword;
      int posEndKeyword;
      // posStart marks the start of the unprocessed rest. It becomes -1 once the tail after the
      // last keyword has been appended, which ends the loop.
      while (posStart != -1) {
        posStartKeyword = text.indexOf("{GEN:", posStart);
        if (posStartKeyword == -1) {
          number = (number == null ? "" : number) + text.substring(posStart);
          posStart=posStartKeyword;
          continue;
        }
        if (posStart < posStartKeyword)
          number = (number == null ? "" : number) + text.substring(posStart, posStartKeyword);
        // this token is keyword, so format appropriately
        posEndKeyword   = text.indexOf("}", posStartKeyword);
        // keyword is the text between the braces, e.g. "GEN:Cls:stem:5:0", and substring(4) drops
        // "GEN:". The end is the first "}" after the start, so no field can contain a closing
        // brace.
        String keyword = text.substring(posStartKeyword + 1, posEndKeyword);
        StringTokenizer tok = new StringTokenizer(keyword.substring(4), ":");
        String classname = tok.nextToken();
        String stem      = tok.nextToken();
        int limit        = Integer.valueOf(tok.nextToken()).intValue();
        char fill        = tok.nextToken().charAt(0);
        String value = null;
        try {
          Method m =
              Class.forName(classname).getMethod("generateValue", new Class[] {Object.class});
          value = (String)m.invoke(null, new Object[] {stem});
          // Same left padding as the array form: "A-{GEN:Cls:stem:5:0}-B" with a generated "7"
          // gives "A-00007-B".
          while (value.length() < limit) {
            value = fill + value;
          }

        } catch (ClassNotFoundException e) {
          throw new WTException(e);
        } catch (IllegalAccessException e) {
          throw new WTException(e);
        } catch (InvocationTargetException e) {
          throw new WTException(e);
        } catch (NoSuchMethodException e) {
          throw new WTException(e);
        }
        number = (number == null ? "" : number) + value;
        // Scanning resumes just after the closing brace.
        posStart   = posEndKeyword+1;

      } // end while

      return number;
    }



    /**
     * isAutoNumber - used to query whether the BaseValued object
     * needs an automatically assigned number when it is created.
     * <p>
     * a variant of this method can be used which takes a WTContainerRef
     * argument named 'container'
     * which causes context rules based on the container context to
     * be consulted.
     *
     * @param bvObj the BaseValued object
     * @param organization the related organization.
     *
     * @return A boolean value - true if the number is to be
     * automatically generated at creation.
     * @exception wt.util.WTException
     */

    public static boolean isAutoNumber(Object bvObj, WTOrganization organization)
        throws WTException {
      //uses the classic container as context
      return isAutoNumber(bvObj, classicRef, organization);

    }

    /**
     * isAutoNumber - used to query whether the BaseValued object
     * needs an automatically assigned number when it is created.
     * <p>
     * a variant of this method can be used which takes a WTContainerRef
     * argument named 'container'
     * which causes context rules based on the container context to
     * be consulted.
     *
     * @param bvObj the BaseValued object
     * @param container the related container
     * @param organization the related organization.
     *
     * @return A boolean value - true if the number is to be
     * automatically generated at creation.
     * @exception wt.util.WTException
     */

    public static boolean isAutoNumber(Object bvObj, WTContainerRef container,
                                       WTOrganization organization)
        throws WTException {

      // bvObj may be an instance or a Class; for a Class, ownership is tested with
      // isAssignableFrom below. The result is true only when the number rule says autonumber and
      // either the object is not organization-owned, or the organization is defaultOrg or an
      // internal organization. For example, an owned object of an external organization gets false
      // even with the rule on.
      boolean isOrgOwned = (bvObj instanceof OrganizationOwned);
      // check if organization is null and if so try to get organization
      if (organization == null && isOrgOwned)
        organization = ((OrganizationOwned)bvObj).getOrganization();

      // if it is still null, set it to the default
      if (organization == null)
        organization = defaultOrg;

      // next, determine the autonumber rule is on
      // this combination
      boolean isAutoNumber = isAutoNumber(bvObj, container);

      // autonumbering must be on, and the object must either not be
      // organization-owned or belong to the default or an internal
      // organization.
      return (isAutoNumber &&
              (
              (!isOrgOwned &&
               !((bvObj instanceof Class) &&
                 OrganizationOwned.class.isAssignableFrom(
                     (Class)bvObj)))
              ||
              (organization.equals(defaultOrg))
              ||
              (OrganizationServicesHelper.isInternalOrganization(
              organization))

              )
              );



    }


    /**
     * isAutoNumber - used to query whether the specified object
     * needs an automatically assigned number when it is created.
     *
     * a variant of this method can be used which takes a WTContainerRef
     * object.
     * this is done using the WTContainerRef as context, which causes
     * container-based rules to be consulted for this determination.
     * this method uses the classic container.
     *
     * @param srcIbaObj Object
     *
     * @return boolean
     *
     * @exception wt.util.WTException
     *
     */

    public static boolean isAutoNumber(Object srcIbaObj)
        throws WTException {

      // Fetches the classic container reference on each call rather than using the cached
      // classicRef.
      return isAutoNumber(srcIbaObj, WTContainerHelper.service.getClassicRef() );

    }


    /**
     * isAutoNumber - used to query whether the specified object
     * needs an automatically assigned number when it is created.
     *
     * a variant of this method can also be used which
     * takes a WTOrganization object as argument.
     * this causes rules assigned to the specified
     * organization to be consulted also.
     * in this case, the return value is true if
     * autonumbering is on and the organization is the
     * local organization for the installation or the internal
     * organization.
     *
     * @param srcIbaObj Object
     * @param container WTContainerRef
     *
     * @return boolean
     *
     * @exception wt.util.WTException
     *
     */

    public static boolean isAutoNumber(Object srcIbaObj, WTContainerRef container)
        throws WTException {
      // A null container fails here, before the rule lookup.
      if(container == null)
        throw new NullPointerException();

      return ruleFac.isAutoNumber( srcIbaObj, container);
    }

    /**
     * Check whether the org container is enabled for multi owner associations
     * @param orgContainer The OrgContainer to get the preference from
     * @return The preference value of allow.multiple.rep.associations
     * @throws WTException
     */
    public static boolean isMultiOwnerEnabled( OrgContainer orgContainer ) throws WTException {

      // First check the method context for the ability to disable multi owner
      if( MethodContext.getContext().containsKey( DISABLE_MULTIOWNER_ASSOCIATIONS_KEY ) ) {
        // The key's presence alone disables the check, whatever value it holds.
        return false;  // User has disabled the check
      }

      // A null orgContainer or an unset preference means false.
      boolean enabled = false; // initialize to false

      if( orgContainer != null ){
        Object multiOwner = PreferenceHelper.service.getValue( MULTIOWNER_ASSOCIATIONS_ENABLED,
                                                               "WINDCHILL" , orgContainer );

        if( multiOwner != null ) {
          // Only a Boolean TRUE value enables it; a String "true" would not.
          enabled = multiOwner.equals( Boolean.TRUE );
        }
      }

      return enabled;
    }


    /**
     * Method to return the WTKeyedMap to keep original to copy link
     * @throws WTException
     */
    public static wt.fc.collections.WTKeyedMap getOriginalToCopyLinkMap() throws WTException {
        // The map is shared through the transaction's global map under this key. A map created
        // here when none exists is not stored, so later calls do not see changes made to it.
        WTKeyedMap originalToCopyLinkMap = (WTKeyedMap) Transaction.getGlobalMap().get(
            "ORIGINAL_TO_COPY_LINK_MAP");
        if (originalToCopyLinkMap == null) {
            originalToCopyLinkMap = new WTKeyedHashMap();
        }
        return originalToCopyLinkMap;
    }

    /**
     * Method Name : isConfigmgmtHiddenFeaturesEnabled
     */
    public static boolean isConfigmgmtHiddenFeaturesEnabled() {
        // An unset property gives null, and parseBoolean treats null and anything but "true" (in
        // any case) as false.
        String value = "false";
        boolean enabled = false;
        try {
            value =
                WTProperties.getServerProperties().getProperty(ENABLEHIDDENFEATURES);

        } catch (IOException ioe) {
            // On a read failure the default "false" remains.
            enabled = false;
        }
        enabled = Boolean.parseBoolean(value);
        return enabled;
    }




    private static WTContainerRef classicRef;
    private static WTOrganization defaultOrg;
    public static final String NUMBER_LOGICAL_ID = "number";
  /**
   * Initialized before the static block below, since static initializers run in textual order.
   */
  private static InitRuleFacade ruleFac = new InitRuleFacade();
    static {
      try {
        // defaultOrg is taken from the organization of the classic container's org container, so
        // classicRef must be set first. Both are cached once at class load.
        classicRef = WTContainerHelper.service.getClassicRef();
        defaultOrg =
            WTContainerHelper.service.getOrgContainer(
            classicRef.getContainer()).getOrganization();
      } catch (Exception e) {}
    }

}
