/*
 * A document master that mirrors a master held by a federated service and keeps its source name,
 * source number and attribute table. The attribute table is a Hashtable that maps an attribute
 * name to a Vector of String values. It is filled by retrieveSourceAttributes during preset and
 * refresh. update always throws, and prepareForStore and postStore do nothing, so storing a master
 * needs no extra steps.
 */
package wt.federation;

import com.lorlevik.windchill.annotations.metadata.ColumnProperties;
import com.lorlevik.windchill.annotations.metadata.ColumnType;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;

import java.io.IOException;
import java.io.ObjectInput;
import java.util.Hashtable;
import java.util.Vector;

import wt.doc.DocumentType;
import wt.doc.WTDocumentMaster;
import wt.fc.Persistable;
import wt.fc.QueryResult;
import wt.query.QuerySpec;
import wt.util.WTException;

@GenAsPersistable(superClass = WTDocumentMaster.class, interfaces = Federated.class, versions = 6726325890562430068L, properties = {
    @GeneratedProperty(name = "sourceName", type = String.class), 
    @GeneratedProperty(name = "sourceNumber", type = String.class), 
    @GeneratedProperty(name = "sourceAttributes", type = Hashtable.class, columnProperties = @ColumnProperties(columnType = ColumnType.BLOB))}
)
public class ProxyDocumentMaster extends _ProxyDocumentMaster {
    
    static final long serialVersionUID =  1L;

    // Looks up the value list for one attribute; sourceAttributes has to be set, because a null
    // table raises NullPointerException and a missing key gives null.
    public Vector getAttributeValues(String attribute) {
        return (Vector)sourceAttributes.get(attribute);
    }

    // Returns null for a missing attribute or an index past the end; for values ["a","b"], index 1
    // gives "b" and index 2 gives null. A negative index is not checked and reaches elementAt.
    public String getAttributeValueAt(String attribute, int index) {
        
        Vector values = getAttributeValues(attribute);
        if (values != null && index < values.size())
            return (String)values.elementAt(index);
        else
            return null;
    }

    // Starts with no service and no remote object id, refreshTime 0 and expirationTime -1;
    // readVersion overwrites these when reading a stored master.
    public ProxyDocumentMaster() throws WTException {
        super.initialize();
        serviceId = null;
        sourceObjectId = null;
        refreshTime = 0;
        expirationTime = -1;
    }
    
        
    public static ProxyDocumentMaster newProxyDocumentMaster() throws WTException {
        ProxyDocumentMaster proxy = new ProxyDocumentMaster();
        proxy.initialize();
        return proxy;
    }
    
    // FederationServicesException passes through unchanged and any other exception from the lookup
    // is wrapped.
    public FederatedService getService() throws FederationServicesException {
        try {
            return FederationHelper.service.getService(this);
        } catch (Exception e) {
            if (e instanceof FederationServicesException)
                throw(FederationServicesException)e;
            throw new FederationServicesException(e);
            }
    }
    
    // A default document type is set only when none exists, and the source attributes are loaded
    // afterwards.
    public void preset() throws FederationServicesException {
        try {
            if (getDocType() == null)
                setDocType(DocumentType.getDocumentTypeDefault());

            retrieveSourceAttributes();
        } catch (Exception e) {
            if (e instanceof FederationServicesException)
                throw(FederationServicesException)e;
            throw new FederationServicesException(e);
            }
    }
    
    
    // Unlike the document's refresh, there is no staleness check: attributes are always reloaded
    // after the service-side refresh, and exceptions are not wrapped here.
    public void refresh() throws FederationServicesException {
        FederationServerHelper.service.refresh(this);
        retrieveSourceAttributes();
    }
    
    
    // The whole staleness decision is delegated to the server-side federation service.
    public void refreshIfStale() throws FederationServicesException {
        FederationServerHelper.service.refreshIfStale(this);
    }
    
    
    // Always throws, using entry 21 of the federation resource bundle with this class's name as
    // argument.
    public void update() throws FederationServicesException {
        Object[] errArgs = {this.getClass().getName()};
        throw new FederationServicesException(null, "wt.federation.federationResource", "21", errArgs);
    }
    
    public void prepareForStore() throws FederationServicesException {
    }
    
    public QueryResult findLinks(Class linkClass, String roleBName, Persistable roleB) throws FederationServicesException {
        try {
            return FederationHelper.service.findObjects(linkClass, this, roleBName, roleB);
        } catch (Exception e) {
            if (e instanceof FederationServicesException)
                throw(FederationServicesException)e;
            throw new FederationServicesException(e);
            }
    }
    
    
    public QueryResult navigate(String connectorName, Class targetClass, boolean inherited) throws FederationServicesException {
        try {
            return FederationHelper.service.navigate(this, connectorName, targetClass, inherited);
        } catch (Exception e) {
            if (e instanceof FederationServicesException)
                throw(FederationServicesException)e;
            throw new FederationServicesException(e);
            }
    }
    
    
    public QueryResult navigate(String connectorName, QuerySpec spec, boolean inherited) throws FederationServicesException {
        try {
            return FederationHelper.service.navigate(this, connectorName, spec, inherited);
        } catch (Exception e) {
            if (e instanceof FederationServicesException)
                throw(FederationServicesException)e;
            throw new FederationServicesException(e);
            }
    
    }
    
    
    public void postStore() throws FederationServicesException {
    }
    
    
    // Returns silently, leaving sourceAttributes as it was, when there is no service or no remote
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

    // Reads the same fields as the document's version, with sourceName and sourceNumber between
    // sourceAttributes and sourceObjectId; the order has to match the written stream.
    boolean readVersion6726325890562430068L(ObjectInput input, long version, boolean superAlreadyRead)
            throws IOException, ClassNotFoundException {
        if (!superAlreadyRead) {
            super_readExternal_ProxyDocumentMaster(input);
        }
        expirationTime = input.readLong();
        refreshTime = input.readLong();
        serviceId = (ServiceIdentifier) input.readObject();
        sourceAttributes = (Hashtable) input.readObject();
        sourceName = (String) input.readObject();
        sourceNumber = (String) input.readObject();
        sourceObjectId = (String) input.readObject();
        sourceURL = (String) input.readObject();
        return true;
    }


}
