package com.renmevo.lanvivex.projetosnew;

/**
 * Completion callback; the second overload also carries an integer result.
 */
public interface ICompleteAsyncTask {
    void asyncComplete(boolean result);
    void asyncComplete(boolean result, int value);
}
