/*
 * Holds two mutable long values with no behavior of its own.
 */
package jalronia.bankhoddled;

public class LongPair {
    public long first;
    public long second;
}
