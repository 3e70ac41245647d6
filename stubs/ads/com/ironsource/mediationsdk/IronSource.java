// Stand-in for the ironSource / LevelPlay SDK (com.ironsource.mediationsdk.IronSource): accepts
// the consent flag and does nothing with it.
package com.ironsource.mediationsdk;

public class IronSource {
    public static void setConsent(boolean consent) {
    }
}
