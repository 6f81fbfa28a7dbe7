// Stand-in for the AppLovin MAX SDK's MaxError (not served here): a load or display error.
package com.applovin.mediation;

/**
 * The SDK's MaxError also gives a numeric code through getCode(); this stub has only the message.
 */
public interface MaxError {
    String getMessage();
}
