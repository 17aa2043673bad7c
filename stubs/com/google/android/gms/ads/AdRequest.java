/*
 * Stand-in for the outside ad request: carries nothing; only its Builder is called.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    /** Builds an empty request. */
    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
