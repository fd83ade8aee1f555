/*
 * Checks the plain string helpers that GoogleAuth and FacebookHelper expose, with no Android
 * setup.
 */
package yuyu.bgjer.mopejjr.jitoytym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class TextHelpersTest {
    @Test
    public void substrings() {
        // Lists every substring shorter than the whole string, grouped by start index; a
        // one-letter string has none.
        assertEquals(Arrays.asList("a", "ab", "b", "bc", "c"), GoogleAuth.allSubstrings("abc"));
        assertEquals(Collections.emptyList(), GoogleAuth.allSubstrings("a"));
        // Lists substrings of the part from index 2 onward, so "ab" gives none.
        assertEquals(Arrays.asList("c", "cd", "d"), FacebookHelper.substringsFromIndex2("abcd"));
        assertEquals(Collections.emptyList(), FacebookHelper.substringsFromIndex2("ab"));
    }

    @Test
    public void balancedParentheses() {
        // Only parentheses count: other letters are skipped and an empty string is balanced, but a
        // closer that comes before its opener fails.
        for (String s : new String[] {"(())", "a(b)c", "abc", "", "(()())"}) {
            assertTrue(s, GoogleAuth.isBalancedParentheses(s));
        }
        for (String s : new String[] {")(", "()))", "(()", "())("}) {
            assertFalse(s, GoogleAuth.isBalancedParentheses(s));
        }
    }

    @Test
    public void printedLetters() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures printed output; the finally block restores System.out even if a call throws.
        System.setOut(new PrintStream(printed, true));
        try {
            GoogleAuth.printLetter(new String[0]);
            FacebookHelper.printLetter(new String[0]);
        } finally {
            System.setOut(out);
        }
        // One line from each helper, in call order, with carriage returns dropped so line endings
        // match on any platform.
        assertEquals("q\n\u0263\n", printed.toString().replace("\r", ""));
    }
}
