package com.lorlevik.windchill.option.model;

import com.lorlevik.core.meta.common.DataTypesUtility;
import com.lorlevik.windchill.annotations.metadata.Cardinality;
import com.lorlevik.windchill.annotations.metadata.Changeable;
import com.lorlevik.windchill.annotations.metadata.ColumnProperties;
import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.MyRole;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.Serialization;
import com.lorlevik.windchill.annotations.metadata.StringCase;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;
import com.lorlevik.windchill.annotations.metadata.TableProperties;
import com.lorlevik.windchill.option.service.OptionUtility;

import wt.enterprise.Master;
import wt.fc.IdentificationObject;
import wt.inf.container.WTContained;
import wt.option.ExpressionMember;
import wt.session.SessionHelper;
import wt.ufid.Federatable;
import wt.units.FloatingPointWithUnits;
import wt.units.Unit;
import wt.units.display.QuantityOfMeasure;
import wt.util.WTException;
import wt.util.WTRuntimeException;

/**
 * <code>ChoiceMaster</code> is the owning master that manages revisions of <code>Choices</code>.
 * It contains the essential metadata for the Choice.
 * 
 * <h2>Key Features:</h2>
 * <ul>
 * <li>Supports <b>Non-Numeric</b> and <b>Numeric</b> <code>Choice</code> data types.</li>
 * <li><b>Numeric Choice</b> uses a <code>QuantityOfMeasure</code> (QOM) and the attributes <code>dataValue</code> and <code>dataValuePrecision</code>.</li>
 * <li>Supports metadata such as name and a unique number.</li>
 * <li>Implements the interfaces <code>Federatable</code>, <code>WTContained</code>, <code>ExpressionMember</code> and <code>RuleMember</code>.</li>
 * </ul>
 * 
 * 
 * <h2>Operators/Methods Allowed:</h2>
 * <ul>
 * 
 * 
 * <li><b><code>getNumber()</code></b> - Retrieves the number of the <code>ChoiceMaster</code>.
 * 
 * <b>Returns</b>: <code>String</code> - The number of the choice.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * String choiceNumber = choiceMaster.getNumber();
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>setNumber(String number)</code></b> - Sets the number for the <code>ChoiceMaster</code>.
 * <b>Parameters</b>:
 * 
 * <br>- <code>number</code> (<code>String</code>): The number to set for the choice.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * choiceMaster.setNumber("C12345");
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>getName()</code></b> - Retrieves the name of the <code>ChoiceMaster</code>.
 * <b>Returns</b>: <code>String</code> - The name of the choice.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * String choiceName = choiceMaster.getName();
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>setName(String name)</code></b> - Sets the name of the <code>ChoiceMaster</code>.
 * <b>Parameters</b>:
 * 
 * <br>- <code>name</code> (<code>String</code>): The name to set for the choice.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * choiceMaster.setName("Blue");
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>getDataValue()</code></b> - Retrieves the data value for a numeric choice.
 * <b>Returns</b>: <code>double</code> - The data value of the numeric choice.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * double dataValue = choiceMaster.getDataValue();
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>setDataValue(double value)</code></b> - Sets the data value for a numeric choice.
 * <b>Parameters</b>:
 * 
 * <br>- <code>value</code> (<code>double</code>): The data value to set.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * choiceMaster.setDataValue(5.5);
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>getDataValuePrecision()</code></b> - Retrieves the precision for the data value of a numeric choice.
 * <b>Returns</b>: <code>int</code> - The precision of the data value.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * int precision = choiceMaster.getDataValuePrecision();
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>setDataValuePrecision(int value)</code></b> - Sets the precision for the data value of a numeric choice.
 * <b>Parameters</b>:
 * 
 * <br>- <code>value</code> (<code>int</code>): The precision to set.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * choiceMaster.setDataValuePrecision(2);
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>setNumericValue(FloatingPointWithUnits value)</code></b> - Sets the numeric value for a numeric choice using a <code>FloatingPointWithUnits</code> instance.
 * <b>Parameters</b>:
 * 
 * <br>- <code>value</code> (<code>FloatingPointWithUnits</code>): The numeric value to set.
 * 
 * <b>Throws</b>: <code>WTException</code>.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * choiceMaster.setNumericValue(numericValue);
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>getNumericValue()</code></b> - Retrieves the numeric value of the choice, or null if it has no QOM.
 * <b>Returns</b>: <code>FloatingPointWithUnits</code> - The numeric value of the choice.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * FloatingPointWithUnits numericValue = choiceMaster.getNumericValue();
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>setNumericValue(String value, String unit)</code></b> - Sets the numeric value and unit for the choice.
 * <b>Parameters</b>:
 * 
 * <br>- <code>value</code> (<code>String</code>): The numeric value to set.
 * <br>- <code>unit</code> (<code>String</code>): The unit for the numeric value.
 * 
 * <b>Throws</b>: <code>WTException</code>.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * choiceMaster.setNumericValue("5.5", "m");
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>getNumericDisplayValue()</code></b> - Retrieves the numeric value of the choice, formatted for display with units.
 * <b>Returns</b>: <code>String</code> - The formatted numeric value with units.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * String displayValue = choiceMaster.getNumericDisplayValue();
 * }
 * </pre>
 * </li>
 * 
 * 
 * </ul>
 * 
 * 
 * <h2>Related Interfaces:</h2>
 * <ul>
 * <li><code>Federatable</code>: Supports federation functionality within the system.</li>
 * <li><code>WTContained</code>: Represents containment within a container.</li>
 * <li><code>ExpressionMember</code>: Allows the choice to be a member of an expression.</li>
 * <li><code>RuleMember</code>: Allows the choice to be a member of a rule.</li>
 * </ul>
 * 
 * 
 * <h2>Related Classes:</h2>
 * <ul>
 * <li><code>Master</code>: Represents the persistent class for master objects in the system.</li>
 * <li><code>QuantityOfMeasure</code>: Represents the unit of measure for numeric choices.</li>
 * </ul>
 * 
 *
 */
