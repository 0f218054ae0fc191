package app.billing;

/** Parameters holding a product type. */
public final class ProductParams {

    private final String productType;

    /** Builder for {@link ProductParams} object. */
    public static class Builder {

        private String productType;

        /** Sets the product type. Required. */
        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        /** Creates {@link ProductParams} object. */
        public ProductParams build() {
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            return new ProductParams(this);
        }
    }

    private ProductParams(Builder builder) {
        this.productType = builder.productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Returns the product type for this request. */
    public final String getProductType() {
        return productType;
    }

}
