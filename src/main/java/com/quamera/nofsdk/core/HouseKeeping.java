/*
 * Contract for cleanup tasks run through a single clean() call.
 */
package com.quamera.nofsdk.core;

public interface HouseKeeping {

    void clean();

}
