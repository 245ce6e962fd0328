/*
 * Holds the YouTube API key as a shared compile-time string constant.
 */
package com.seltatia.gamespotrss.youtube;

public class ApiKey {
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
}
