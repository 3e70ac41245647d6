// Stand-in for the LevelPlay (Unity/ironSource) mediation SDK (com.unity3d.mediation.LevelPlayAdError).
package com.unity3d.mediation;

public class LevelPlayAdError {
    private final String message;

    public LevelPlayAdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
