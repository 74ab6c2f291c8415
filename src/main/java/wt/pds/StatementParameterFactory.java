package wt.pds;

import java.util.List;

import wt.dataservice.DataServiceFactory;
import wt.fc.DatastoreArray;
import wt.fc.DatastoreStruct;
import wt.fc.DatastoreType;
import wt.introspection.ClassInfo;
import wt.introspection.WTIntrospector;
import wt.pom.DBProperties;
import wt.pom.WTConnection;
import wt.services.applicationcontext.ApplicationContext;
import wt.services.applicationcontext.ApplicationContextChild;
import wt.services.applicationcontext.ApplicationContextFactory;
import wt.services.applicationcontext.ApplicationContextServices;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/**
 * Singleton looked up through DataServiceFactory; concrete subclasses supply struct and array
 * handling.
 */
public abstract class StatementParameterFactory
   implements ApplicationContextChild
{
   private static final String RESOURCE = "wt.pds.pdsResource";
   private static final String CLASSNAME = StatementParameterFactory.class.getName();

   private static StatementParameterFactory instance;
   private ApplicationContext applicationContext;

   private static final String STATEMENT_PARAMETER_SELECTOR_RESOURCE = "wt.pds.DatastoreTypeStatementParameter.selector";
   private static final String DEFAULT_SELECTOR = "DEFAULT";
   private static final ApplicationContextServices APPLICATION_CONTEXT_SERVICES = ApplicationContextFactory.getDefaultApplicationContextServices();

   static
   {
      // Resolved once when the class is loaded; every getInstance call returns this same object.
      instance = (StatementParameterFactory)DataServiceFactory.getDefault().get(StatementParameterFactory.class);
   }

   public static StatementParameterFactory getInstance()
   {
      return instance;
   }

   public StatementParameter newStatementParameter(Object value)
   {
      return new BasicStatementParameter(value);
   }
   
   /**
    * Creates a typed StatementParameter for the given value.
    * @param value The Object representing the value
    * @param sqlType SQL type (from <code>java.sql.Types</code>)
    * @return StatementParameter representing the specified value
    */
   public StatementParameter newStatementParameter(Object value, int sqlType)
   {
	   return new BasicTypedStatementParameter(value, sqlType);
   }
   
   /**
    * Creates a new StatementParameter for struct object defined by name and values of struct properties.
    * @param structClassname The classname for the DatastoreStruct object
    * @param values The values for the DatastoreStruct object
    * @return StatementParameter representing the specified DatastoreStruct object.
    */
   public abstract StatementParameter newStructStatementParameter(String structClassname, Object values)
      throws WTPropertyVetoException;

   
   /**
    * Creates a new StatementParameter for array object defined by name and values of array properties.
    * @param arrayClassname The classname for the DatastoreArray object
    * @return StatementParameter representing the specified DatastoreArray object.
    */
   public abstract StatementParameter newArrayStatementParameter(String arrayClassname,Object values)
      throws WTPropertyVetoException;

   /**
    * Creates a new StatementParameter for array object defined by name and values of array properties.
    * in this method expected column in DB to perform bulk operation needs also be specified.
    * @param arrayClassname The classname for the DatastoreArray object
    * @return StatementParameter representing the specified DatastoreArray object.
    */
   public abstract StatementParameter newArrayStatementParameter(String arrayClassname, Object values, String columnName)
         throws WTPropertyVetoException;
   
   public StatementParameter[] newStatementParameterArray(Object[] objs)
      throws WTException
   {
      // A null columnTypes makes every plain value an untyped parameter.
      return newStatementParameterArray(objs,null);
   }

   /**
    * Creates an array of StatementParameters from an array of DatastoreType types.
    * the columnTypes array will be used to set the types of those parameters.
    * note that the arrays objs and columnTypes must be of same size
    * @param objs The array of DatastoreType or their corresponding value type objects
    * @param columnTypes if provided will contain an array of same size as objs array containing
    * SQL column types for the objects in columns. Otherwise it will be null.
    */
   public StatementParameter[] newStatementParameterArray(Object[] objs,int[] columnTypes)
      throws WTException
   {
      StatementParameter[] params = null;
      // A null or empty objs returns null, not an empty array.
      int len = objs == null ? 0 : objs.length;
      if (len > 0)
      {
         params = new StatementParameter[len];
         for (int i = 0; i < len; i++)
         {
            // Check order matters: existing parameters pass through unchanged, and DatastoreType
            // values are recognised before the plain-value case.
            if (objs[i] instanceof StatementParameter)
            {
               params[i] = (StatementParameter)objs[i];
            }
            else if (objs[i] instanceof DatastoreType)
            {
               params[i] = newStatementParameter((DatastoreType)objs[i]);
            }
            else
            {
			   // columnTypes is indexed by the same i, so it must be at least as long as objs; a
			   // shorter array throws ArrayIndexOutOfBoundsException. Slots for StatementParameter
			   // or DatastoreType entries are ignored.
			   params[i] = (columnTypes != null ? newStatementParameter(objs[i], columnTypes[i]):newStatementParameter(objs[i]));
            }
         }
      }
      return params;
   }



   /**
    * Perform any necessary initialization for the provided datastore
    * type information.
    */
   public void initializeTypes (WTConnection conn)
      throws WTException
   {
      // All struct types are initialised before any array type, and only concrete descendants are
      // passed on.
      ClassInfo info;
      ClassInfo[] infos;
      int len;

      info = WTIntrospector.getClassInfo(DatastoreStruct.class);
      infos = info.getDescendentInfos();
      // Null descendants are treated as none.
      len = (infos == null ? 0 : infos.length);

      for (int i = 0; i < len; i++)
      {
         try
         {
            if (infos[i].isConcrete())
            {
               initializeStruct(conn, infos[i]);
            }
         }
         catch (WTException e)
         {
            // failures are tolerated in upgrade schema mode
            if (!DBProperties.upgradeSchemaMode)
            {
               throw e;
            }
         }
      }

      info = WTIntrospector.getClassInfo(DatastoreArray.class);
      infos = info.getDescendentInfos();
      len = (infos == null ? 0 : infos.length);

      for (int i = 0; i < len; i++)
      {
         try
         {
            if (infos[i].isConcrete())
            {
               initializeArray(conn, infos[i]);
            }
         }
         catch (WTException e)
         {
            // failures are tolerated in upgrade schema mode
            if (!DBProperties.upgradeSchemaMode)
            {
               throw e;
            }
         }
      }
   }

   protected abstract void initializeStruct (WTConnection conn, ClassInfo info)
      throws WTException;

   protected abstract void initializeArray  (WTConnection conn, ClassInfo info)
      throws WTException;



   public StatementParameter newStatementParameter (Object value, ClassInfo info)
      throws WTException
   {
      DatastoreTypeStatementParameter param;

      // The implementation is chosen per business class, falling back to the "DEFAULT" selector
      // when none is configured.
      String selector = APPLICATION_CONTEXT_SERVICES.getServiceImplementationName(this, info.getBusinessClass(), STATEMENT_PARAMETER_SELECTOR_RESOURCE, DEFAULT_SELECTOR);

      // The registered implementation must be a DatastoreTypeStatementParameter or this cast
      // fails.
      param = (DatastoreTypeStatementParameter)DataServiceFactory.getDefault().get(DatastoreTypeStatementParameter.class,selector);
      try
      {
         param.setDatastoreType(info);
         param.setValue(value);
      }
      catch (WTPropertyVetoException e)
      {
         // A veto from either setter surfaces as WTException.
         throw new WTException(e);
      }
      return param;
   }



   public StatementParameter newStatementParameter (DatastoreType type)
      throws WTException
   {
      // Class info comes from the runtime class, so the selector follows the concrete
      // DatastoreType subclass, not the declared type.
      return newStatementParameter(type.getValues(), WTIntrospector.getClassInfo(type.getClass()));
   }



   public ApplicationContext getApplicationContext () {
      return applicationContext;
   }



   public void setApplicationContext (ApplicationContext context)
      throws WTPropertyVetoException
   {
      applicationContext = context;
   }



   static boolean isTypeParameter (Object parameter)
   {
      // Only struct and array parameters count as type parameters.
      return parameter instanceof AbstractStructStatementParameter || parameter instanceof AbstractArrayStatementParameter;
   }



   static boolean isTypeParameter (List parameters)
   {
      boolean _isTypeParameter = false;
      // Null or empty lists give false; the scan stops at the first match.
      int len = (parameters == null ? 0 : parameters.size());
      for (int i = 0; i < len; i++)
      {
         if (isTypeParameter(parameters.get(i)))
         {
            _isTypeParameter = true;
            break;
         }
      }
      return _isTypeParameter;
   }

   static boolean isTypeParameter (StatementParameter[] parameters)
   {
      boolean _isTypeParameter = false;
      // Null or empty arrays give false; the scan stops at the first match.
      int len = (parameters == null ? 0 : parameters.length);
      for (int i = 0; i < len; i++)
      {
         if (isTypeParameter(parameters[i]))
         {
            _isTypeParameter = true;
            break;
         }
      }
      return _isTypeParameter;
   }
}
