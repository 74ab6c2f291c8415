/*
 * Records one transaction as an ordered Vector of assertions plus a name-to-BatchContainer
 * HashMap, and externalizes both behind a leading version long. addAssertion appends, but a
 * RemoveAssertion cancels the most recent assertion for the same container and target when that
 * one is an AddAssertion. setTransactionResults maps each result back to an assertion by its
 * index, so positions in the vector must not change between issuing assertions and applying
 * results. readExternal dispatches on the version it reads: the current constant and
 * OLD_FORMAT_VERSION_UID share one layout, and any other value throws.
 */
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

    /**
     * The write order (version, assertions, map) must match the read order in
     * readVersion_1367990039811013143L and readOldVersion.
     */
    public void writeExternal( ObjectOutput output )
        throws IOException
    {
        output.writeLong(EXTERNALIZATION_VERSION_UID);
        output.writeObject(assertions);
        output.writeObject(batchContainerMap);
    }

    public void readExternal(ObjectInput input)
        throws IOException, ClassNotFoundException
    {
        // Passes the version it has just read, so both flags are false.
        readVersion(this, input, input.readLong(), false, false);
    }

    protected boolean readVersion(TransactionContainerImpl impl, ObjectInput input, long version, boolean gotVersionAlready, boolean superCalled)
        throws IOException, ClassNotFoundException
    {
        if(version == EXTERNALIZATION_VERSION_UID)
            return readVersion_1367990039811013143L(input, version, superCalled);
        // Any version other than the current one goes to readOldVersion, which accepts only
        // OLD_FORMAT_VERSION_UID and throws InvalidClassException for everything else.
        boolean result = readOldVersion(input, version, gotVersionAlready, superCalled);
        // When an older format is read through PDSObjectInput, EvolvableHelper is asked to rewrite
        // the stored object in the current format.
        if(input instanceof PDSObjectInput)
            EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
        return result;
    }

    private boolean readOldVersion(ObjectInput input, long version, boolean gotVersionAlready, boolean superCalled)
        throws IOException, ClassNotFoundException
    {
        boolean result = true;
        if(version == OLD_FORMAT_VERSION_UID)
        {
            // The old format has the same two objects in the same order; only its version number
            // differs.
            assertions = (Vector)input.readObject();
            batchContainerMap = (HashMap)input.readObject();
            return result;
        }
        throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID="
            + version + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
    }

    public boolean addBatchContainer(String name, BatchContainer container)
    {
        // The first registration of a name wins, and a later call with the same name returns false
        // without replacing the container.
        if(batchContainerMap.get(name) == null)
        {
            batchContainerMap.put(name, container);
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

    public BatchContainer getBatchContainer(String name)
    {
        return (BatchContainer)batchContainerMap.get(name);
    }

    public boolean addAssertion(Assertion assertion)
    {
        // A remove that directly follows an add on the same target cancels it out
        if(assertion instanceof RemoveAssertion)
        {
            // Only the latest assertion for this container and target counts. For example, with
            // [add(c,A), add(c,B)], a remove(c,A) finds add(c,A) at index 0, drops it, and leaves
            // [add(c,B)]. If the latest is a remove, or there is none, the remove is appended.
            Assertion lastAssertion = getLastAssertion(assertion.getContainer(), assertion.getTarget());
            if(lastAssertion != null && (lastAssertion instanceof AddAssertion))
            {
                // Removing an element shifts the indices of all later assertions.
                assertions.removeElement(lastAssertion);
                assertion = null;
            }
        }
        if(assertion != null)
            assertions.addElement(assertion);
        // The method returns true whether the assertion was appended or cancelled.
        return true;
    }

    public Enumeration getAssertions()
    {
        return assertions.elements();
    }

    /**
     * A null array returns false; an empty array returns true with nothing changed.
     */
    public boolean setTransactionResults(TransactionResult results[])
    {
        if(results == null)
            return false;
        int i = 0;
        // Walks results in order; getAssertionNumber must be a valid index into assertions, or
        // elementAt throws.
        do
        {
            if(i >= results.length)
                break;
            ((Assertion)assertions.elementAt(results[i].getAssertionNumber())).setException(results[i].getException());
            System.out.println("Exception applied to assertion[ " + results[i].getAssertionNumber() + "]");
            System.out.println("Exception is:" + results[i].getException());
            i++;
        } while(true);
        return true;
    }

    public boolean clearAll()
    {
        // Assertions are reset even when no containers are registered, in which case the method
        // returns false.
        assertions = new Vector();
        Enumeration enumeration = Collections.enumeration(batchContainerMap.values());
        if(!enumeration.hasMoreElements())
            return false;
        for(; enumeration.hasMoreElements();)
        {
            // Each registered container must be a BatchContainerImpl, or this cast throws.
            BatchContainerImpl batchContainer = (BatchContainerImpl)enumeration.nextElement();
            batchContainer.clearAll();
        }

        return true;
    }

    public Enumeration getAssertionTargets()
    {
        // The HashSet removes duplicate targets by equals, so a target with several assertions
        // appears once, in no set order.
        HashSet targets = new HashSet();
        for(Enumeration enumeration = getAssertions(); enumeration.hasMoreElements();)
        {
            Assertion assertion = (Assertion)enumeration.nextElement();
            targets.add(assertion.getTarget());
        }

        return Collections.enumeration(targets);
    }

    private boolean readVersion_1367990039811013143L(ObjectInput input, long version, boolean superCalled)
        throws IOException, ClassNotFoundException
    {
        boolean result = true;
        assertions = (Vector)input.readObject();
        batchContainerMap = (HashMap)input.readObject();
        return result;
    }

    private Assertion getLastAssertion(BatchContainer container, Object target)
    {
        // Searches backwards so the most recent matching assertion is returned.
        for(int i = assertions.size() - 1; i > -1; i--)
        {
            Assertion assertion = (Assertion)assertions.elementAt(i);
            if(assertion.getContainer().equals(container) && assertion.getTarget().equals(target))
                return assertion;
        }

        return null;
    }

    private HashMap batchContainerMap = new HashMap();
    private Vector assertions = new Vector();
    static final long serialVersionUID = 1L;
    /**
     * readVersion compares the stream's leading long against this value to choose the reader.
     */
    public static final long EXTERNALIZATION_VERSION_UID = -1367990039811013143L;
    protected static final long OLD_FORMAT_VERSION_UID = 5906724608282463530L;

}
