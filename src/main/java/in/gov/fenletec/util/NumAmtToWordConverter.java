/*
 * Converts a decimal amount string to words in the Indian system. convert rounds to two places and
 * splits rupees from paise; toWords cuts each part into crore, lakh, thousand, hundred and
 * remainder groups; and append spells out each group.
 */
package in.gov.fenletec.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes an amount in words in the Indian numbering system (Crore, Lakh,
 * Thousand, Hundred), e.g. "125000" as "One Lakh Twenty Five Thousand Only".
 *
 */
public class NumAmtToWordConverter {

	private static final String[] UNITS = { "", "One", "Two", "Three", "Four",
			"Five", "Six", "Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve",
			"Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen",
			"Eighteen", "Nineteen" };

	private static final String[] TENS = { "", "", "Twenty", "Thirty", "Forty",
			"Fifty", "Sixty", "Seventy", "Eighty", "Ninety" };

	public String convert(String amount) {
		BigDecimal value = new BigDecimal(amount.trim()).setScale(2,
				RoundingMode.HALF_UP);
		long rupees = value.longValue();
		// For "1005.75", rupees is 1005 and paise is 75, giving "One Thousand Five and Seventy
		// Five Paise Only"; "0" gives "Zero Only".
		int paise = value.remainder(BigDecimal.ONE).movePointRight(2).intValue();
		StringBuilder words = new StringBuilder(toWords(rupees));
		if (paise > 0) {
			if (words.length() > 0) {
				words.append(" and ");
			}
			words.append(toWords(paise)).append(" Paise");
		} else if (words.length() == 0) {
			words.append("Zero");
		}
		return words.append(" Only").toString();
	}

	private static String toWords(long number) {
		StringBuilder words = new StringBuilder();
		// The crore count has no upper bound, so a count of 100 or more goes back through toWords.
		// For example, 123 crore gives "One Hundred Twenty Three Crore".
		append(words, number / 10000000, "Crore");
		append(words, number / 100000 % 100, "Lakh");
		append(words, number / 1000 % 100, "Thousand");
		append(words, number / 100 % 10, "Hundred");
		append(words, number % 100, "");
		return words.toString();
	}

	private static void append(StringBuilder words, long number, String scale) {
		// Zero groups are skipped, which is why 1005 has no Hundred part.
		if (number == 0) {
			return;
		}
		if (words.length() > 0) {
			words.append(' ');
		}
		if (number >= 100) {
			words.append(toWords(number));
		} else if (number < 20) {
			words.append(UNITS[(int) number]);
		} else {
			words.append(TENS[(int) number / 10]);
			if (number % 10 != 0) {
				words.append(' ').append(UNITS[(int) number % 10]);
			}
		}
		if (!scale.isEmpty()) {
			words.append(' ').append(scale);
		}
	}
}
