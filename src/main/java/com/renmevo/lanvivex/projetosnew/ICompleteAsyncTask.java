package com.renmevo.lanvivex.projetosnew;

/**
 * Completion callback; the second overload also carries the list position of the item that finished.
 */
public interface ICompleteAsyncTask {
    void asyncComplete(boolean result);
    void asyncComplete(boolean result, int position);
}
