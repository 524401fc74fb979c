// Stand-in for the ads SDK (com.google.android.gms.ads), which no registry here serves: a request
// carries nothing and fetches nothing.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    /**
     * The SDK's builder also has setters, such as addKeyword.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
