package com.lorlevik.windchill.wp.delivery;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wt.ixb.clientAccess.ExportImportFormatType;

@GenAsEnumeratedType(supportedAPI=SupportedAPI.PUBLIC)
public final class ExportFormatType
    extends _ExportFormatType
{

    private static final String     WINDCHILL_11_0_KEY   = "Windchill_11_0";
    private static final String     WINDCHILL_10_2_KEY   = "Windchill_10_2";
    private static final String     WINDCHILL_10_1_KEY   = "Windchill_10_1";
    private static final String     NON_IMPORTABLE_KEY   = "Non_Importable";

    /** MAP WITH SPECIFIC VERSION FOR EACH FORMAT TYPE.
     * 
     */
    private static final Map<ExportFormatType, String> PRODUCT_VERSION = new HashMap<ExportFormatType, String>(4);

    /** MAP WITH THE EXPORT FORMAT TYPE AND THE IMPORTABLE FORMAT VERSION.
     * 
     */
    private static final Map<ExportFormatType, ExportImportFormatType> EXPORT_IMPORT_FORMAT_TYPE = new HashMap<ExportFormatType, ExportImportFormatType>(4);

    /** MAP WITH ImportableFormatTypes AND THE EXPORT FORMAT TYPE ASSOCIATED TO IT (IMPORTABLE OR NOT).
     * 
     */
    protected static final Map<ImportableFormatTypes, List<ExportFormatType>> PRODUCT_EXPORT_FORMAT_TYPE_LIST = new HashMap<ImportableFormatTypes, List<ExportFormatType>>(4);

    /**
     * These constants sit after the maps and before ORDERED_WINDCHILL_FORMATS and the static
     * block. Static initializers run in textual order, so moving them below the array would leave
     * it holding null.
     */
    public static final ExportFormatType WINDCHILL_11_0 = toExportFormatType(WINDCHILL_11_0_KEY);
    public static final ExportFormatType WINDCHILL_10_2 = toExportFormatType(WINDCHILL_10_2_KEY);
    public static final ExportFormatType WINDCHILL_10_1 = toExportFormatType(WINDCHILL_10_1_KEY);
    public static final ExportFormatType NON_IMPORTABLE = toExportFormatType(NON_IMPORTABLE_KEY);
    public static final ExportFormatType UNKNOWN        = toExportFormatType("Unknown");

    /** Ordered ExportTypeFormat for latest Windchill versions from the latest one to the oldest (descending order).
     */
    private static final ExportFormatType[] ORDERED_WINDCHILL_FORMATS = {WINDCHILL_11_0};

    /** STATIC BLOCK TO FILL THE MAPS.
     * 
     */
    static
    {
        // Only the Windchill family gets an import format here. NON_IMPORTABLE therefore never
        // gets an entry in EXPORT_IMPORT_FORMAT_TYPE, and getExportImportFormatType returns null
        // for it.
        final Map<ImportableFormatTypes, ExportImportFormatType> productNamedConstant = new HashMap<ImportableFormatTypes, ExportImportFormatType>(4);

        // Initialize version for each format type //
        PRODUCT_VERSION.put(WINDCHILL_10_2, "10.2.00.00");
        // Only 10.2 and 11.0 have versions. getVersion returns null for WINDCHILL_10_1,
        // NON_IMPORTABLE and UNKNOWN.
        PRODUCT_VERSION.put(WINDCHILL_11_0, "11.0.00.00");

        // SET THE NAMED CONSTANT AND EXPORT FORMAT TYPE FOR EACH PRODUCT. //
        productNamedConstant.put(ImportableFormatTypes.WINDCHILL_IMPORTABLE_TYPES, ExportImportFormatType.WNC_FORMAT);

        // SET THE LIST OF EXPORT FORMAT TYPE //
        final List<ExportFormatType> WINDCHILL_IMPORTABLE_TYPES = Arrays.asList(ORDERED_WINDCHILL_FORMATS);
        // Arrays.asList gives fixed-size lists, so add or remove on a map value throws
        // UnsupportedOperationException. Callers copy with addAll instead.
        PRODUCT_EXPORT_FORMAT_TYPE_LIST.put(ImportableFormatTypes.WINDCHILL_IMPORTABLE_TYPES, WINDCHILL_IMPORTABLE_TYPES);
        PRODUCT_EXPORT_FORMAT_TYPE_LIST.put(ImportableFormatTypes.NON_IMPORTABLE_TYPES, Arrays.asList(NON_IMPORTABLE));

        // Initialize export import format type map
        setExportImportFormatTypeMap(productNamedConstant);
    }

    /** Constructor - can't be instantiated
     */
    protected ExportFormatType()
    {
    }

    /**
     * return the version corresponding to the export format type key
     *
     * @param exportFormatTypeKey - a String representing the export format type key
     *
     * @return a string representing the version of the key
     *        OR null if the key is not valid
     */
    public static String getVersion(final String exportFormatTypeKey)
    {
        return PRODUCT_VERSION.get(toExportFormatType(exportFormatTypeKey));
    }

    /**
     * return the version corresponding to the export format type
     *
     * @param exportFormatType - reference for export format type
     *
     * @return a string representing the version
     *        OR null if the key is not valid
     */
    public static String getVersion(final ExportFormatType exportFormatType)
    {
        return PRODUCT_VERSION.get(exportFormatType);
    }

    /**
     * return the format type corresponding to the export format type key
     *
     * @param exportFormatTypeKey - a String representing the export format type key
     *
     * @return representing the ExportImportFormatType or null if the key is not valid
     */
    public static ExportImportFormatType getExportImportFormatType(final String exportFormatTypeKey)
    {
        return EXPORT_IMPORT_FORMAT_TYPE.get(toExportFormatType(exportFormatTypeKey));
    }

    /**
     * return the format type corresponding to the export format type
     *
     * @param exportFormatType - reference for export format type
     *
     * @return representing the ExportImportFormatType or null if the export not valid or the ExportFormatType is NON_IMPORTABLE
     */
    public static ExportImportFormatType getExportImportFormatType(final ExportFormatType exportFormatType)
    {
        return EXPORT_IMPORT_FORMAT_TYPE.get(exportFormatType);
    }

    /**
     * Private method to set the format type value for each export format type of each importable format types.
     *
     * @param productNamedConstant - Map with an importable format types as key and the ExportImportFormatType as value
     */
    private static void setExportImportFormatTypeMap(final Map<ImportableFormatTypes, ExportImportFormatType> productNamedConstant)
    {
        // SET THE NAMED CONSTANT AND EXPORT FORMAT TYPE FOR EACH PRODUCT. //
        for (final Map.Entry<ImportableFormatTypes, ExportImportFormatType> entry : productNamedConstant.entrySet())
        {
            // Every family in productNamedConstant needs a list here or this throws
            // NullPointerException. The static block fills the list map before calling this
            // method.
            for (final ExportFormatType exportFormatType : PRODUCT_EXPORT_FORMAT_TYPE_LIST.get(entry.getKey()))
            {
                // If a format appeared under two families, whichever entry the HashMap visits last
                // would win.
                EXPORT_IMPORT_FORMAT_TYPE.put(exportFormatType, entry.getValue());
            }
        }
    }

    /**
     * Returns a list of ExportFormatType for the given list of ImportableFormatTypes
     *
     * @param requestedImportableFormatTypes - list of importable format type needed
     *
     * @return a list of ExportFormatType for the given list of ImportableFormatTypes
     */
    public static List<ExportFormatType> getExportFormatTypeList(final List<ImportableFormatTypes> requestedImportableFormatTypes)
    {
        return getExportFormatTypeList(requestedImportableFormatTypes, true);
    }

    /**
     * Returns a list of ExportFormatType for the given list of ImportableFormatTypes
     *
     * @param requestedImportableFormatTypes - list of importable format type needed
     * @param isDownloadDeliveryRequested - true if download to client option is set.
     *
     * @return a list of ExportFormatType for the given list of ImportableFormatTypes
     */
    public static List<ExportFormatType> getExportFormatTypeList(final List<ImportableFormatTypes> requestedImportableFormatTypes,
            final boolean isDownloadDeliveryRequested)
    {
        // A new mutable list is always returned, never null. It is empty for null or empty input.
        List<ExportFormatType> exportFormatTypeList = new ArrayList<ExportFormatType>();

        if ((requestedImportableFormatTypes == null) || (requestedImportableFormatTypes.isEmpty()))
        {
            // RETURN THE EMPTY LIST.
        }
        else
        {
            // GET THE DEFLATED FORMAT TYPE.
            final ImportableFormatTypes deflatedFormatType = requestedImportableFormatTypes.get(0);

            // Element 0 of the request is the chosen family, and only the first format of its list
            // is used. A family with no list throws NullPointerException.
            final ExportFormatType deflatedExportFormatType = PRODUCT_EXPORT_FORMAT_TYPE_LIST.get(deflatedFormatType).get(0);

            int j = 1;
            // Index 0 holds the chosen family and is skipped here. Only the later elements supply
            // the offered formats.
            for (j = 1; j < requestedImportableFormatTypes.size(); j++)
            {
                // GET THE SPECIFIC FORMATS FOR REQUESTED PRODUCT.
                final ImportableFormatTypes currentFormatType = requestedImportableFormatTypes.get(j);

                // IF NOT DOWNLOAD TO CLIENT DELIVERY THEN ONLY INCLUDE THE NON IMPORTABLE FORMAT TYPE FOR EACH PRODUCT.
                // FOR DOWNLOAD TO CLIENT DELIVERY ALL FORMAT TYPE NEEDS TO BE INCLUDED.
                if ((!isDownloadDeliveryRequested) && (!ImportableFormatTypes.NON_IMPORTABLE_TYPES.equals(currentFormatType)))
                {
                    // For non-download delivery, only NON_IMPORTABLE_TYPES families are offered.
                    continue;
                }

                // A family repeated in the request adds its formats again.
                exportFormatTypeList.addAll((PRODUCT_EXPORT_FORMAT_TYPE_LIST.get(currentFormatType)));
            }

            // If no later family passed the filter, the result stays empty even though a chosen
            // family was given.
            if (!exportFormatTypeList.isEmpty())
            {
                // The default goes at index 0, so it appears twice. Example with download on:
                // [WINDCHILL, WINDCHILL, NON_IMPORTABLE] gives [11_0, NON_IMPORTABLE] and then
                // [11_0, 11_0, NON_IMPORTABLE]. With [WINDCHILL, NON_IMPORTABLE] the chosen 11_0
                // is absent, so the result is [NON_IMPORTABLE, NON_IMPORTABLE].
                if (exportFormatTypeList.contains(deflatedExportFormatType))
                {
                    exportFormatTypeList.add(0, deflatedExportFormatType);
                }
                else
                {
                    // NO FORMAT TYPE FOR DEFLATED CHOSEN FORMAT TYPE = SET CHOSEN TYPE THE DEFAULT ONE.
                    exportFormatTypeList.add(0, exportFormatTypeList.get(0));
                }
            }
        }

        return exportFormatTypeList;
    }

    /**
     * Indicate if the given format type is a format type that could be imported or not.
     *
     * @param exportFormatType - exportFormatType to test if it's importable or not.
     *
     * @return boolean - true if the given format type is importable.
     */
    public static boolean isImportableFormatType(final ExportFormatType exportFormatType)
    {
        // Null and UNKNOWN give false. Any other type outside the non-importable list gives true,
        // including WINDCHILL_10_1, which has no import format.
        boolean isImportable = false;

        // CHECK THE FORMAT TYPE IS VALID AND NOT "UNKNOWN".
        if ((exportFormatType != null) && (! (UNKNOWN.equals(exportFormatType))))
        {
            final List<ExportFormatType> noImportableformatTypeList = PRODUCT_EXPORT_FORMAT_TYPE_LIST.get(ImportableFormatTypes.NON_IMPORTABLE_TYPES);

            isImportable = ! ((noImportableformatTypeList.contains(exportFormatType)));
        }

        return isImportable;
    }

    /**
     * @return the latest version of importable format.
     * Always use this method from client code to get current importable format type.
     */
    public static ExportFormatType getCurrentImportableFormat()
    {
        // Keep this in step with ORDERED_WINDCHILL_FORMATS and
        // DeliveryExclusionReason.getCurrentUnsupportedForImportableFormatReason.
        return WINDCHILL_11_0;
    }
}
