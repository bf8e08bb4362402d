/*
 * Declares no fields, methods or constructors.
 */
package com.zalbenia.huasenji.bean;

public class BuddhaBean {
}
