/*
 * Holds one shared request code; the field is mutable, not final.
 */
package com.zalbenia.huasenji.activity.tongpao.qupai;

public class RequestCode {
    public static int RECORDE_SHOW = 10001;
}
