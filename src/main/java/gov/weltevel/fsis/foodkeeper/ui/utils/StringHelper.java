/*
 * Turns text with brace-marked sections into a SpannableString: the braces are removed, and the
 * ClickableSpan is set on the ranges they enclosed. getClickPosition strips the braces and records
 * each range in the stripped text. click then builds the spannable and passes each recorded range
 * to setSpan.
 */
package gov.weltevel.fsis.foodkeeper.ui.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {

    static class TextPosition {
        List<Pair<Integer, Integer>> positions;
        String text;
    }

    public static SpannableString click(String text, ClickableSpan click) {
        TextPosition spannedString = getClickPosition(text);
        SpannableString spannableString = new SpannableString(spannedString.text);
        for (Pair<Integer, Integer> pair : spannedString.positions) {
            spannableString.setSpan(click, pair.first, pair.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Example string
     * <p/>
     * boldText.setText("Be sure to write down the following:\n"+
     * "   {4E9DBEAF-D939-4150-A5F4-54308B4F1D1A}\n");
     * Becomes
     * 4E9DBEAF-D939-4150-A5F4-54308B4F1D1A
     *
     * @param text
     */
    private static TextPosition getClickPosition(String text) {
        List<Pair<Integer, Integer>> allClickPos = new ArrayList<>();

        Pattern pattern = Pattern.compile("\\{(.*?)\\}");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // The range is measured in the text after this match's braces and all earlier ones are
            // removed. For "a {b} c {d}" the first match spans 2 to 5 and gives 2 to 3. After
            // stripping, the second match spans 6 to 9 and gives 6 to 7 in "a b c d".
            Pair<Integer, Integer> pos = Pair.create(matcher.start(), matcher.end() - 2);
            allClickPos.add(pos);
            String replaceText = matcher.group();
            replaceText = replaceText.substring(1, replaceText.length() - 1);
            // replaceFirst replaces the first remaining brace group, which is this match because
            // earlier groups are already stripped; quoteReplacement keeps any $ or \ in the
            // content literal.
            text = matcher.replaceFirst(Matcher.quoteReplacement(replaceText));
            // Continue matching on the updated text so later positions stay correct
            matcher = pattern.matcher(text);
        }
        TextPosition spannedString = new TextPosition();
        spannedString.text = text;
        spannedString.positions = allClickPos;
        return spannedString;
    }
}
