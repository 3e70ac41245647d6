// Stand-in for the LevelPlay (Unity/ironSource) mediation SDK (com.unity3d.mediation.LevelPlayInitListener).
package com.unity3d.mediation;

public interface LevelPlayInitListener {
    void onInitSuccess(LevelPlayConfiguration configuration);

    void onInitFailed(LevelPlayInitError error);
}
