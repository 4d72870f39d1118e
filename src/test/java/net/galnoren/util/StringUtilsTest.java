/*
 * Checks that the replace helpers insert the replacement as written, keeping backslashes that
 * Matcher's own replace methods treat as escapes.
 */
package net.galnoren.util;

import static org.junit.Assert.assertEquals;

import java.util.regex.Pattern;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void replacementIsTakenLiterally() {
        assertEquals("C:\\tmp $1", StringUtils.replaceAll(Pattern.compile("x").matcher("x $1"), "C:\\tmp"));
        assertEquals("a\\ x", StringUtils.replaceFirst(Pattern.compile("x").matcher("x x"), "a\\"));
    }
}
