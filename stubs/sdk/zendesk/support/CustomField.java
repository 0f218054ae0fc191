package zendesk.support;

public final class CustomField {
}
