/*
 * A document iteration that stands in for a document held by an external federated service.
 * getMaster resolves the master lazily: first from a cached field, then from the stored reference,
 * then by fetching it remotely. preset, refresh and postStore pull attributes and content from the
 * service. updateContentItems reconciles the local content items with the source content list.
 * sourceContentList is the shared hand-off state: it is filled right before updateContentItems,
 * which consumes its entries and clears it. Every public service call rethrows
 * FederationServicesException unchanged and wraps any other exception in one.
 */
package wt.federation;

import com.lorlevik.windchill.annotations.metadata.ColumnProperties;
import com.lorlevik.windchill.annotations.metadata.ColumnType;
import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.GetAccess;
import com.lorlevik.windchill.annotations.metadata.MyRole;
import com.lorlevik.windchill.annotations.metadata.PropertyAccessors;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.SetAccess;

import java.io.IOException;
import java.io.ObjectInput;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import wt.content.ContentHelper;
import wt.content.ContentHolder;
import wt.content.ContentItem;
import wt.content.ContentServerHelper;
import wt.content.FormatContentHolder;
import wt.content.URLData;
import wt.doc.DocumentType;
import wt.doc.WTDocument;
import wt.doc.WTDocumentMaster;
import wt.fc.ObjectReference;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.introspection.WTIntrospector;
import wt.query.QuerySpec;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.util.WTPropertyVetoException;
import wt.util.WTRuntimeException;
import wt.vc.Mastered;

@GenAsPersistable(superClass = WTDocument.class, interfaces = Federated.class, versions = -6310009598261854272L, properties = {
    @GeneratedProperty(name = "sourceAttributes", type = Hashtable.class, columnProperties = @ColumnProperties(columnType = ColumnType.BLOB))}, 
    foreignKeys = {
    @GeneratedForeignKey(foreignKeyRole = @ForeignKeyRole(name="master", type = ProxyDocumentMaster.class, constraints = @PropertyConstraints(required = true), accessors = @PropertyAccessors(getAccess = GetAccess.PRIVATE), cascade = false), 
         myRole = @MyRole(name = "iteration", cascade = false , accessors = @PropertyAccessors(getAccess = GetAccess.PRIVATE, setAccess = SetAccess.PROTECTED)))}
)
public class ProxyDocument extends _ProxyDocument {
    // Cache filled by getMaster; once it is non-null, later calls return it without any lookup,
    // and prepareForStore hands it to setMaster.
    private Mastered master;
    // Source content fetched from the service just before updateContentItems, which removes
    // entries as they match and sets the field to null at the end.
    private Vector sourceContentList;
    
    static final long serialVersionUID = 1L;
    
    // Read once in the static block from wt.federation.verbose, defaulting to false; it only gates
    // console tracing.
    private static boolean VERBOSE;


