/*
 * Holds two private strings with no constructors or accessors.
 */
package com.zalbenia.huasenji.bean;

public class AddressDetailsBean {
	private String name;
	private String province;
}
