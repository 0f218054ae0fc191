package app.billing;

/** Parameters for consuming a purchase. */
public final class ConsumeParams {

    private String token;


    /** Builder for {@link ConsumeParams} object. */
    public static final class Builder {

        private String token;
        /** Sets the purchase token value. Required. */
        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /** Creates {@link ConsumeParams} object. */
        public ConsumeParams build() {
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            ConsumeParams params = new ConsumeParams();
            params.token = token;
            return params;
        }
    }

    private ConsumeParams(){}

    /** Returns a new builder for {@link ConsumeParams}. */
    public static Builder newBuilder() {
        return new Builder();
    }

    /** Returns purchase token if specified. */
    public String getToken() {
        return token;
    }

}
