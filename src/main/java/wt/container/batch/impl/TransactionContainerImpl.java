package wt.container.batch.impl;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import wt.container.batch.AddAssertion;
import wt.container.batch.Assertion;
import wt.container.batch.BatchContainer;
import wt.container.batch.RemoveAssertion;
import wt.container.batch.TransactionContainer;
import wt.container.batch.TransactionResult;
import wt.fc.EvolvableHelper;
import wt.pds.PDSObjectInput;

public class TransactionContainerImpl implements TransactionContainer, Externalizable
{
    private static final String RESOURCE = "wt.container.batch.impl.implResource";
    private static final String CLASSNAME = TransactionContainerImpl.class.getName();

    public void writeExternal( ObjectOutput output )
        throws IOException
    {
        // The order written here (version, assertions, map) must match the read order in
        // readVersion and the version-specific readers.
        output.writeLong(EXTERNALIZATION_VERSION_UID);
        output.writeObject(assertions);
        output.writeObject(batchContainerMap);
    }

    public void readExternal(ObjectInput input)
        throws IOException, ClassNotFoundException
    {
        readVersion(this, input, input.readLong(), false, false);
    }

    protected boolean readVersion(TransactionContainerImpl impl, ObjectInput input, long l, boolean option1, boolean option2)
        throws IOException, ClassNotFoundException
    {
        int unused = 1;
        // The current format is read directly. Any other version goes through readOldVersion,
        // which throws InvalidClassException for an unknown version.
        if(l == EXTERNALIZATION_VERSION_UID)
            return readVersion_1367990039811013143L(input, l, option2);
        boolean result = readOldVersion(input, l, option1, option2);
        // Stored blobs in an older format are flagged so they get rewritten in the current layout.
        if(input instanceof PDSObjectInput)
            EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
        return result;
    }

    private boolean readOldVersion(ObjectInput input, long l, boolean option1, boolean option2)
        throws IOException, ClassNotFoundException
    {
        boolean result = true;
        if(l == OLD_FORMAT_VERSION_UID)
        {
            // The old format has the same layout as the current one: the assertion Vector, then
            // the container HashMap.
            assertions = (Vector)input.readObject();
            batchContainerMap = (HashMap)input.readObject();
            return result;
        }
        throw new InvalidClassException(CLASSNAME, (new StringBuilder()).append("Local class not compatible: stream classdesc externalizationVersionUID=")
            .append(l).append(" local class externalizationVersionUID=").append(EXTERNALIZATION_VERSION_UID).toString());
    }

    public boolean addBatchContainer(String banana, BatchContainer batchcontainer)
    {
        // The first container registered under a name is kept. A duplicate name returns false and
        // leaves the existing entry in place.
        if(batchContainerMap.get(banana) == null)
        {
            batchContainerMap.put(banana, batchcontainer);
            return true;
        } else
        {
            return false;
        }
    }

    public Enumeration getBatchContainers()
    {
        return Collections.enumeration(batchContainerMap.values());
    }

    public Enumeration getBatchContainerNames()
    {
        return Collections.enumeration(batchContainerMap.keySet());
    }

    public BatchContainer getBatchContainer(String banana)
    {
        return (BatchContainer)batchContainerMap.get(banana);
    }

    public boolean addAssertion(Assertion assertion)
    {
        // A remove that directly follows an add on the same target cancels it out
        if(assertion instanceof RemoveAssertion)
        {
            Assertion assertion2 = getLastAssertion(assertion.getContainer(), assertion.getTarget());
            if(assertion2 != null && (assertion2 instanceof AddAssertion))
            {
                // The cancelled add leaves the list, so later assertions shift down by one index.
                assertions.removeElement(assertion2);
                assertion = null;
            }
        }
        if(assertion != null)
            assertions.addElement(assertion);
        return true;
    }

    public Enumeration getAssertions()
    {
        return assertions.elements();
    }

    public boolean setTransactionResults(TransactionResult atransactionresult[])
    {
        if(atransactionresult == null)
            return false;
        int i = 0;
        do
        {
            if(i >= atransactionresult.length)
                break;
            ((Assertion)assertions.elementAt(atransactionresult[i].getAssertionNumber())).setException(atransactionresult[i].getException());
            System.out.println((new StringBuilder()).append("Exception applied to assertion[ ").append(atransactionresult[i].getAssertionNumber()).append("]").toString());
            System.out.println((new StringBuilder()).append("Exception is:").append(atransactionresult[i].getException()).toString());
            i++;
        } while(true);
        return true;
    }

    public boolean clearAll()
    {
        // Assertions are reset even when there are no batch containers and the method returns
        // false.
        assertions = new Vector();
        Enumeration enumeration = Collections.enumeration(batchContainerMap.values());
        if(!enumeration.hasMoreElements())
            return false;
        for(; enumeration.hasMoreElements();)
        {
            BatchContainerImpl batchcontainerimpl = (BatchContainerImpl)enumeration.nextElement();
            batchcontainerimpl.clearAll();
        }

        return true;
    }

    public Enumeration getAssertionTargets()
    {
        // Targets are de-duplicated by equals/hashCode, and the returned order does not follow
        // assertion order.
        HashSet hashset = new HashSet();
        for(Enumeration enumeration = getAssertions(); enumeration.hasMoreElements();)
        {
            Assertion assertion = (Assertion)enumeration.nextElement();
            hashset.add(assertion.getTarget());
        }

        return Collections.enumeration(hashset);
    }

    private boolean readVersion_1367990039811013143L(ObjectInput input, long l, boolean option)
        throws IOException, ClassNotFoundException
    {
        boolean result = true;
        assertions = (Vector)input.readObject();
        batchContainerMap = (HashMap)input.readObject();
        return result;
    }

    private Assertion getLastAssertion(BatchContainer batchcontainer, Object obj)
    {
        // Scans from newest to oldest, so the last matching assertion is returned.
        for(int i = assertions.size() - 1; i > -1; i--)
        {
            Assertion assertion = (Assertion)assertions.elementAt(i);
            if(assertion.getContainer().equals(batchcontainer) && assertion.getTarget().equals(obj))
                return assertion;
        }

        return null;
    }

    private HashMap batchContainerMap = new HashMap();
    private Vector assertions = new Vector();
    static final long serialVersionUID = 1L;
    public static final long EXTERNALIZATION_VERSION_UID = -1367990039811013143L;
    protected static final long OLD_FORMAT_VERSION_UID = 5906724608282463530L;

}
