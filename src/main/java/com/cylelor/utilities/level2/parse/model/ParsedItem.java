package com.cylelor.utilities.level2.parse.model;

/**
 * What a level-2 view made of one answer or push, ready to be shown.
 */
public abstract class ParsedItem {
}
