package converters;

/** The billing database's type converters: its columns are plain text, so there are none. */
public class BillingTypeConverters {
}
