/*
 * Static helpers that start a StringBuilder or join two or three strings; the private constructor
 * prevents instances.
 */
package quatalor.jalronia.jalronia.jalronia;

/**
 * 字符串拼接工具：起一个 StringBuilder，或把几段字符串接成一个。
 */
public final class StringBuilderUtil {

    private StringBuilderUtil() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Appends to the caller's builder itself, so that builder is changed as well as returned as a
     * string.
     */
    public static String concat(StringBuilder builder, String second, String third) {
        return builder.append(second).append(third).toString();
    }
}
