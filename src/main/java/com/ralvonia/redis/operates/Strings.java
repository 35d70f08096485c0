/*
 * Extracts a field's raw value text from a JSON string without parsing it. The search finds the
 * first occurrence of the field text, skips to the next colon, and scans forward tracking bracket
 * and brace depth and quoted runs. It stops at a top-level comma or the bracket closing the
 * enclosing container. Errors come back as the marker strings defined below instead of exceptions.
 */
package com.ralvonia.redis.operates;

/**
 * 字符串相关处理
 */
public class Strings {

    private static final String EMPTY = "";

    private static final String RESOURCE_EMPTY_ERROR = "RESOURCE EMPTY ERROR";

    private static final String FIELD_EMPTY_ERROR = "FIELD EMPTY ERROR";

    private static final String NO_EXIST = "NO EXIST";

    private static final String SYNTAX_ERROR = "SYNTAX ERROR";

    private static final String NEXT = "NEXT";

    private static final String SUB = "SUB";

    private static final char LEFT_BRACE = '{';
    private static final char RIGHT_BRACE = '}';
    private static final char LEFT_BRACKET = '[';
    private static final char RIGHT_BRACKET = ']';
    private static final char COLON = ':';
    private static final char COMMA = ',';
    private static final char QUOTE = '"';

    /**
     * Null or blank inputs give the two EMPTY errors after trimming. The field is matched as a
     * plain substring, so its first occurrence anywhere counts, and quotes only take part if the
     * caller includes them.
     */
    public static String searchFromJson(String resource, String field){
        if (EMPTY.equals(resource = preHandleParam(resource))) return RESOURCE_EMPTY_ERROR;
        if (EMPTY.equals(field = preHandleParam(field))) return FIELD_EMPTY_ERROR;
        int resourceLen = resource.length();
        int fieldLen = field.length();
        char[] resources = resource.toCharArray();
        char[] fields = field.toCharArray();
        for (int i = 0; i < resourceLen; ){
            // Stops once fewer characters remain than the field length. This also keeps
            // resources[i + match] inside the array: with length 10 and a field of 3, i never
            // passes 7.
            if (resourceLen - i < fieldLen) return NO_EXIST;
            int match = 0;
            while (match < fieldLen && resources[i + match] == fields[match]) match++;
            if (match == fieldLen) return doSearchFromJson(resources, i + match);
            i++;
        }
        // should not arrived
        return NO_EXIST;
    }

    /**
     * Starts just after the matched field text.
     */
    private static String doSearchFromJson(char[] resource, int i) {
        while (i < resource.length && resource[i++] != COLON);
        // With no colon left, falls through to SYNTAX_ERROR.
        if ( i < resource.length){
            int start = i;
            // 嵌套计数
            int lmc = 0;
            int lbc = 0;
            String rmn;
            String rbn;
            // Returns the raw, untrimmed text after ':' up to a top-level ',' or the bracket that
            // closes the enclosing object or array; those inside quoted strings are text. For
            // example, {"a":1,"b":[2,3]} with field b yields [2,3].
            boolean quoted = false;
            for (int k = start; k < resource.length; k++) {
                // k - 1 is always valid because start lies after the colon. An escaped quote does
                // not toggle quoted.
                if (resource[k] == QUOTE && resource[k-1] != '\\') quoted = !quoted;
                if (quoted) continue;
                if (resource[k] == LEFT_BRACKET && resource[k-1] != '\\') lmc++;
                rmn = checkSyntaxForNext(resource, RIGHT_BRACKET, lmc, lbc, start, k);
                // Compares with != on purpose: checkSyntaxForNext returns the very NEXT and SUB
                // constants, while value slices are new String objects and so never identical to
                // them.
                if (rmn != NEXT){
                    if (rmn == SUB){
                        lmc--;
                    }else{
                        return rmn;
                    }
                }
                if (resource[k] == LEFT_BRACE && resource[k-1] != '\\') lbc++;
                // For {"b":{"c":1}} with field b, the inner '}' sees lbc 1 and gives SUB, bringing
                // lbc to 0. The outer '}' then returns {"c":1}.
                rbn = checkSyntaxForNext(resource, RIGHT_BRACE, lbc, lmc, start, k);
                if (rbn != NEXT){
                    if (rbn == SUB){
                        lbc--;
                    }else{
                        return rbn;
                    }
                }
                if (resource[k] == COMMA && resource[k-1] != '\\'){
                    if (lbc == 0 && lmc == 0){
                        return new String(resource, start, k - start);
                    }
                }
            }
        }
        // Also reached when the text ends before any terminator. For "a":1 with field a, the scan
        // starts at '1', finds no ',' or closing bracket, and returns SYNTAX_ERROR.
        return SYNTAX_ERROR;
    }

    // 语法检查
    // 同种括号数量，异种括号数量
    private static String checkSyntaxForNext(char[] resource, char end, int sameDepth, int otherDepth, int start, int k){
        if ( resource[k] == end && (resource[k-1] != '\\')){
            if (sameDepth != 0){
                return SUB;
            }else{
                if (otherDepth != 0){
                    return SYNTAX_ERROR;
                }else{
                    return new String(resource, start, k - start);
                }
            }
        }
        return NEXT;
    }

    /**
     * Maps null to the empty string and trims everything else.
     */
    private static String preHandleParam(String param) {
        return param == null ? EMPTY : param.trim();
    }
}
