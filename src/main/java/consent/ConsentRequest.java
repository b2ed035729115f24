/*
 * Immutable consent request holding an under-age tag, a debug token and a ConsentStatus, all
 * copied from a ConsentRequestBuilder by build(). The builder's static accessors let the request
 * constructor read the builder's private fields.
 */
package consent;

public class ConsentRequest {
    private final boolean underAgeTagged;
    private final String debugToken;
    private final ConsentStatus consentInfo;

    /**
     * Package-private, so outside the package a request can only come from build().
     */
    ConsentRequest(ConsentRequestBuilder builder) {
        underAgeTagged = ConsentRequestBuilder.isUnderAgeTagged(builder);
        debugToken = ConsentRequestBuilder.getDebugToken(builder);
        consentInfo = ConsentRequestBuilder.getConsentInfo(builder);
    }

    public ConsentStatus getConsentInfo() {
        return consentInfo;
    }

    public boolean isUnderAgeTagged() {
        return underAgeTagged;
    }

    public final String getDebugToken() {
        return debugToken;
    }

    public static final class ConsentRequestBuilder {
        private boolean underAgeTagged;
        private String debugToken;
        private ConsentStatus consentInfo;

        static ConsentStatus getConsentInfo(ConsentRequestBuilder builder) {
            return builder.consentInfo;
        }

        static String getDebugToken(ConsentRequestBuilder builder) {
            return builder.debugToken;
        }

        static boolean isUnderAgeTagged(ConsentRequestBuilder builder) {
            return builder.underAgeTagged;
        }

        /**
         * Each call makes a new request from the builder's current fields.
         */
        public ConsentRequest build() {
            return new ConsentRequest(this);
        }
    }
}
