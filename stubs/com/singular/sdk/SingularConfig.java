/* Stand-in for the Singular attribution SDK (no registry serves it, its service can't be reached here): called members only. */
package com.singular.sdk;

public class SingularConfig {
    final String apiKey;
    final String secret;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }
}
