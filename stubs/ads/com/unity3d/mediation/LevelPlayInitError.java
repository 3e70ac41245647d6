// Stand-in for the LevelPlay (Unity/ironSource) mediation SDK (com.unity3d.mediation.LevelPlayInitError).
package com.unity3d.mediation;

public class LevelPlayInitError {
    private final String message;

    public LevelPlayInitError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
