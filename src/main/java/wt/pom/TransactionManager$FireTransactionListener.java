package wt.pom;

import wt.util.WTException;

/**
 * One action on a TransactionListener, passed as an object; it may throw WTException.
 */
interface FireTransactionListener
{
   void fire (TransactionListener listener)
      throws WTException;
}
