// Stand-in for the maker's util library StringUtils: only the hex conversions that this project calls.
package com.alnolix.util;

import java.util.HexFormat;

public class StringUtils {

  public static byte[] parseHexString(String hex) {
    return HexFormat.of().parseHex(hex);
  }

  public static String toHexString(byte[] bytes) {
    return HexFormat.of().formatHex(bytes);
  }
}
