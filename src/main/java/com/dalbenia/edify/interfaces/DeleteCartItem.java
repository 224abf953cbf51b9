/*
 * Callback that removes the cart item with the given book id.
 */
package com.dalbenia.edify.interfaces;

public interface DeleteCartItem{
    void deleteCartItem(int bookId);
}
