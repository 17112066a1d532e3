/*
 * Holds one compile-time constant base URL, which the compiler inlines into any class that reads
 * it.
 */
package topper865.tvapp.utils;

public class Constants {
    public static final String SERVER_URL = "http://media-server.example";
}
