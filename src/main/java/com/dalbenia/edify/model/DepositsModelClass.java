package com.dalbenia.edify.model;

/**
 * One deposit into the impress account: the same row (Amount, Date, TransactionID, CategoryName, Description) as a transaction.
 */
public class DepositsModelClass extends TransactionsModelClass {
}
