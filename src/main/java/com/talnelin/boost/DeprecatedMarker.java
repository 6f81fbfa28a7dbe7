/*
 * An empty, deprecated marker interface that declares no methods.
 */
package com.talnelin.boost;

@Deprecated
public interface DeprecatedMarker {
}
