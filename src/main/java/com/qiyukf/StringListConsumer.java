/*
 * Interface for converting a list of strings and processing a string-list task, which may throw.
 */
package com.qiyukf;

import java.util.List;

public interface StringListConsumer extends Converter<List<String>, List<String>> {

    void process(List<String> task) throws Exception;
}
