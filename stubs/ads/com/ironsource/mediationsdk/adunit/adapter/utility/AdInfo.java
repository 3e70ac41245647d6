// Stand-in for the ironSource / LevelPlay SDK (com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo).
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    public String getAdNetwork() {
        return "stand-in";
    }
}
