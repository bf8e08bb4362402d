/*
 * Declares an empty class whose only member is the implicit no-argument constructor.
 */
package com.zalbenia.huasenji.bean;

public class FriendUserBean {
}
