// Stand-in for the LevelPlay (Unity/ironSource) mediation SDK (com.unity3d.mediation.LevelPlayConfiguration).
package com.unity3d.mediation;

public class LevelPlayConfiguration {
}
