package jalronia.bankhoddled;

/**
 * A mutable pair of longs. Both fields start at zero until assigned.
 */
public class possiblybarncalendar {
    public long first;
    public long second;
}
