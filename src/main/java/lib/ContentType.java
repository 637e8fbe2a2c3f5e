/*
 * Kinds of content the app tells apart: live, movie or series.
 */
package lib;

public enum ContentType {
    LIVE,
    MOVIE,
    SERIES
}
