package com.brareno.android.app.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PatternUtilsTest {

    private static void assertMatches(Pattern pattern, boolean matches, String... inputs) {
        for (String input : inputs) {
            assertEquals(input, matches, pattern.matcher(input).matches());
        }
    }

    @Test
    public void emailsNeedANameAnAtAndADomain() {
        assertMatches(PatternUtils.EMAIL_ADDRESS, true, "casey.morgan@example.com", "a+b@mail.example.org");
        assertMatches(PatternUtils.EMAIL_ADDRESS, false, "casey", "casey@", "@example.com", "casey morgan@example.com", "casey@example");
    }

    @Test
    public void userNamesHave3To30LettersDigitsDotsDashesOrUnderscores() {
        assertMatches(PatternUtils.USERNAME_FORMAT, true, "abc", "a.b-c_9", "abcdefghijklmnopqrstuvwxyz1234");
        assertMatches(PatternUtils.USERNAME_FORMAT, false, "ab", "abcdefghijklmnopqrstuvwxyz12345", "ab cd", "ab@cd", "");
    }

    @Test
    public void passwordsHaveAtLeast6Characters() {
        assertMatches(PatternUtils.PASSWORD_FORMAT, true, "123456", "pass word!");
        assertMatches(PatternUtils.PASSWORD_FORMAT, false, "12345", "");
    }
}
