package com.zalbenia.huasenji.util;

/**
 * Tells a list screen whether every row is now selected.
 */
public interface CallBack {
    void execute(Boolean sign);
}
