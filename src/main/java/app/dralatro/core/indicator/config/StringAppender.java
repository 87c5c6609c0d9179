package app.dralatro.core.indicator.config;

/** Appends a value and a separator to a builder and returns the builder's text. */
public final class StringAppender {

  public static String appendToString(
      StringBuilder builder, java.lang.Integer value, char separator) {
    // A null value appends the text "null". The builder itself is changed in place.
    return builder.append(value).append(separator).toString();
  }
}