    // Reads the name from the master; a null master raises NullPointerException in the call and a
    // master of another class fails the cast, and both give null.
    public String getSourceName() {
        try {
            ProxyDocumentMaster pdm = (ProxyDocumentMaster) getMaster();
            return pdm.getSourceName();
        } catch (NullPointerException e) {
            return null;
        } catch (ClassCastException e) {
                return null;
            }
    }
    
        
    // Only a master of another class is ignored; a null master from getMaster is not caught, so
    // its NullPointerException reaches the caller.
    public void setSourceName(String sourceName) throws WTPropertyVetoException {
        try {
            ProxyDocumentMaster pdm = (ProxyDocumentMaster) getMaster();
            pdm.setSourceName(sourceName);
        } catch (ClassCastException e) {
            }
    }
    
        
    // Same lookup as getSourceName, but for the source number.
    public String getSourceNumber() {
        try {
            ProxyDocumentMaster pdm = (ProxyDocumentMaster) getMaster();
            return pdm.getSourceNumber();
        } catch (NullPointerException e) {
            return null;
        } catch (ClassCastException e) {
            return null;
        }
    }
    
        
    public void setSourceNumber(String sourceNumber) throws WTPropertyVetoException {
        try {
            ProxyDocumentMaster pdm = (ProxyDocumentMaster) getMaster();
            pdm.setSourceNumber(sourceNumber);
        } catch (ClassCastException e) {
            }
    }
    
        
    // Starts with no service and no remote object id, refreshTime 0 and expirationTime -1;
    // readVersion overwrites all four when a stored instance is read.
    public ProxyDocument() throws WTException {
        super.initialize();
        serviceId = null;
        sourceObjectId = null;
        refreshTime = 0;
        expirationTime = -1;
    }
    
            
    // Resolution order is the cached field, then the stored master reference, then a fetch from
    // the service. Null means there is no master; a failure is thrown as a WTRuntimeException.
    public Mastered getMaster() {
        if (master != null)
            return master;
            
        try {
            // A stored reference takes priority over the remote fetch and is cached in master.
            ObjectReference ref =  getMasterReference();
            if (ref != null) {
                master = (Mastered) ref.getObject();
                return master;
            }
            
            // Without a service there is nothing to fetch from, so the document has no master.
            FederatedService service = getService();
                if (service == null)
                return null;
            
            // Arguments for the action: the remote object id and the translated group name of the
            // master class.
            Hashtable args = new Hashtable();
            
            args.put("sourceObjectId", sourceObjectId);

            // The master class comes from introspection of the "master" role, so it follows the
            // role type declared for the runtime class rather than a fixed class.
            Class masterClass = WTIntrospector.getClassInfo(getClass()).
                                   getOtherSideRole("master").getValidClass();
            
            // This cast requires the service to be a FederatedInfoEngineService. Any other service
            // ends in the catch and fails.
            args.put("masterClass", ((FederatedInfoEngineService)service).getTranslationTable().getGroupForClass(masterClass));
            
            // No action URL means the remote side cannot supply a master; null is returned and
            // nothing is cached.
            String action = service.getActionURL("com.lorlevik.retrieveAssociatedMaster",args);
            if (action == null)
                return null;
            
            InfoEngineInputStream iis = new InfoEngineInputStream((FederatedInfoEngineService)service);
            master = (Mastered) iis.readRemoteObject(action);

            if (master != null) {
                // If the federation service already has a persistent instance for the fetched
                // master, that instance replaces it. Only a new master passes its document type to
                // this iteration; the cast to WTDocumentMaster fails into the catch for any other
                // master type.
                Mastered sMaster = (Mastered)FederationHelper.service.getPersistentInstance((Federated)master);
                    if (sMaster != null)
                        master = sMaster;
                    else
                        if (((WTDocumentMaster)master).getDocType() != null)
                            setDocType(((WTDocumentMaster)master).getDocType());
            }
            return master;
        } catch (Exception e) {
            // getMaster declares no checked exceptions, so every failure, including the casts
            // above, is printed and rethrown unchecked.
            e.printStackTrace();
            throw new WTRuntimeException(e);
            }
    }
    
        
    // Each factory builds through the no-arg constructor and then runs the matching initialize
    // overload.
    public static ProxyDocument newProxyDocument() throws WTException {
        ProxyDocument proxy = new ProxyDocument();
        proxy.initialize();
        return proxy;
    }
    
    public static ProxyDocument newProxyDocument(WTDocumentMaster master) throws WTException {
        ProxyDocument proxy = new ProxyDocument();
        proxy.initialize(master);
        return proxy;
    }
    
    protected void initialize(WTDocumentMaster master) throws WTException {
        super.initialize(master);
    }
    
    public static ProxyDocument newProxyDocument(String docName, String containerName, DocumentType type) throws WTException {
        ProxyDocument proxy = new ProxyDocument();
        proxy.initialize(docName, containerName, type);
        return proxy;
    }
    
    protected void initialize(String docName, String containerName, DocumentType type) throws WTException {
        super.initialize(docName, containerName, type);
    }
    
    
    // Service lookup is delegated with this object; a FederationServicesException passes through
    // unchanged and anything else is wrapped, the same pattern the other public methods use.
    public FederatedService getService() throws FederationServicesException {
        try {
            return FederationHelper.service.getService(this);
        } catch (Exception e) {
            if (e instanceof FederationServicesException)
                throw(FederationServicesException)e;
            throw new FederationServicesException(e);
            }
    }
    
    
    // Source attributes are loaded before the revision-controlled presets run, so those presets
    // see current attributes.
    public void preset() throws FederationServicesException {
            try {
                 retrieveSourceAttributes();
                 FederationUtilities.presetRevisionControlled(this);
            } catch (Exception e) {
                    if (VERBOSE) {
                        System.out.println(CLASSNAME + ".preset: caught exception " + e);
                    }
                    if (e instanceof FederationServicesException)
                     throw(FederationServicesException)e;
                     throw new FederationServicesException(e);
       
            }
    }

    
    // The service-side refresh runs first. Content is synced only if the object is no longer stale
    // afterwards; if it is still stale, the method returns with nothing else done.
    public void refresh() throws FederationServicesException {
        try {
            
            FederationServerHelper.service.refresh(this);
            
            if (!FederationServerHelper.isStale(this)) {
                    retrieveSourceAttributes();
                    // sourceContentList has to be filled immediately before updateContentItems,
                    // which reads it and then clears it.
                    sourceContentList = FederationUtilities.retrieveSourceContents(sourceObjectId, getService());
                    updateContentItems();
                // Reloads this object so its in-memory state reflects the content added and
                // deleted through the content service.
                PersistenceHelper.manager.refresh(this, true, true);
            }
        } catch (Exception e) {
            if (VERBOSE) {
                System.out.println(CLASSNAME + ".refresh: caught exception " + e);
                }
            if (e instanceof FederationServicesException)
                throw(FederationServicesException)e;
            throw new FederationServicesException(e);
            }
    }
    
    
    // Refreshes only when FederationServerHelper reports this object stale; otherwise it is a
    // no-op.
    public void refreshIfStale() throws FederationServicesException {
        if (FederationServerHelper.isStale(this))
            refresh();
    }
    
    
    // Always throws, using entry 21 of the federation resource bundle with this class's name as
    // argument.
    public void update() throws FederationServicesException {
        Object[] errArgs = {this.getClass().getName()};
        throw new FederationServicesException(null, "wt.federation.federationResource", "21", errArgs);
    }
    
