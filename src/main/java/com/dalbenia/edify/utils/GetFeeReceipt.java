package com.dalbenia.edify.utils;

import com.dalbenia.edify.model.FeeTransactionDetailsModelClass;

/**
 * FeeTransactionAdapter's receipt link: the screen asks the school to send this transaction's receipt
 */
public interface GetFeeReceipt {

    void sendFeeReceipt(FeeTransactionDetailsModelClass feeTransactionDetails);
}
