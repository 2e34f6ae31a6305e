/*
 * Checks the words NumAmtToWordConverter.convert gives for amount strings, counted in crore, lakh
 * and thousand.
 */
package in.gov.fenletec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NumAmtToWordConverterTest {

    private final NumAmtToWordConverter converter = new NumAmtToWordConverter();

    @Test
    void writesCroreLakhThousandAndHundred() {
        assertEquals("One Lakh Twenty Five Thousand Only", converter.convert("125000"));
        assertEquals("Twelve Crore Thirty Four Lakh Fifty Six Thousand Seven Hundred Eighty Nine Only",
                converter.convert("123456789"));
        // Past 99 crore the crore count is itself spelled out: 1200000000 is 120 crore.
        assertEquals("One Hundred Twenty Crore Only", converter.convert("1200000000"));
    }

    @Test
    void addsPaiseAfterRupees() {
        // No word for rupees appears: paise follow "and", and with no rupees they stand alone.
        assertEquals("Two Thousand Five Hundred and Fifty Paise Only", converter.convert("2500.50"));
        assertEquals("Seventy Five Paise Only", converter.convert("0.75"));
    }

    @Test
    void writesZero() {
        assertEquals("Zero Only", converter.convert("0"));
    }
}
