// Stand-in for the AppLovin MAX SDK (ad services are not rebuilt here): members the app calls.
package com.applovin.mediation;

public interface MaxError {
}
