/*
 * Converts a command-line value into the list of its comma-separated pieces.
 */
package com.beust.jcommander.converters;

import com.beust.jcommander.IStringConverter;

import java.util.Arrays;
import java.util.List;

public class CommaSeparatedConverter implements IStringConverter<List<String>> {
  public List<String> convert(String value) {
    // Trailing empty pieces are dropped, so "a,b," gives [a, b].
    return Arrays.asList(value.split(","));
  }

}