@GenAsPersistable(superClass=Master.class
	, interfaces={Federatable.class,WTContained.class,ExpressionMember.class, RuleMember.class}

	, serializable=Serialization.EXTERNALIZABLE_BASIC
	
	, properties={
		
		/**
		 * ChoiceOptionDataType
		 */
         @GeneratedProperty(name="optionDataType"
		   , type=OptionDataType.class
		   ,initialValue="com.lorlevik.windchill.option.model.OptionDataType.STRING"
		   , columnProperties=@ColumnProperties(defaultValue="STRING")
         )
		  
		  /**
		   * DataValue -> If Numeric then data value is Stored here
		   */
           , @GeneratedProperty(
              name="dataValue"
			, supportedAPI=SupportedAPI.PUBLIC	
		    , type=double.class
			, javaDoc="The dataValue for a numeric datatype."
		  )
		  
		  /**
		   * DataValuePrecision -> If Numeric then data value Precision is Stored here
		   */
	    , @GeneratedProperty(
             name="dataValuePrecision"
			, supportedAPI=SupportedAPI.PUBLIC	
		    , type=int.class
			, javaDoc="Precision for dataValue for a numeric datatype."
		  )
	
	   /**
		* Name of Choice.
		*/
         , @GeneratedProperty(
		      name="name"
		    , type=String.class
			, supportedAPI=SupportedAPI.PUBLIC	
			, javaDoc="Name of the choice."
			, constraints=@PropertyConstraints(
					   upperLimit=500
					 , changeable=Changeable.VIA_OTHER_MEANS
					 , required=true
			    )
		     , columnProperties=@ColumnProperties(columnName="OptionNumber")
		   )
		   
	   /**
		 * Number of Choice.
		 */
         , @GeneratedProperty(
		        name = "number"
              , type = String.class
			  , supportedAPI=SupportedAPI.PUBLIC	
		      , constraints = @PropertyConstraints(
	                     stringCase=StringCase.UPPER_CASE
			           , upperLimit = 40
			           , required = true
			           , changeable = Changeable.VIA_OTHER_MEANS)
			  , columnProperties = @ColumnProperties(columnName = "choiceNumber", unique = true)
			  , javaDoc="The number for the choice."
		  )
	}
    , foreignKeys={
		/**
		 * QOM (used for numeric option type)
		 */
		  @GeneratedForeignKey(
			    myRoleIsRoleA = false
			  , foreignKeyRole = @ForeignKeyRole(
					       name = "qom"
					     , type=QuantityOfMeasure.class
						)
			   , myRole=@MyRole(name = "theChoice", cardinality = Cardinality.ONE)
			)
	}
	
	, tableProperties=@TableProperties(
		tableName = "ATOChoiceMaster"
	 ,  compositeIndex1="+ optionDataType+qomReference.key.id+thePersistInfo.theObjectIdentifier.id+number+dataValue+dataValuePrecision"
	 ,	compositeIndex8="thePersistInfo.theObjectIdentifier.id+thePersistInfo.markForDelete"
	 )
 )
