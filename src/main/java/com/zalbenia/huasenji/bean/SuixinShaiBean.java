package com.zalbenia.huasenji.bean;

/**
 * 随心晒：一个主题下的动态，与动态同样的字段
 */
public class SuixinShaiBean extends DynamicBean {
}
