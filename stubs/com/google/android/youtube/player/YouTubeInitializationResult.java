// Stands in for the YouTube Android Player API (the device's video app plays the clip); this is not the real library.
package com.google.android.youtube.player;

/** Why a player could not start; the stand-in never fails. */
public class YouTubeInitializationResult {
}
