/*
 * Keeps copy rules per class in a table from Class to CopyMultiRuleSet, filled either from
 * wt.properties entries named wt.enterprise.copyMultiRules followed by a number or through
 * addRelationship. Lookups go through getRules, which walks from the given class up its superclass
 * chain, so a set stored for a class also answers for its subclasses. The table is the only
 * instance state: writeExternal stores it after a version number, readExternal reads either the
 * current or the older format, and clone copies the table and each set in it. The rule delimiter
 * is read once, when the class loads.
 */
package wt.enterprise;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.log4j.Logger;

import wt.log4j.LogR;
import wt.util.WTException;
import wt.util.WTProperties;

public final class CopyMultiRules
	implements Cloneable, Externalizable
{
	private static final String	RESOURCE	= "wt.enterprise.enterpriseResource";
	private static final String	CLASSNAME	= CopyMultiRules.class.getName();
	private static final Logger	LOG	= LogR.getLogger(CopyMultiRules.CLASSNAME);
	/**
	 * Keyed by Class and valued by CopyMultiRuleSet, with at most one set per class key; a rule
	 * for a further related class is added into the existing set rather than given a new entry.
	 */
	private Hashtable	rules	= new Hashtable(25);
	
	static final long serialVersionUID = 1;
    public static final long EXTERNALIZATION_VERSION_UID = 5085569960724087340L;
    /**
     * Accepted only by readOldVersion; streams with it carry the same single table as the current
     * format.
     */
    protected static final long OLD_FORMAT_VERSION_UID = 3732278969828963868L;

	private static final String	CONTENT	= "Content";
	private static final String	RELATIONSHIP	= "Relationship";
	private static final String	COPYMULTIRULES	= "wt.enterprise.copyMultiRules";
	/**
	 * Used to cut the prefix off a property name, so wt.enterprise.copyMultiRules12 yields the
	 * order key 12.
	 */
	private static final int	COPYMULTIRULES_LENGTH	=
			COPYMULTIRULES.length();
	private static String	RULEDELIM;
	static
	{
		try
		{
		WTProperties properties = WTProperties.getLocalProperties();
		// Defaults to a comma when the property is absent; any failure here throws
		// ExceptionInInitializerError, leaving the class unusable.
		RULEDELIM = properties.getProperty("wt.enterprise.copyRuleDelimiter", ",");
		}
		catch (Throwable t)
		{
			System.err.println("wt.enterprise.CopyMultiRules : Error reading wt.enterprise.* properties");
			t.printStackTrace(System.err);
			throw new ExceptionInInitializerError(t);
		}
	}
    /**
    * Saves the persistent state of this object.  (Externalizable Objects only)
    * @param output the stream to write the object to
    * @exception java.io.IOException a general exception for
    * IO problems that can occur during an externalization
    **/
    public void writeExternal(java.io.ObjectOutput output)
        throws java.io.IOException
    {
        // The version number must come first, since readExternal reads it to choose the layout of
        // what follows.
        output.writeLong(EXTERNALIZATION_VERSION_UID);
        output.writeObject(rules);
    }

    /**
    * Retrieves the persistent state of this object.  (Externalizable Objects only)
    * @param input the stream to read the object from
    * @exception java.io.IOException a general exception for
    * IO problems that can occur during an externalization
    **/
    public void readExternal(java.io.ObjectInput input)
        throws java.io.IOException, ClassNotFoundException
    {
        long disk_version = input.readLong();
        readVersion(this, input, disk_version, false, false);
    }

	protected boolean readVersion(CopyMultiRules newObject,
		ObjectInput input,
		long disk_version,
		boolean passive, boolean copy)throws java.io.IOException, ClassNotFoundException
	{
		boolean objectExternalized = true;

    	// Any other version goes to readOldVersion, which either reads the older layout or throws
    	// InvalidClassException; when reading from a PDSObjectInput the stored blob is then marked
    	// for rewrite in the current format.
    	if (disk_version == EXTERNALIZATION_VERSION_UID)
        {
        	objectExternalized = readVersion5085569960724087340L(input, disk_version, copy);
        } else {
	        objectExternalized = readOldVersion(input, disk_version, passive,
				copy);
	        if (input instanceof wt.pds.PDSObjectInput)
	        {
	            wt.fc.EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
	        }
        }

        return objectExternalized;
	}

	private boolean readOldVersion(ObjectInput input, long disk_version,
		boolean passive, boolean copy)
		throws java.io.IOException, ClassNotFoundException
	{
		boolean objectExternalized = true;

		if (disk_version == OLD_FORMAT_VERSION_UID )
		{
	        rules = (Hashtable)input.readObject();
		}
		else
		{
			throw new java.io.InvalidClassException(CLASSNAME,
				"Local class not compatible: stream classdesc externalizationVersionUID="
					+ disk_version
						+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		}

		return objectExternalized;
	}	
	public CopyMultiRules() throws WTException
	{
		this(true);
	}
	/**
	 * With useProperties false the table starts empty and is filled only through addRelationship;
	 * the no-argument constructor passes true.
	 */
	public CopyMultiRules(boolean useProperties) throws WTException
	{
		if(useProperties)
		{
			if(LOG.isDebugEnabled())
				LOG.debug("Starting to initialize copy multi rules from wt.properties.");
			WTProperties properties;
			try
			{
				properties = WTProperties.getLocalProperties();
			}
			catch(IOException e)
			{
				System.err.println("wt.enterprise.CopyMultiRules : Error reading wt.enterprise.* properties");
				e.printStackTrace(System.err);
				throw new WTException(e);
			}
			Enumeration propertyNames = properties.propertyNames();
			// Sorted by numeric key so rules are applied in ascending order, e.g. keys 2 then 10,
			// whereas text order would put 10 first.
			SortedMap rulesByKey = new TreeMap();
			while(propertyNames.hasMoreElements()) 
			{
				String name = (String)propertyNames.nextElement();
				// The length check skips the bare prefix; a suffix that isn't an integer, as in
				// wt.enterprise.copyMultiRulesX, is logged at debug level and skipped.
				if(name != null && name.startsWith(COPYMULTIRULES) && name.length() > COPYMULTIRULES_LENGTH) 
				{
					int orderKey;
					try
					{
						orderKey = Integer.parseInt(name.substring(COPYMULTIRULES_LENGTH));
					}
					catch(NumberFormatException e) 
					{
						if(LOG.isDebugEnabled())
							LOG.debug("Invalid copy multi rule name: " + name);
						continue;
					}
					String rule = properties.getProperty(name, null);
					// A name whose value is null ends loading at once, before any collected rule
					// reaches the table; for key 0 an error is logged first.
					if(rule != null)
					{
						if(LOG.isDebugEnabled())
							LOG.debug("Initializing CopyMultiRule. Name: " + name + " Rule: " + rule);
						CopyMultiRule copyRule = new CopyMultiRule(this, rule);
						rulesByKey.put(Integer.valueOf(orderKey), copyRule);
					}
					else
					if(orderKey == 0)
					{
						LOG.error("wt.enterprise.CopyMultiRules : Warning no MutliCopy rules found in wt.properties.");
						return;
					} else
					{
						return;
					}
				}
			}
			Integer key;
			CopyMultiRule multirule;
			// Groups rules by the class each one applies to: the first rule for a class creates
			// its set, and later ones with higher keys are appended to it.
			for(Iterator iterator = rulesByKey.keySet().iterator(); iterator.hasNext(); multirule = null)
			{
				key = (Integer)iterator.next();
				multirule = (CopyMultiRule)rulesByKey.get(key);
				if(LOG.isDebugEnabled())
					LOG.debug("Copy multi rule #" + key + ", " + multirule.getRuleString());
				Class cls = multirule.getRuleClass();
				CopyMultiRuleSet ruleSet = (CopyMultiRuleSet)rules.get(cls);
				if(ruleSet == null)
				{
					rules.put(cls, new CopyMultiRuleSet(this, multirule));
				} else
				{
					ruleSet.addRuleToSet(multirule);
				}
			}

		}
	}

	public boolean getContent(Class classObj)
		throws WTException
	{
		return false;
	}

	public Vector getRelationships(Class classObj)
		throws WTException
	{
		CopyMultiRuleSet ruleSet = getRules(classObj);
		if(ruleSet == null) {
			return null;
		} else {
			return ruleSet.getRelationships();
		}
	}

	public boolean getRelationship(Class classObj, Class rcls, String role)
		throws WTException
	{
		CopyMultiRuleSet ruleSet = getRules(classObj);
		if(ruleSet == null) {
			return false;
		} else {
			return ruleSet.getRelationshipValue(rcls, role);
		}
	}

	public void addContentRule(Class classObj, boolean value)
		throws WTException
	{
	}
	
	public void addRelationship(Class classObj, Class rcls,
			String relationshipRole) throws WTException
	{
		CopyMultiRuleSet ruleSet = getRules(classObj);
		// The set found may belong to a superclass of classObj. A new rule is then added to that
		// set, and no entry is made for classObj.
		if (ruleSet != null)
		{
			// see if rule exists for the child class
			CopyMultiRule rule = ruleSet
					.getRelationshipRule(rcls);
			// A rule already naming rcls in the found set gets the role via setRelationshipRole
			// instead of a second rule being added.
			if (rule != null)
			{
				rule.setRelationshipRole(rcls, relationshipRole);
			}
			else
			{
				// create a new rule for this child class
				CopyMultiRule copyRule = new CopyMultiRule(this, classObj, RELATIONSHIP, rcls, relationshipRole);
				// add the new rule
				ruleSet.addRuleToSet(copyRule);
			}
		}
		else
		{
			// No set exists anywhere in the hierarchy, so one is created and keyed by classObj
			// itself.
			CopyMultiRule copyRule = new CopyMultiRule(this, classObj, RELATIONSHIP, rcls, relationshipRole);
			CopyMultiRuleSet copyRuleSet = new CopyMultiRuleSet(this, copyRule);
			rules.put(classObj, copyRuleSet);
		}
	}
	
	public Vector getRelationshipRoles(Class classObj, Class rcls) throws WTException
	{
		CopyMultiRuleSet ruleSet = getRules(classObj);
		// null when no rule set exists for classObj or one of its superclasses
		if (ruleSet == null)
			return null;
		return ruleSet.getRelationshipRoles(rcls);
	}
		
	private boolean readVersion5085569960724087340L(ObjectInput input, long disk_version, boolean copy) throws IOException, ClassNotFoundException
	{
		rules = (Hashtable)input.readObject();
		return true;
	}

	public CopyMultiRules clone() throws CloneNotSupportedException
	{
		CopyMultiRules copy = (CopyMultiRules)super.clone();
		// The table is copied and each value replaced by its set's clone, so the copy holds its
		// own set objects rather than the original's.
		copy.rules = (Hashtable)copy.rules.clone();
		Class cls;
		for(Enumeration enumeration = copy.rules.keys(); enumeration.hasMoreElements(); copy.rules.put(cls, ((CopyMultiRuleSet)copy.rules.get(cls)).clone()))
			cls = (Class)enumeration.nextElement();

		return copy;
	}

	protected void removeRelationships()
		throws WTException
	{
		
		for(Enumeration enumeration = rules.keys(); enumeration.hasMoreElements();)
		{
			CopyMultiRuleSet ruleSet = getRules((Class)enumeration.nextElement());
			if(ruleSet == null)
				break;
			ruleSet.removeRelationships();
		}

	}

	private CopyMultiRuleSet getRules(Class cls)
		throws WTException
	{
		// An empty table returns null at once; otherwise lookup tries cls, then its superclass,
		// and so on, so a set stored for a class also serves each subclass that has no entry of
		// its own.
		if(rules.size() == 0)
			return null;
		for(Class class1 = cls; class1 != null; class1 = class1.getSuperclass())
		{
			CopyMultiRuleSet ruleSet = (CopyMultiRuleSet)rules.get(class1);
			if(ruleSet != null)
				return ruleSet;
		}

		return null;
	}

	// delimiter used when parsing rule definitions
	static String getRuleDelimiter()
	{
		return RULEDELIM;
	}
}
