/*
 * Holds the server base URL, read from the middle.url system property once when the class loads,
 * the option letters, and a helper that joins a base and a path with exactly one slash between
 * them.
 */
package com.jalsaza.odoq.middle.common;

public class Constants {
    /** 服务器地址，由系统属性 middle.url 指向本机 */
    public static final String MAIN_URL = System.getProperty("middle.url", "http://localhost:8080/");

    /** 选项标题 */
    public static final String[] op_title = {"A", "B", "C", "D", "E", "F", "G", "H"};

    /**
     * 拼接地址，中间只保留一个 /
     */
    public static String getUrl(String base, String path) {
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // At most one trailing slash of base and one leading slash of path are dropped, so a base
        // ending in / and a path starting with / still meet at a single slash.
        return base + "/" + path;
    }
}