    // The master is resolved first, possibly by a remote fetch. An unsaved Federated master is
    // stored before setMaster so that the required master foreign key points to a persistent
    // object.
    public void prepareForStore() throws FederationServicesException {
        try {
            Mastered sMaster = getMaster();
                if (sMaster instanceof wt.federation.Federated && 
                           !PersistenceHelper.isPersistent(sMaster))
                    FederationHelper.service.storeProxy((Federated)sMaster);
                setMaster(sMaster);
        } catch (Exception e) {
            if (e instanceof FederationServicesException)
                throw(FederationServicesException)e;
            throw new FederationServicesException(e);
            }
    }
    
    // Delegates the link query to the federation service, with this document as the object whose
    // links are sought.
    public QueryResult findLinks(Class linkClass, String roleBName, Persistable roleB) throws FederationServicesException {
        try {
            return FederationHelper.service.findObjects(linkClass, this, roleBName, roleB);
        } catch (Exception e) {
            if (e instanceof FederationServicesException)
                throw(FederationServicesException)e;
            throw new FederationServicesException(e);
            }
    }
    
    
    // Navigation is done by the federation service; this overload selects targets by class.
    public QueryResult navigate(String connectorName, Class targetClass, boolean inherited) throws FederationServicesException {
        try {
            return FederationHelper.service.navigate(this, connectorName, targetClass, inherited);
        } catch (Exception e) {
            if (e instanceof FederationServicesException)
                throw(FederationServicesException)e;
            throw new FederationServicesException(e);
            }
    }
    
    
    // Same as the class-based overload, but the targets are selected by a QuerySpec.
    public QueryResult navigate(String connectorName, QuerySpec spec, boolean inherited) throws FederationServicesException {
        try {
            return FederationHelper.service.navigate(this, connectorName, spec, inherited);
        } catch (Exception e) {
            if (e instanceof FederationServicesException)
                throw(FederationServicesException)e;
            throw new FederationServicesException(e);
            }
    
    }
    
    
    // Same content sync as refresh, without the service refresh or the attribute retrieval. The
    // first two calls sit outside the try, so their exceptions propagate directly.
    public void postStore() throws FederationServicesException {
                    sourceContentList = FederationUtilities.retrieveSourceContents(sourceObjectId, getService());
                    updateContentItems();
                                try {
                PersistenceHelper.manager.refresh(this, true, true);
            } catch (Exception e) {
                    if (e instanceof FederationServicesException)
                        throw(FederationServicesException)e;
                    throw new FederationServicesException(e);
            }
    }
    
    
    // Returns silently, leaving sourceAttributes unchanged, when there is no service or no remote
    // object id.
    private void retrieveSourceAttributes() throws FederationServicesException {
        try {
            FederatedService service = getService();
            if (service == null || sourceObjectId == null)
                return;
            
            sourceAttributes = service.retrieveAttributes(sourceObjectId);
        } catch (Exception e) {
            if (e instanceof FederationServicesException)
                throw(FederationServicesException)e;
            throw new FederationServicesException(e);
            }
    }
    
    
    // Makes the local content match sourceContentList. Local items without a same-source
    // counterpart are deleted. Matched pairs are synced. Leftover URLData source items are added,
    // and finally the holder format is updated.
    private void updateContentItems() throws FederationServicesException {
        if (VERBOSE) {
                System.out.println("entering ProxyDocument.updateContentItems");
            }

        try {
                // Locks the instance so two reconciliations of the same object cannot interleave
                // on sourceContentList.
                synchronized (this) {
                    ContentHolder holder = ContentHelper.service.getContents(this);
                    Vector contentItems = ContentHelper.getContentList(holder);
                    if (holder instanceof FormatContentHolder) {
                     // The primary item is appended to the list so that it goes through the same
                     // matching and deletion as the other items.
                     ContentItem primaryItem = ContentHelper.getPrimary((FormatContentHolder) holder);
                 if (primaryItem != null) {
                     contentItems.addElement(primaryItem);
                     }
           }
                    java.util.Enumeration items = contentItems.elements();
                    // An empty or null source list deletes every local item and returns early,
                    // before updateHolderFormat runs and before the field is cleared.
                    if (sourceContentList == null || sourceContentList.size() == 0) {
                        while (items.hasMoreElements()) {
                            ContentItem item = (ContentItem) items.nextElement();
                            if (VERBOSE) {
                                System.out.println("ProxyDocument.updateContentItems: deleting content item " + item);
                            }
                            ContentServerHelper.service.deleteContent(holder, item);
                        }
                    return;
                    }

                    // Each local item scans the source entries from the end; matched is reset per
                    // item so that a previous match does not carry over.
                    boolean matched = false;
                    int remaining = sourceContentList.size();
                    while (items.hasMoreElements()) {
                        ContentItem contentItem = (ContentItem) items.nextElement();
                        matched = false;
                        // search the remaining source items from the end; a matched one is removed
                        int j = remaining - 1;
                        while (j >= 0) {
                            ContentItem sourceItem = (ContentItem) sourceContentList.elementAt(j);
                            // try to match contentItem with sourceItem
                            if (FederationHelper.haveSameSource(sourceItem, contentItem)) {
                                if (VERBOSE) {
                                    System.out.println("ProxyDocument.updateContentItems: updating content item " + contentItem);
                        }
                            matched = true;
                            FederationHelper.service.syncObjects(sourceItem, contentItem);
                            // Removing the matched entry means each source item can match at most
                            // one local item. For example, source [A,B,C] with B matched leaves
                            // [A,C] and remaining at 2.
                            sourceContentList.removeElementAt(j);
                            remaining--;
                            break;
                            }
                            j--;
                        }

                        // A local item with no counterpart in the remaining source list is removed
                        // from the holder.
                        if (!matched) {
                            if (VERBOSE) {
                                System.out.println("ProxyDocument.updateContentItems: deleting content item " + contentItem);
                            }

                            ContentServerHelper.service.deleteContent(holder, contentItem);
                        }
                    }

                // What is left are source items without a local match; for example, source [A,B,C]
                // with local [B'] matching B leaves [A,C] to add.
                items = sourceContentList.elements();
                    while (items.hasMoreElements()) {
                        ContentItem item = (ContentItem) items.nextElement();
                        if (item instanceof URLData) {
							if (VERBOSE) {
										System.out.println("ProxyDocument.updateContentItems: adding content item");
							}
									            
						// Only URLData items can be added here; any other kind of source item is
						// skipped and only traced.
						ContentServerHelper.service.updateContent(holder, (URLData)item);
                        } else {
                        if (VERBOSE) {
                                System.out.println("ProxyDocument.updateContentItems: content item not URLData");
                            }
                        }
                    }
                    // The holder format is updated once, after all deletions and additions;
                    // nulling the list afterwards means the next call needs a fresh fetch.
                    ContentServerHelper.service.updateHolderFormat((FormatContentHolder)holder);
                    sourceContentList = null;
                }

        } catch (Exception e) {
            if (e instanceof FederationServicesException)
                throw(FederationServicesException)e;
            throw new FederationServicesException(e);
        }

        if (VERBOSE) {
        System.out.println("exiting ProxyDocument.updateContentItems");
    }
    }

    // Fields are read in a fixed order that has to match the written stream. The superclass part
    // is read first unless the caller already read it. Returns true to report that the version was
    // handled.
    boolean readVersion_6310009598261854272L(ObjectInput input, long version, boolean superAlreadyRead)
            throws IOException, ClassNotFoundException {
        if (!superAlreadyRead) {
            super_readExternal_ProxyDocument(input);
        }
        expirationTime = input.readLong();
        refreshTime = input.readLong();
        serviceId = (ServiceIdentifier) input.readObject();
        sourceAttributes = (Hashtable) input.readObject();
        sourceObjectId = (String) input.readObject();
        sourceURL = (String) input.readObject();
        return true;
    }
    static {
        try {
            // Any failure while reading the property aborts class loading with
            // ExceptionInInitializerError after printing the cause.
            VERBOSE = WTProperties.getLocalProperties().getProperty("wt.federation.verbose", false);
        }
        catch (Throwable throwable) {
            System.err.println("Error initializing " + CLASSNAME);
            throwable.printStackTrace(System.err);
            throw new ExceptionInInitializerError(throwable);
        }
    }

}
