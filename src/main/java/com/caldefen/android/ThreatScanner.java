/*
 * Contract shared by the scanners: scan() runs one check and returns the ThreatInfo entries it
 * found, empty when none.
 */
package com.caldefen.android;

import java.util.List;

public interface ThreatScanner {
    List scan();
}
