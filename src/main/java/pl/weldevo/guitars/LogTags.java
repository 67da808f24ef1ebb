/*
 * Shared tag string passed to the app's Log calls.
 */
package pl.weldevo.guitars;

class LogTags {

    public static String logTag = "jdoe";
}
