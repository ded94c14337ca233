/*
 * Callback for a reward outcome: sucess with no data, or error with a message.
 */
package com.dalvoto.coveredbuilding;

public interface IrewardListener {
    void sucess();
    void error(String msg);
}
