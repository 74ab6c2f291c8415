/*
 * Persists one data-maintenance export of a single exportable object, with a required status and
 * generated foreign keys to a task event and to the exported object. The exported-object key is
 * marked cascade. The factory gives a new record a name, a NOT_STARTED status and the session
 * principal as creator. It also assigns a container and admin domain, falling back to the exchange
 * container when either argument is missing. The export context is kept in the inherited context
 * paths as one string entry: setExportContext writes it and getExportContext parses it back,
 * returning null for anything other than exactly one parseable entry.
 */
package com.lorlevik.windchill.sync.wpsync;

import com.lorlevik.core.task.TaskEvent;
import com.lorlevik.windchill.annotations.metadata.Cardinality;
import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.MyRole;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.Serialization;
import com.lorlevik.windchill.classproxy.WPExportable;

import java.util.Arrays;

import org.apache.log4j.Logger;

import wt.admin.AdminDomainRef;
import wt.dataops.DataMaintRecord;
import wt.fc.IdentificationObject;
import wt.fc.ObjectIdentifier;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.log4j.LogR;
import wt.session.SessionHelper;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/**
 * Instances of class ExportRecord represent data maintenance exports relating to WPExportables.
 */
@GenAsPersistable(
    superClass = DataMaintRecord.class,
    serializable = Serialization.EXTERNALIZABLE_BASIC,
    properties = { @GeneratedProperty(name = "status", type = ExportStatus.class, constraints = @PropertyConstraints(required = true)) },
    foreignKeys = { @GeneratedForeignKey(
        foreignKeyRole = @ForeignKeyRole(name = "taskEvent", type = TaskEvent.class),
        myRole = @MyRole(name = "theExportRecord", cardinality = Cardinality.ONE),
        myRoleIsRoleA = false),
        // for lookup of specific objects exported
        @GeneratedForeignKey(
            myRoleIsRoleA = false,
            foreignKeyRole = @ForeignKeyRole(name = "exportedObject", type = WPExportable.class, constraints = @PropertyConstraints(required = true)),
            myRole = @MyRole(name = "theExportRecord", cardinality = Cardinality.ONE, cascade = true)) })
public class ExportRecord extends _ExportRecord {
    // Shared by getExportContext and setExportContext to log trace, warning and error messages.
    private static final Logger logger = LogR.getLogger(ExportRecord.class.getName());
    
    static final long serialVersionUID = 1;


    /**
     * {@inheritDoc}
     */
    @Override
    public IdentificationObject getIdentificationObject() throws WTException {
        // View object identification not currently used.
        return null;
    }

    // Use this factory rather than the bare constructor, so that the name, status, creator,
    // container and domain are all set before the record is used.
    public static ExportRecord newExportRecord(String requestName,
        AdminDomainRef adminDomainRef,
        WTContainerRef context) throws WTException {
        ExportRecord instance = new ExportRecord();
        instance.initialize(requestName, adminDomainRef, context);
        return instance;
    }

    protected void initialize(String requestName, AdminDomainRef adminDomainRef, WTContainerRef context)
        throws WTException {
        // Runs the inherited initialization before any of the property setters below are called.
        super.initialize();
        try {
            setName(requestName);
            setStatus(ExportStatus.NOT_STARTED);
            // The creator is whichever principal owns the current session when the record is
            // built.
            setCreator(SessionHelper.manager.getPrincipalReference());
            // Both arguments must be present for either to be used. For example, a valid context
            // with a null domain still puts the record in the exchange container, in that
            // container's system domain.
            if (context == null || adminDomainRef == null) {
                WTContainer exchContainer = WTContainerHelper.service.getExchangeContainer();
                setContainer(exchContainer);
                setDomainRef(exchContainer.getSystemDomainReference());
            } else {
                // The reference is resolved and cast, so it must point at a WTContainer.
                setContainer((WTContainer)context.getObject());
                setDomainRef(adminDomainRef);
            }
        } catch (WTPropertyVetoException e) {
            // Property vetoes are rethrown as WTException, so callers of the factory handle only
            // one exception type.
            throw new WTException(e);
        }
    }

    @Override
    public String getLogNamePrefix() {
        return null;
    }

    @Override
    public String getOperandsInfoPrefix() {
        return null;
    }
    
    // Reverses setExportContext. It returns null with a log message when the paths are null or
    // empty, when the single entry is blank, when the entry fails to parse, or when there is more
    // than one entry.
    public WTContainerRef getExportContext() {
        String[] cps = getContextPaths();
        if (cps == null || cps.length == 0) {
            logger.trace("Context paths not specified.");
            return null;
        } 
        if (cps.length == 1) {
            String ctxStr = cps[0];
            if (ctxStr == null || ctxStr.trim().isEmpty()) {
                logger.warn("Context paths entry in single item array was " + (ctxStr == null ? "null" : "empty") + "; returning null for context.");
                return null;
            }
            try {
                // The entry must be a string that ObjectIdentifier.newObjectIdentifier accepts,
                // since that is how it is turned back into a container reference.
                WTContainerRef context = WTContainerRef.newWTContainerRef(ObjectIdentifier.newObjectIdentifier(ctxStr));
                if (logger.isTraceEnabled()) {
                    logger.trace("Returning export context: " + context.toString());
                }
                return context;
            } catch (WTException x) {
                // A parse failure is logged and swallowed, so callers see the same null they get
                // when no context was stored.
                logger.error("Error occurred converting context path \"" + ctxStr + "\" to reference; returning null for context.", x);
                return null;
            }
        }
        
        // Multiple values stored in context paths.
        logger.error("Multiple values stored in context paths (returning null for context): " + Arrays.toString(cps));
        // More than one path cannot be mapped to a single context, so the whole array is logged
        // and null is returned.
        return null;
    }
    
    // Stores the reference's string form as the only context path, or clears the paths when given
    // null. Either way, getExportContext sees at most one entry afterwards.
    public void setExportContext(WTContainerRef context) throws WTPropertyVetoException {
        if (context != null) {
            if (logger.isTraceEnabled()) {
                logger.trace("Setting export context: " + context.toString());
            }
            setContextPaths(new String[] { context.toString() });
        } else {
            logger.trace("Setting export context to null.");
            setContextPaths(null);
        }
    }
}
