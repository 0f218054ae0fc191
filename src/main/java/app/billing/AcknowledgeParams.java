package app.billing;

/** Parameters for acknowledging a purchase. */
public final class AcknowledgeParams {

    private String token;

    /** Builder for {@link AcknowledgeParams} object. */
    public static final class Builder {

        private String token;

        /** Sets the purchase token value. Required. */
        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /** Creates {@link AcknowledgeParams} object. */
        public AcknowledgeParams build() {
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            AcknowledgeParams params = new AcknowledgeParams();
            params.token = token;
            return params;
        }
    }

    private AcknowledgeParams() {}

    /** Returns a new builder for {@link AcknowledgeParams}. */
    public static Builder newBuilder() {
        return new Builder();
    }

    /** Returns purchase token if specified. */
    public String getToken() {
        return token;
    }

}
