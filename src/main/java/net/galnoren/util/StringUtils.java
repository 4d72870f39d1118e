/*
 * Static helpers for strings. They cover emptiness checks in which the literal text "null" also
 * counts as empty, joining and splitting, plain-text and HTML conversion with URL linking, regex
 * shortcuts, reading streams into lines, and trimming that also strips full-width spaces. There is
 * also a routine that turns text by 90 degrees. The class holds no mutable state, only two
 * constants. The helpers build on each other: isNullOrEmpty guards most inputs, every join
 * overload ends in the String[] version, toHtml chains replaceToHtml then linkUrl, and rotate
 * combines findsWideCharacters, getLines, trimEndWidhWideSpaces and join.
 */
package net.galnoren.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
  public static final String UTF_8 = "UTF-8";
  /**
   * Group 1 is the scheme and group 2 is everything from "://" onward, so linkUrl rebuilds the
   * whole URL as $1$2.
   */
  public static final String PATTERN_URL = "(https?|ftp)(:\\/\\/[-_.!~*\\'()a-zA-Z0-9;\\/?:\\@&=+\\$,%#]+)";

  private StringUtils() {
  }

  static public boolean isNullOrEmpty(String _value) {
    // Besides null and "", the four-letter text "null" also counts as empty, so every caller that
    // uses this guard treats it as missing.
    return (_value == null || _value.length() == 0 || "null".equals(_value));
  }

  public static boolean isValid(String _value) {
    return !StringUtils.isNullOrEmpty(_value);
  }

  /**
   * Always formats with Japanese symbols and ignores the default locale, so 1234567 gives
   * "1,234,567". DecimalFormat.format(Object) throws IllegalArgumentException for values that are
   * not numbers.
   */
  @SuppressWarnings("unused")
  @Deprecated
  public static String fromatDecimalNotByLocale(Object value_) {
    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.JAPAN);
    DecimalFormat decimalFormat = new DecimalFormat("#,###", symbols);
    String result = decimalFormat.format(value_);
    return result;
  }

  @SuppressWarnings("unused")
  @Deprecated
  public static String formatDecimalByLocale(Object value_) {
    // Uses the default locale's grouping symbols, so the separator can change from one machine to
    // another.
    DecimalFormat decimalFormat = new DecimalFormat("#,###");
    String result = decimalFormat.format(value_);
    return result;
  }


  public static String join(String[] _arry, String _with) {
    StringBuffer buf = new StringBuffer();
    for (String s : _arry) {
      // A separator is added only once something is already in the buffer, so leading empty
      // strings get no separator: {"", "b"} with "," gives "b". A null, empty or "null" separator
      // joins with nothing.
      if (!isNullOrEmpty(_with) && buf.length() > 0) {
        buf.append(_with);
      }
      buf.append(s);
    }
    return buf.toString();
  }

  public static String join(String[] _arry) {
    return join(_arry, null);
  }

  public static String join(long[] _arry, String _with) {
    String[] values = new String[_arry.length];
    for (int i = 0; i < _arry.length; i++) {
      values[i] = String.valueOf(_arry[i]);
    }

    return join(values, _with);
  }

  public static String join(List<?> _values, String _with) {
    List<String> values = new ArrayList<>();
    for (Object value : _values) {
      // Null elements become "" here instead of the text "null".
      values.add(toString(value));
    }

    return join(values.toArray(new String[0]), _with);
  }

  public static long[] splitToLong(String _value, String splitter) {
    long[] results;

    String[] values;
    if (isNullOrEmpty(_value)) {
      values = new String[0];
    } else {
      // The splitter is a regex, and trailing empty parts are dropped. A part that is not numeric
      // makes parseLong throw NumberFormatException.
      values = _value.split(splitter);
    }

    results = new long[values.length];
    for (int i = 0; i < values.length; i++) {
      results[i] = Long.parseLong(values[i]);
    }
    return results;
  }

  public static String removeHtmlTag(String _text) {
    // The reluctant .*? stops at the first '>', so each tag is removed separately and the text
    // between tags is kept.
    Pattern p = Pattern.compile("<.*?>");
    Matcher m = p.matcher(_text);
    return m.replaceAll("");
  }

  public static String replaceToHtml(String _html) {
    String result;

    result = _html;
    result = result.replace("<", "&lt;");
    result = result.replace(">", "&gt;");
    result = result.replace("\n", "<br />");
    // Each pair of spaces becomes a space plus &nbsp;, so runs of blanks keep their width in HTML.
    result = result.replace("  ", " &nbsp;");

    return result;
  }

  public static String toTextFromHtml(String _text) {
    String result;

    result = _text;
    // Line breaks are turned back into newlines before tags are stripped; otherwise removeHtmlTag
    // would delete them along with the other tags.
    result = result.replace("<br />", "\n");
    result = removeHtmlTag(result);
    // Entities are decoded only after tags are stripped, so a decoded "<" is never taken as the
    // start of a tag.
    result = result.replace("&lt;", "<");
    result = result.replace("&gt;", ">");
    result = result.replace("&nbsp;", " ");

    return result;
  }

  public static String linkUrl(String _text) {
    String result;

    String regex = PATTERN_URL;
    result = _text;
    result = result.replaceAll(regex, "<a href=\"$1$2\">$1$2</a>");

    return result;
  }

  public static String toHtml(String _text) {
    String result;
    result = _text;
    // Escaping comes before linking, so the anchor tags added by linkUrl are not escaped
    // themselves.
    result = replaceToHtml(result);
    result = linkUrl(result);
    return result;
  }

  public static Boolean containsIgnoreCase(String _value, String _text) {
    // Returns a boxed Boolean. Both sides are lowercased with the default locale.
    return _value.toLowerCase(java.util.Locale.getDefault()).contains(_text.toLowerCase(java.util.Locale.getDefault()));
  }

  public static boolean matches(String _text, String _pattern, int flags) {
    return Pattern.compile(_pattern, flags).matcher(_text).matches();
  }

  public static boolean finds(String _text, String _pattern, int flags) {
    return Pattern.compile(_pattern, flags).matcher(_text).find();
  }

  public static List<String> match(String _text, String _pattern, int flags) {
    List<String> results = new ArrayList<>();
    Pattern p = Pattern.compile(_pattern, flags);
    Matcher m = p.matcher(_text);
    // Collects every non-overlapping full match, in order. If nothing matches, the list is empty.
    while (m.find()) {
      results.add(m.group(0));
    }
    return results;
  }

  public static List<String> matchHashTag(String _text) {
    // A tag runs from '#' up to whitespace, a full-width space, an ASCII or full-width bar or
    // slash, or a middle dot.
    return match(_text, "#[^\\s　|｜/／・]+", Pattern.CASE_INSENSITIVE);
  }

  public static int getTextLengthWithShortenedUrl(String _text, int _shortenedUrlLength) {
    Pattern p = Pattern.compile(PATTERN_URL);
    Matcher m = p.matcher(_text);
    int shorteningLength = 0;
    while (m.find()) {
      String url = m.group(0);
      // Each URL counts as _shortenedUrlLength characters. For example, a 30-char text holding one
      // 23-char URL, with a length of 10, gives 30 - 13 = 17.
      shorteningLength += (url.length() - _shortenedUrlLength);
    }
    return _text.length() - shorteningLength;
  }

  public static String toString(Object _value, String _defaultValue) {
    return (_value != null ? _value.toString() : _defaultValue);
  }

  public static String toString(Object _value) {
    return toString(_value, "");
  }

  public static String valueOf(Object _value, String _defaultValue) {
    return (_value != null ? String.valueOf(_value) : _defaultValue);
  }

  public static String valueOf(Object _value) {
    return valueOf(_value, "");
  }

  public static String repeat(String _value, int _count) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < _count; i++) {
      sb.append(_value);
    }
    return sb.toString();
  }


  public static String shorten(String _value, int _length, String _tail) {
    String tail = toString(_tail);
    // _length must be at least the tail's length; otherwise textMaxLength is negative and
    // substring throws.
    int textMaxLength = _length - tail.length();

    int textLength = textMaxLength;
    if (_value.length() > textMaxLength) {
      Pattern p = Pattern.compile("\\s+");
      Matcher m = p.matcher(_value);
      // Keeps the last whitespace start at or before textMaxLength. For "hello big world" with
      // length 10 and tail "...", the limit is 7, the space at 5 is kept and the one at 9 stops
      // the loop, giving "hello...". With no such whitespace, the cut is at the limit itself.
      while (m.find()) {
        int index = m.start();
        if (textMaxLength < index) {
          break;
        }
        textLength = index;
      }
      return _value.substring(0, textLength) + tail;
    } else {
      return _value + tail;
    }
  }

  public static List<String> toStringListFromStream(InputStream _is) {
    List<String> result = new ArrayList<>();
    InputStreamReader isr = null;
    BufferedReader reader = null;
    try {
      isr = new InputStreamReader(_is, "UTF-8");
      reader = new BufferedReader(isr);
      String line;
      while ((line = reader.readLine()) != null) {
        result.add(line);
      }
    } catch (Exception e) {
      // Any I/O or decoding failure is rethrown unchecked. The finally block still closes the
      // caller's stream in every case.
      throw new RuntimeException(e);
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
        }
      }
      if (isr != null) {
        try {
          isr.close();
        } catch (IOException e) {
        }
      }
      if (_is != null) {
        try {
          _is.close();
        } catch (IOException e) {
        }
      }
    }
    return result;
  }

  public static String toStringFromStream(InputStream _is) {
    List<String> list = toStringListFromStream(_is);
    StringBuffer buf = new StringBuffer();
    for (String line : list) {
      buf.append(line);
      // Every line, including the last, ends with "\n", and the original CR/LF breaks are replaced
      // by "\n".
      buf.append("\n");
    }
    return buf.toString();
  }

  public static String removeFileExtension(String _title) {
    String result;

    final int point = _title.lastIndexOf('.');
    // A dot at index 0 keeps the whole name, so ".profile" stays as it is. "a.tar.gz" gives
    // "a.tar", since only the last extension is removed.
    if (-1 == point || point == 0) {
      result = _title;
    } else {
      result = _title.substring(0, point);
    }
    return result;
  }

  public static String trim(String _text, boolean _trimHead, boolean _trimTail) {
    String result;
    result = _text;
    if (_trimHead) {
      result = result.replaceAll("^(\\s+)(.*)", "$2");
    }
    if (_trimTail) {
      result = result.replaceAll("(.*?)(\\s+)$", "$1");
    }
    return result;
  }

  public static String trimTail(String _text) {
    return trim(_text, false, true);
  }

  public static String trimHead(String _text) {
    return trim(_text, true, false);
  }

  public static String getBlankHeader(String _value) {
    // Returns only the leading run of whitespace and full-width spaces. (?:.|\n) lets the rest of
    // the text match across lines.
    return _value.replaceAll("^([\\s　]*)((?:.|\\n)*)$", "$1");
  }

  public static String[] split(String _value, String _pattern) {
    String[] lines;

    if (isNullOrEmpty(_value)) {
      lines = new String[0];
    } else {
      // A limit of -1 keeps trailing empty strings, so "a,," gives {"a","",""}, unlike
      // splitToLong.
      lines = _value.split(_pattern, -1);
    }
    return lines;
  }

  public static boolean equals(String a, String b) {
    boolean result = false;
    // Null-safe: two nulls are equal, and exactly one null is unequal.
    if (a == b) {
      result = true;
    } else {
      if (a == null) {
      } else if (b == null) {
      } else {
        result = a.equals(b);
      }
    }
    return result;
  }

  public static String getReplacement(String value_) {
    // Escapes "$" and "\\" so the replacement is taken literally, not as a group reference.
    return Matcher.quoteReplacement(value_);
  }

  public static String replaceAll(Matcher m, String replacement) {
    return m.replaceAll(getReplacement(replacement));
  }

  public static String replaceFirst(Matcher m, String replacement) {
    return m.replaceFirst(getReplacement(replacement));
  }

  public static void addNotEmpty(List<String> list, String value) {
    if (!isNullOrEmpty(value)) {
      list.add(value);
    }
  }

  public static boolean containsKonamiCommand(String _command) {
    String command = _command;
    // Unifies one character with another so that the later word patterns match both spellings.
    command = command.replaceAll("～", "ー");
    command = command.replaceAll("↑|上|うえ", "u");
    command = command.replaceAll("↓|下|した", "d");
    command = command.replaceAll("←|左|ひだり", "l");
    command = command.replaceAll("→|右|みぎ", "r");
    command = command.replaceAll("びー|ビー|Ｂ|ｂ", "b");
    command = command.replaceAll("えー|エー|Ａ|ａ", "a");
    // After arrow symbols and direction words become single letters, whitespace is removed.
    // Uppercasing then lets the letter inputs match the sequence in any case.
    command = command.replaceAll("\\s", "");
    command = command.toUpperCase(java.util.Locale.ENGLISH);
    return command.matches(".*UUDDLRLRBA.*");
  }

  public static boolean findsWideCharacters(String _value) {
    // True if any character falls outside printable ASCII, the half-width katakana block, CR and
    // LF. A tab therefore counts as wide.
    return finds(_value, "[^ -~｡-ﾟ\r\n]+", 0);
  }

  public static String trimWidhWideSpaces(String _original) {
    String result = _original;

    if (!isNullOrEmpty(_original)) {
      int startPosision = 0;
      int length = _original.length();
      char[] value = _original.toCharArray();
      // Works like String.trim, which removes characters up to ' ', but also strips the full-width
      // space. The original instance is returned when nothing is trimmed.
      for (; (startPosision < length) && (value[startPosision] <= ' ' || value[startPosision] == '　'); startPosision++) {
        ;
      }
      for (; (startPosision < length) && (value[length - 1] <= ' ' || value[length - 1] == '　'); length--) {
        ;
      }
      //トリムされていた場合は処理
      if ((startPosision > 0) || (length < _original.length())) {
        result = _original.substring(startPosision, length);
      }
    }

    return result;
  }

  public static String trimEndWidhWideSpaces(String _original) {
    String result = _original;
    if (!isNullOrEmpty(_original)) {
      result = _original.replaceAll("[\\s　]+$", "");
    }
    return result;
  }

  public static String[] getLines(String _original) {
    String[] result;

    if (isNullOrEmpty(_original)) {
      result = new String[0];
    } else {
      // CRLF must be replaced before lone CR; otherwise each CRLF would become two breaks. split
      // without a limit drops trailing empty lines, so "a\r\nb\n\n" gives {"a","b"}.
      _original = _original.replace("\r\n", "\n");
      _original = _original.replace("\r", "\n");
      result = _original.split("\n");
    }

    return result;
  }

  /*
    任意のテキストを90度回転させる
   */
  public static String rotate(String _text, boolean addsStartDot) {
    String result;

    if (StringUtils.isNullOrEmpty(_text)) {
      result = "";
    } else {
      result = _text;

      //最初の行が.ならばトリム
      if (addsStartDot && result.startsWith(".\n")) {
        result = result.substring(2);
      }

      if (!result.startsWith("@")) {
        // Without a leading "@", the marker is put first, so the header before it is empty and the
        // whole text is rotated.
        result = "<<<>>>" + result;
      } else {
        // A one-line "@" text with no space comes back unchanged. Otherwise its first space
        // becomes the line break, and the part before the first break is kept as an unrotated
        // header.
        if (result.indexOf("\n") < 0) {
          if (result.indexOf(" ") < 0) {
            return result;
          }
          result = result.replaceFirst("([\\S\\s　]+?) ", "$1\n");

        }
        result = result.replaceFirst("([\\S\\s　]+?)\n", "$1<<<>>>");
      }

      String spacer;
      // Padding uses a full-width space when the text has wide characters, so padded columns line
      // up with those characters.
      if (findsWideCharacters(result)) {
        spacer = "　";
      } else {
        spacer = " ";
      }
      String[] splited = result.split("<<<>>>", -1);
      String[] lines = getLines(splited[1]);

      int maxLength = 0;
      //各行の末端を空白文字で埋め、もっとも長い行の長さを計算する
      for (int i = 0; i < lines.length; i++) {
        int length = lines[i].length();
        // Pads a line only up to the longest line seen before it, so a later, longer line does not
        // lengthen earlier ones.
        for (int j = length; j < (maxLength); j++) {
          lines[i] += spacer;
        }
        if (maxLength < length) {
          maxLength = length;
        }
      }

      //くるん
      String[] newLines = new String[maxLength];
      for (int i = 0; i < maxLength; i++) {
        StringBuilder buf = new StringBuilder();
        // Reads each column from the last line up to the first and stops at the first line too
        // short. For "ab","cd" the result is "ca" and "db", so the first line becomes the
        // rightmost column.
        for (int j = lines.length - 1; j >= 0; j--) {
          //文字数チェック
          if (i + 1 <= lines[j].length()) {
            buf.append(lines[j].charAt(i));
          } else {
            break;
          }
        }
        newLines[i] = StringUtils.trimEndWidhWideSpaces(buf.toString());
      }
      result = StringUtils.join(newLines, "\n");
      // Swaps two characters through a placeholder, because two direct replacements would turn
      // both into the same character.
      result = result.replaceAll("ー", "%CHOUON%");
      result = result.replaceAll("｜", "ー");
      result = result.replaceAll("%CHOUON%", "｜");
      if (!StringUtils.isNullOrEmpty(splited[0])) {
        result = splited[0] + "\n" + result;
      }
      // A leading ".\n" removed from the input is added back when the rotated text starts with a
      // space of either width.
      if (addsStartDot && (result.startsWith(" ") || result.startsWith("　"))) {
        result = ".\n" + result;
      }
    }

    return result;
  }
}
