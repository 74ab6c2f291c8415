/*
 * Enumerated type whose instances exist only when a named installed feature is present; otherwise
 * the locale set is empty. Each instance's comment string holds "|"-separated entries of the form
 * "number~label". getConstraintValueSet and getConstraintStringSet parse that string the same way:
 * one pass counts entries to size the arrays, and a second pass fills them. The first returns the
 * numbers and the second the labels. getDefPath returns the display text.
 */
package wt.csm.constraint;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;

import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

import wt.fc.EnumeratedType;
import wt.log4j.LogR;
import wt.util.InstalledProperties;

@GenAsEnumeratedType(interfaces = {RankMapper.class})
public final class CSMConstraintMapper
        extends _CSMConstraintMapper {
    /**
     * Logger for CSMConstraintMapper
     */
    private static final Logger logger = LogR.getLogger(CSMConstraintMapper.CLASSNAME);

    protected CSMConstraintMapper() {
    }

    // The factory method newCSMConstraintMapper(int) is looked up by reflection and used with the
    // resource bundle for the given locale.
    static EnumeratedType[] initializeLocaleSet(Locale locale)
            throws Throwable {
        // Initializing parameters for instantiating the Standard Enumerated
        // Types in this class
        Class[] argTypes = { int.class };
        // An empty array is the default, so no constants exist unless the feature check passes.
        EnumeratedType[] enumSet = new EnumeratedType[0];
        if (InstalledProperties.isInstalled("WSourcingF.WindchillPreferenceRanking")) {
            enumSet = instantiateSet(CSMConstraintMapper.class.getMethod("newCSMConstraintMapper", argTypes), "wt.csm.constraint.CSMConstraintMapperRB", locale);
        }
        return enumSet;
    }


    public String getDefPath() {
        return this.getDisplay();
    }

    /*
     * Returns allowable constraint value set related to this CSMConstraintMapper.
     *
     * @return set of allowable constraint values.
     */

    public Long[] getConstraintValueSet() {
        // First pass only counts "|" tokens so the arrays can be sized; StringTokenizer skips
        // empty tokens, so "1~a||2~b" counts 2.
        StringTokenizer strTokenizer = new StringTokenizer(this.getComment(), "|");
        int constraintValueSetSize = 0;
        while (strTokenizer.hasMoreTokens()) {

            constraintValueSetSize++;
            strTokenizer.nextElement();
        }

        Long[] longArray = new Long[constraintValueSetSize];
        String[] strArray = new String[constraintValueSetSize];

        // Second pass parses each entry. For example "1~Low|2~High" gives numbers [1, 2] and
        // labels ["Low", "High"], while "3" gives [3] with a null label.
        StringTokenizer tokenizer = new StringTokenizer(this.getComment(), "|");
        int i = 0;
        while (tokenizer.hasMoreTokens()) {
            String entry = (String) tokenizer.nextElement();
            StringTokenizer subTokenizer = new StringTokenizer(entry, "~");
            if (subTokenizer.hasMoreTokens()) {
                // Long.valueOf throws NumberFormatException when the part before "~" is not a
                // whole number.
                longArray[i] = Long.valueOf((String) subTokenizer.nextElement());
            }
            if (subTokenizer.hasMoreTokens()) {
                strArray[i] = (String) subTokenizer.nextElement();
            } else {
                strArray[i] = null;
            }

            if (logger.isInfoEnabled()) {
                logger.info("Value = " + longArray[i] + "\tString = " + strArray[i]);
            }

            i++;
        }

        // Labels are parsed and logged, but only the numbers are returned.
        return longArray;

    }

    /*
    * Returns allowable constraint string set related to this CSMConstraintMapper.
    *
    * @return set of allowable constraint strings.
    */

    public String[] getConstraintStringSet() {
        // Parses the same way as getConstraintValueSet and returns the labels; numbers are still
        // parsed, so a non-numeric value throws here too.
        StringTokenizer strTokenizer = new StringTokenizer(this.getComment(), "|");
        int constraintValueSetSize = 0;
        while (strTokenizer.hasMoreTokens()) {

            constraintValueSetSize++;
            strTokenizer.nextElement();
        }

        Long[] longArray = new Long[constraintValueSetSize];
        String[] strArray = new String[constraintValueSetSize];

        StringTokenizer tokenizer = new StringTokenizer(this.getComment(), "|");
        int i = 0;
        while (tokenizer.hasMoreTokens()) {
            String entry = (String) tokenizer.nextElement();
            StringTokenizer subTokenizer = new StringTokenizer(entry, "~");
            if (subTokenizer.hasMoreTokens()) {
                // Because the value is parsed before the label, a bad number aborts the method
                // even though only labels are returned.
                longArray[i] = Long.valueOf((String) subTokenizer.nextElement());
            }
            if (subTokenizer.hasMoreTokens()) {
                strArray[i] = (String) subTokenizer.nextElement();
            } else {
                strArray[i] = null;
            }

            if (logger.isInfoEnabled()) {
                logger.info("Value = " + longArray[i] + "\t\tString = " + strArray[i]);
            }

            i++;
        }

        // An entry with no "~" part leaves a null at its position in the returned array.
        return strArray;

    }

}
