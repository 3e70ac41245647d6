// Stand-in for the LevelPlay (Unity/ironSource) mediation SDK (com.unity3d.mediation.LevelPlayAdInfo).
package com.unity3d.mediation;

public class LevelPlayAdInfo {
    public String getAdNetwork() {
        return "stand-in";
    }
}
