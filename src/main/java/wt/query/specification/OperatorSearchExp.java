/*
 * Defines the AND, OR and NOT operators for search expressions, and gives each one limits on how
 * many sub-expressions it takes.
 */
package wt.query.specification;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;

@GenAsEnumeratedType(interfaces={SearchExpression.class} )
public class OperatorSearchExp extends _OperatorSearchExp
{
    protected OperatorSearchExp()
    {
    }

    public static final OperatorSearchExp AND = toOperatorSearchExp("AND");

    public static final OperatorSearchExp OR = toOperatorSearchExp("OR");

    public static final OperatorSearchExp NOT = toOperatorSearchExp("NOT");

    // Returns 1 for NOT and -1 for AND and OR.
    public int maxSubExpression()
    {
        return equals(NOT) ? 1 : -1;
    }

    public int minSubExpression()
    {
        // NOT takes exactly one sub-expression, and AND and OR need at least two.
        return equals(NOT) ? 1 : 2;
    }
}