public class ChoiceMaster extends _ChoiceMaster {
  // Holds what all revisions of a choice share. The number is stored upper case, at most 40
  // characters, in the unique choiceNumber column. The name is required and limited to 500
  // characters. New masters start with optionDataType STRING, and the column defaults to STRING as
  // well. dataValue and dataValuePrecision are written by setNumericValue only for NUMERIC
  // choices. The optional QOM supplies the unit symbol when the value is read back.
  static final long serialVersionUID = 1;
  public static String RESOURCE = modelResource.class.getName() ;
  
  
  // Identity changes for this master go through a ChoiceMasterIdentity built from it.
  @Override
  public IdentificationObject getIdentificationObject() throws WTException {
    return ChoiceMasterIdentity.newChoiceMasterIdentity(this);
  }
  
  public static ChoiceMaster newChoiceMaster() throws WTException {
    ChoiceMaster theChoiceMaster = new ChoiceMaster();
    theChoiceMaster.initialize();
    return theChoiceMaster;
  }
  
  
  /**
   * Stores the value and precision of the given value in dataValue and dataValuePrecision.
   * Only applies to choices of numeric option data type; a null value is ignored.
   */
  public void setNumericValue(FloatingPointWithUnits fpwu) throws WTException {
	  // Any failure, including a checked WTException, is wrapped in a new WTException, so the
	  // original cause sits one level down.
	  try{
		  
		  // A null value, or a choice whose type is not NUMERIC, leaves both fields unchanged and
		  // raises no error. Value and precision are always written together.
		  if(fpwu!=null&&OptionDataType.NUMERIC==getOptionDataType()){
			  
			  setDataValue(fpwu.getValue());
			  setDataValuePrecision(fpwu.getPrecision());
		  }
		  
	  }catch(Exception ex){
		  throw new WTException(ex); 
	  }
  }

  /**
   * Builds the value from dataValue, dataValuePrecision and the base unit of the QOM;
   * null if there is no QOM.
   */
  public FloatingPointWithUnits getNumericValue(){
	  FloatingPointWithUnits fpwu = null;
	  try{
		  
		  // The option data type is not checked here. Any choice with a QOM gets a value built
		  // from the stored fields.
		  if(getQom()!=null){
			  // Example: dataValue 5.5, precision 2 and a QOM whose base unit symbol is "m" give
			  // Unit(5.5, 2, "m").
			  Unit retUnit = new Unit(dataValue, dataValuePrecision,getQom().getBaseUnitSymbol());
			  fpwu = new FloatingPointWithUnits(retUnit);
		  }
		  
	  }catch(Exception ex){
		  // Failures surface unchecked as WTRuntimeException, because this getter declares no
		  // checked exception.
		  throw new WTRuntimeException(ex);
	  }
	  return fpwu;
  }
  
  
  // Parses the text in the session locale and stores it. Exceptions of any kind come back as
  // WTException.
  public void setNumericValue(String value,String unitSymbol) throws WTException{

	  try{
	       FloatingPointWithUnits fpwu = null;	    
	    
		  // A null, empty or whitespace-only unit symbol means the value is parsed without an
		  // explicit unit.
		  if(unitSymbol==null || unitSymbol.trim().isEmpty())
		       fpwu = DataTypesUtility.toFloatingPointWithUnits(value,  SessionHelper.getLocale());
		   else
	           fpwu = DataTypesUtility.toFloatingPointWithUnits(value,unitSymbol,  SessionHelper.getLocale());
		   // The parsed value is stored only for NUMERIC choices. For other types parsing still
		   // happens, but nothing is saved.
		   setNumericValue(fpwu);
	  }catch(Exception ex){
		  throw new WTException(ex);
	  }
  }
  
  
  /**
   * Formats the numeric value in the display unit of this choice for the session locale;
   * null if there is no QOM.
   */
  public String getNumericDisplayValue(){
	  String strNumericValue = null;
	  try{
		 // Builds the same value as getNumericValue, then formats it in the unit OptionUtility
		 // returns for this choice instead of the base unit.
		 if(getQom()!=null){
			   Unit retUnit = new Unit(dataValue, dataValuePrecision, getQom().getBaseUnitSymbol());
			   FloatingPointWithUnits fpwu = new FloatingPointWithUnits(retUnit); 
			   strNumericValue = DataTypesUtility.toString(fpwu, OptionUtility.getDisplayUnit(this), SessionHelper.getLocale());
		 }
		  
	  }catch(WTException ex){
		  // Only WTException is wrapped here. Other runtime exceptions pass through unchanged,
		  // whereas getNumericValue wraps every exception.
		  throw new WTRuntimeException(ex);
	  }
	  return strNumericValue;
  }
  
}
