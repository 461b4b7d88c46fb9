/*
 * Lets an object release its registrations when dispose is called.
 */
package com.qualevel.gm99.crop.floatview.viewsizewatcher;

public interface Dispose {
    void dispose();
}
