// Stand-in for EaseUI's EaseConstant (the chat UI kit can't be had here): the chat types.
package com.hyphenate.easeui;

public class EaseConstant {
    public static final int CHATTYPE_SINGLE = 1;
}
