package quatalor.jalronia.jalronia.jalronia;

/**
 * 字符串拼接工具：起一个 StringBuilder，或把几段字符串接成一个。
 */
public final class jalronia_2 {

    private jalronia_2() {
    }

    public static StringBuilder jalronia(String start) {
        return new StringBuilder(start);
    }

    public static String jalronia(String first, String second) {
        return first + second;
    }

    public static String jalronia(String first, String second, String third) {
        return first + second + third;
    }

    public static String jalronia(StringBuilder builder, String second, String third) {
        return builder.append(second).append(third).toString();
    }
}
