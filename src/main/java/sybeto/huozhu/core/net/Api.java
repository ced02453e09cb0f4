/*
 * BaseUrl is computed once, when the class is initialised. The system property wins over
 * api.properties, and the value is null if neither has the key.
 */
package sybeto.huozhu.core.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The server's address: the system property huozhu.api.base, else the same key in
 * api.properties.
 */
public class Api {

    public static final String KEY = "huozhu.api.base";
    public static final String BaseUrl = baseUrl();

    private static String baseUrl() {
        Properties properties = new Properties();
        // A missing file is ignored, while a file that cannot be read aborts class initialisation.
        try (InputStream in = Api.class.getResourceAsStream("/api.properties")) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException("api.properties unreadable", e);
        }
        return System.getProperty(KEY, properties.getProperty(KEY));
    }
}
