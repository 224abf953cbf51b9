/*
 * Callback to cancel a store order by transaction detail id, with a message.
 */
package com.dalbenia.edify.interfaces;

public interface CancelSchoolStoreOrder{
    void cancelSchoolStoreOrder(int bookTransactionDetailID, String message);
}
