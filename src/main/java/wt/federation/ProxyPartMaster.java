/*
 * Keeps a stored proxy for a part master whose real data lives in an external federated source,
 * holding its source name, number and a Hashtable that maps each attribute name to a Vector of
 * string values. Instances are built through newProxyPartMaster, which runs the no-argument
 * constructor and then initialize. preset and refresh replace the attribute table with what the
 * FederatedService returned by FederationHelper reports for sourceObjectId. update always throws,
 * and prepareForStore and postStore do nothing. Link lookups and navigation are handed to the
 * federation service, with any other exception wrapped in FederationServicesException.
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

import wt.fc.Persistable;
import wt.fc.QueryResult;
import wt.part.WTPartMaster;
import wt.query.QuerySpec;
import wt.util.WTException;

/*
 * This is a Persistable subclass of WTPartMaster.
 *
 * It stores the source attributes of the real part.
 *
 */
@GenAsPersistable(superClass= WTPartMaster.class,interfaces={Federated.class},versions = -4925924464311653519L,properties={
            @GeneratedProperty(name="sourceName", type=String.class),
            @GeneratedProperty(name="sourceNumber", type=String.class),
            @GeneratedProperty(name="sourceAttributes", type=Hashtable.class,
                               columnProperties = @ColumnProperties(
                               columnType = ColumnType.BLOB ))}
)
public class ProxyPartMaster extends _ProxyPartMaster {

	static final long serialVersionUID = 1;

    /**
     *  Convenience method for creation.
     */
    public static ProxyPartMaster newProxyPartMaster(String name, String number)
		throws WTException {
		// The constructor sets the federation fields first, and initialize then adds the name,
		// number and an empty attribute table.
		ProxyPartMaster pm = new ProxyPartMaster();
		pm.initialize(name, number);
		return pm;
	}

    /**
     *  Initialize the ProxyPartMaster with the given name and number
     */
	protected void initialize(String name, String number)
		throws WTException {

		// An empty table, not null, lets getAttributeValues return null for an unknown name
		// instead of failing before any attributes are retrieved.
		sourceName = null;
		sourceNumber = null;
		sourceAttributes = new Hashtable();
		// A WTException from setName or setNumber is rethrown unchanged, and any other exception
		// is wrapped, so callers only handle WTException.
		try {
			setName(name);
			setNumber(number);
		}
		catch (Exception e) {
			if(e instanceof WTException)
				throw (WTException) e;
			else
				throw new WTException(e);
		}
	}

	// Returns null when the name has no entry, and a null name throws NullPointerException from
	// Hashtable.
	public Vector getAttributeValues(String attributeName) {
		return ((Vector)sourceAttributes.get(attributeName));
	}

	public String getAttributeValueAt(String attributeName,int index) {
		String result = null;
		Vector values = getAttributeValues(attributeName);
		// Only the upper bound is checked: for a Vector of size 2, index 1 returns the second
		// value and index 2 returns null, while a negative index reaches elementAt and throws.
		if (values != null && index < values.size())
			result = (String) values.elementAt(index);
		return result;
	}

	public FederatedService  getService()
            throws FederationServicesException
    {
            FederatedService result = null;
            try{
                // The service may be null, which retrieveSourceAttributes treats as nothing to
                // fetch.
                result = FederationHelper.service.getService(this);
            }
            catch(Exception e){
                if(e instanceof FederationServicesException)
                    throw (FederationServicesException)e ;
                else
                    throw new FederationServicesException(e);
            }
            return result;
        }

    public void preset()
            throws FederationServicesException {
            // Unlike refresh, this only fetches attributes and makes no server-side refresh call
            // first.
            retrieveSourceAttributes();
    }

    // Refresh the objects cached values
    public void refresh() throws FederationServicesException {
        // The server-side refresh runs before the attributes are fetched again, so the fetch
        // follows it.
        FederationServerHelper.service.refresh(this);
        retrieveSourceAttributes();
	}

    // If not fresh, refresh it
    public void refreshIfStale()
            throws FederationServicesException {

            // The attribute table is not fetched again here, unlike refresh.
            FederationServerHelper.service.refreshIfStale(this);
    }


	// No updates of cached values
    public void prepareForStore()
            throws FederationServicesException {
    }

    public void update() throws FederationServicesException {
		// Builds the message from key "21" in federationResource, with this class name as its
		// argument.
		throw new FederationServicesException(null, "wt.federation.federationResource", "21", new Object[]{this.getClass().getName()});
    }

    public QueryResult findLinks(Class metaClass, String currentRoleName, Persistable currentRoleObject)
            throws FederationServicesException {

        QueryResult result = null;

        try {
            // This proxy is passed as the object at the other end of the link role.
            result = FederationHelper.service.findObjects(metaClass, this, currentRoleName, currentRoleObject);
        }
        catch (Exception e) {
            if(e instanceof FederationServicesException)
                    throw (FederationServicesException)e ;
                    else
                    throw new FederationServicesException(e);
        }

        return result;
    }
    public QueryResult navigate(String roleName,Class resultClass,boolean inherited)
            throws FederationServicesException {

        QueryResult result = null;
        try {
            // This overload selects results by class, while the next one narrows them with a
            // QuerySpec.
            result = FederationHelper.service.navigate(this,roleName,
                    resultClass,inherited);
        }
        catch (Exception e) {
            if(e instanceof FederationServicesException)
                    throw (FederationServicesException)e ;
                    else
                    throw new FederationServicesException(e);
        }

        return result;
    }

    public QueryResult navigate(String roleName, QuerySpec qs, boolean inherited)
            throws FederationServicesException {
        QueryResult result = null;
        try{
            result = FederationHelper.service.navigate(this,roleName,
                    qs, inherited);
        }
        catch (Exception e) {
            if(e instanceof FederationServicesException)
                    throw (FederationServicesException)e ;
                    else
                    throw new FederationServicesException(e);
        }

        return result;
    }

    public void postStore() throws FederationServicesException
    {
        // No work to do here as we do not maintain any links
    }

    // Reads the serialized fields of this class version
    boolean readVersion_4925924464311653519L(ObjectInput input, long readSerialVersionUID, boolean superDone)
            throws IOException, ClassNotFoundException {
        // When superDone is false, the superclass fields are read first, so the stream holds the
        // superclass fields and then this class's fields.
        if (!superDone) {
            super_readExternal_ProxyPartMaster(input);
        }
        // These reads must keep this order, expiration and refresh times first and sourceURL last,
        // or values land in the wrong fields.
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

    private void retrieveSourceAttributes() throws FederationServicesException {

        try {
            FederatedService service = getService();
            // With no service or no source id, the method returns quietly and keeps the current
            // table, for example the empty one from initialize.
            if (service == null || sourceObjectId == null)
                return;
    
            // The whole table is replaced, so attributes missing from the new result are dropped.
            sourceAttributes = service.retrieveAttributes(sourceObjectId);
    
        } catch (Exception e) {
            if (e instanceof FederationServicesException)
                throw (FederationServicesException) e;
            else
                throw new FederationServicesException(e);
        }
    }

	public ProxyPartMaster() throws WTException {
		// sourceAttributes is not set here; initialize sets it when the object is built through
		// newProxyPartMaster.
		super.initialize();
		serviceId = null;
		sourceObjectId = null;
		refreshTime = 0;
		expirationTime = -1L;
	}
}
