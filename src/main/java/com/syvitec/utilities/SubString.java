package com.syvitec.utilities;

/**
 * A range of a buffer that the parsers fill in: where it begins and how many characters it has.
 */
public class SubString {
    public int begin;
    public int length;
}
