/*
 * Checks how many sub-expressions each search operator accepts: AND needs at least two, OR has no
 * upper limit, shown as -1, NOT takes exactly one, and an unknown name such as XOR is rejected
 * with WTInvalidParameterException.
 */
package wt.query.specification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import wt.util.WTInvalidParameterException;

public class OperatorSearchExpTest {

	@Test
	public void operatorsTakeTheirNumbersOfOperands() {
		assertEquals(2, OperatorSearchExp.AND.minSubExpression());
		assertEquals(-1, OperatorSearchExp.OR.maxSubExpression());
		SearchExpression not = OperatorSearchExp.toOperatorSearchExp("NOT");
		assertEquals(1, not.minSubExpression());
		assertEquals(1, not.maxSubExpression());
		try {
			OperatorSearchExp.toOperatorSearchExp("XOR");
			fail();
		} catch (WTInvalidParameterException e) {
		}
	}
}
