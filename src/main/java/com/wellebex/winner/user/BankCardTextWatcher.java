/*
 * Formats a bank card number while it is typed, keeping digits in blocks of four with a shorter
 * first block for the remainder; for example, 19 digits become 3+4+4+4+4. beforeTextChanged
 * snapshots the text, and onTextChanged records whether characters were removed or added.
 * afterTextChanged then truncates to the maximum length, restores the snapshot if a non-digit
 * appears, and adds or drops a space.
 */
package com.wellebex.winner.user;

import android.text.Editable;
import android.text.TextWatcher;

public class BankCardTextWatcher implements TextWatcher {

    private int maxLength;
    private boolean formatting;
    private boolean isDeleting;
    private boolean isInserting;
    private CharSequence previousText;
    /**
     * Text lengths at which a space belongs just before the last character; stays null when the
     * number needs no gap.
     */
    private int[] gapPositions;

    /**
     * @param digitCount 不包含空格的位数，比如19位卡号就是19
     */
    public BankCardTextWatcher(int digitCount) {
        formatting = false;

        // For 19 digits this gives 4 gaps and remainder 3, so the positions are 4, 9, 14 and 19
        // and maxLength is 23; for 16 digits the zero remainder becomes 4, giving 5, 10 and 15.
        int gapCount = (digitCount - 1) / 4;
        if (gapCount > 0) {
            gapPositions  = new int[gapCount];
            int leftLen = digitCount % 4;
            leftLen = leftLen == 0 ? 4 : leftLen;
            gapPositions[0] = leftLen + 1;
            if (gapCount > 1) {
                for (int i = 1; i < gapCount; i++) {
                    gapPositions[i] = leftLen + 1 + i * 5;
                }
            }
        }
        maxLength = digitCount + (gapPositions == null ? 0 : gapPositions.length);
    }

    @Override
    public void onTextChanged(CharSequence s,
            int start,
            int before,
            int count) {
        isDeleting = before > 0 ? true : false;
        isInserting = count > 0 ? true : false;
    }

    @Override
    public void beforeTextChanged(CharSequence s,
            int start,
            int count,
            int after) {
        // Snapshot of the whole text before the edit, restored when the edit brings in a
        // non-digit.
        previousText = s.subSequence(0, s.length());
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!formatting) {
            if (s.length() > maxLength) {
                CharSequence newText = s.subSequence(0, maxLength);
                // The flag makes the callback re-entered by clear and append skip formatting.
                formatting = true;
                s.clear();
                s.append(newText);
                formatting = false;
            }

            boolean invalid = false;
            for (int i = 0; i < s.length(); i++) {
                char ch = s.charAt(i);
                if (ch != ' ' && (ch < '0' || ch > '9')) {
                    invalid = true;
                    break;
                }
            }

            if (invalid) {
                // Read into a local before clear, because clear and append fire beforeTextChanged
                // again and replace previousText.
                CharSequence newText = previousText;
                s.clear();
                s.append(newText);
                return;
            }

            if (isInserting) {
                // Only the total length is checked, so this follows typing at the end; typing the
                // 4th character of a 19-digit number gives length 4, and a space goes before it,
                // making "123 4".
                if (isGapPosition(s.length())) {
                    s.insert(s.length() - 1, " ");
                }
            } else if (isDeleting) {
                // Deleting back to a gap length leaves a trailing space, which is removed as well;
                // deleting the 4 from "123 4" leaves "123".
                if (isGapPosition(s.length())) {
                    s.delete(s.length() - 1, s.length());
                }
            }
        }

    }

    private boolean isGapPosition(int itemPosition) {
        if (gapPositions != null) {
            for (int gapPosition : gapPositions) {
                if (gapPosition == itemPosition) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 不包含空格. */
    public int getDigitCount() {
        return maxLength  - (gapPositions == null ? 0 : gapPositions.length);
    }

}
