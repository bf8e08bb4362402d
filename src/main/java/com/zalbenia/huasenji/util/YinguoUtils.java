/*
 * Turns a six-character string of 0s and 1s into a number from 0 to 63 by checking it against a
 * fixed chain of comparisons. Each of the 64 possible patterns appears once, and each maps to a
 * different value from 1 to 64 before the final subtraction, so the mapping is one-to-one.
 */
package com.zalbenia.huasenji.util;

/**
 * Holds no state; getId is static and is called without an instance.
 */
public class YinguoUtils {
	/**
	 * Comparisons call equals on tempstring, so a null argument throws NullPointerException;
	 * padded strings or strings of another length match no branch.
	 */
	public static int getId(String tempstring) {
		// Any string outside the table keeps this default and returns 0, the same result as
		// "111111".
		int number = 1;
		// Branch order does not change the result because no pattern repeats; a new entry must use
		// a string not already listed, or its branch is never reached.
		if (tempstring.equals("111111")) {
			number = 1;
		} else if (tempstring.equals("011111")) {
			number = 44;
		} else if (tempstring.equals("001111")) {
			number = 33;
		} else if (tempstring.equals("000111")) {
			number = 12;
		} else if (tempstring.equals("000011")) {
			number = 20;
		} else if (tempstring.equals("000001")) {
			number = 23;
		} else if (tempstring.equals("000101")) {
			number = 35;
		} else if (tempstring.equals("111101")) {
			number = 14;
		} else if (tempstring.equals("010010")) {
			number = 29;
		} else if (tempstring.equals("110010")) {
			number = 60;
		} else if (tempstring.equals("100010")) {
			number = 3;
		} else if (tempstring.equals("101010")) {
			number = 63;
		} else if (tempstring.equals("101110")) {
			number = 49;
		} else if (tempstring.equals("101100")) {
			number = 55;
		} else if (tempstring.equals("101000")) {
			number = 36;
		} else if (tempstring.equals("010000")) {
			number = 7;
		} else if (tempstring.equals("001001")) {
			number = 52;
		} else if (tempstring.equals("101001")) {
			number = 22;
		} else if (tempstring.equals("111001")) {
			number = 26;
		} else if (tempstring.equals("110001")) {
			number = 41;
		} else if (tempstring.equals("110101")) {
			number = 38;
		} else if (tempstring.equals("110111")) {
			number = 10;
		} else if (tempstring.equals("110011")) {
			number = 61;
		} else if (tempstring.equals("001011")) {
			number = 53;
		} else if (tempstring.equals("100100")) {
			number = 51;
		} else if (tempstring.equals("000100")) {
			number = 16;
		} else if (tempstring.equals("010100")) {
			number = 40;
		} else if (tempstring.equals("011100")) {
			number = 32;
		} else if (tempstring.equals("011000")) {
			number = 46;
		} else if (tempstring.equals("011010")) {
			number = 48;
		} else if (tempstring.equals("011110")) {
			number = 28;
		} else if (tempstring.equals("100110")) {
			number = 17;
		} else if (tempstring.equals("011011")) {
			number = 57;
		} else if (tempstring.equals("111011")) {
			number = 9;
		} else if (tempstring.equals("101011")) {
			number = 37;
		} else if (tempstring.equals("100011")) {
			number = 42;
		} else if (tempstring.equals("100111")) {
			number = 25;
		} else if (tempstring.equals("100101")) {
			number = 21;
		} else if (tempstring.equals("100001")) {
			number = 27;
		} else if (tempstring.equals("011001")) {
			number = 18;
		} else if (tempstring.equals("101101")) {
			number = 30;
		} else if (tempstring.equals("001101")) {
			number = 56;
		} else if (tempstring.equals("011101")) {
			number = 50;
		} else if (tempstring.equals("010101")) {
			number = 64;
		} else if (tempstring.equals("010001")) {
			number = 4;
		} else if (tempstring.equals("010011")) {
			number = 59;
		} else if (tempstring.equals("010111")) {
			number = 6;
		} else if (tempstring.equals("101111")) {
			number = 13;
		} else if (tempstring.equals("000000")) {
			// For example, "000000" sets 2 and the method returns 1, while "000001" sets 23 and
			// returns 22.
			number = 2;
		} else if (tempstring.equals("100000")) {
			number = 24;
		} else if (tempstring.equals("110000")) {
			number = 19;
		} else if (tempstring.equals("111000")) {
			number = 11;
		} else if (tempstring.equals("111100")) {
			number = 34;
		} else if (tempstring.equals("111110")) {
			number = 43;
		} else if (tempstring.equals("111010")) {
			number = 5;
		} else if (tempstring.equals("000010")) {
			number = 8;
		} else if (tempstring.equals("110110")) {
			number = 58;
		} else if (tempstring.equals("010110")) {
			number = 47;
		} else if (tempstring.equals("000110")) {
			number = 45;
		} else if (tempstring.equals("001110")) {
			number = 31;
		} else if (tempstring.equals("001010")) {
			number = 39;
		} else if (tempstring.equals("001000")) {
			number = 15;
		} else if (tempstring.equals("001100")) {
			number = 62;
		} else if (tempstring.equals("110100")) {
			number = 54;
		}
		// Shifts the 1-based table value to 0-based, so "010101" (64) gives 63 and the range is 0
		// to 63.
		return number - 1 ;
	}
}
