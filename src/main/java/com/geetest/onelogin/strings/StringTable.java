/*
 * Builds a fixed table of 132 strings once, in a static initializer, and hands out single entries
 * through static getters. The first 64 slots hold single characters. Later slots, apart from 71
 * and 72, are joined from those characters and from composed entries at lower indices, so the
 * order of the assignments is what makes each value complete. Getters index straight into the
 * private array without exposing it, so callers share the same immutable String objects.
 * DatabaseHelper reads getDatabaseFileName while its own constant is set up, which forces this
 * class to initialize first.
 */
package com.geetest.onelogin.strings;

/**
 * 字符表
 */
public class StringTable {

    //string table
    private static final String[] table = new String[132];

    static {
        //char list
        table[0] = "0";
        // Slots 0 through 9 hold the decimal digits, so each digit's index equals its numeric
        // value.
        table[1] = "1";
        table[2] = "2";
        table[3] = "3";
        table[4] = "4";
        table[5] = "5";
        table[6] = "6";
        table[7] = "7";
        table[8] = "8";
        table[9] = "9";
        // Slots 10 through 35 hold the lowercase letters in alphabetical order, so a letter's
        // index is 10 plus its position in the alphabet; for example 'k' is 10 + 10 = 20.
        table[10] = "a";
        table[11] = "b";
        table[12] = "c";
        table[13] = "d";
        table[14] = "e";
        table[15] = "f";
        table[16] = "g";
        table[17] = "h";
        table[18] = "i";
        table[19] = "j";
        table[20] = "k";
        table[21] = "l";
        table[22] = "m";
        table[23] = "n";
        table[24] = "o";
        table[25] = "p";
        table[26] = "q";
        table[27] = "r";
        table[28] = "s";
        table[29] = "t";
        table[30] = "u";
        table[31] = "v";
        table[32] = "w";
        table[33] = "x";
        table[34] = "y";
        table[35] = "z";
        // Uppercase letters fill slots 36 through 61, each exactly 26 above its lowercase form, so
        // 'A' at 36 pairs with 'a' at 10.
        table[36] = "A";
        table[37] = "B";
        table[38] = "C";
        table[39] = "D";
        table[40] = "E";
        table[41] = "F";
        table[42] = "G";
        table[43] = "H";
        table[44] = "I";
        table[45] = "J";
        table[46] = "K";
        table[47] = "L";
        table[48] = "M";
        table[49] = "N";
        table[50] = "O";
        table[51] = "P";
        table[52] = "Q";
        table[53] = "R";
        table[54] = "S";
        table[55] = "T";
        table[56] = "U";
        table[57] = "V";
        table[58] = "W";
        table[59] = "X";
        table[60] = "Y";
        table[61] = "Z";
        // Slots 62 and 63 are the only punctuation in the char list; slot 62 is the separator
        // reused wherever composed entries are joined into dotted names.
        table[62] = ".";
        table[63] = "_";
        //strings composed from the char list and earlier entries
        table[64] = table[62] + table[13] + table[10] + table[29];
        // Each composed line reads earlier slots at the moment it runs. A slot that is not yet
        // assigned is null, and Java string concatenation turns it into the text "null" instead of
        // failing, so new entries must use only lower indices.
        table[65] = table[62] + table[13] + table[11];
        table[66] = table[16] + table[14] + table[14] + table[29] + table[14] + table[28] + table[29];
        table[67] = table[24] + table[23] + table[14] + table[21] + table[24] + table[16] + table[18] + table[23];
        table[68] = table[50] + table[23] + table[14] + table[47] + table[24] + table[16] + table[18] + table[23];
        // Joins two composed entries, 68 and 65, so both lines above must stay before this one;
        // getDatabaseFileName returns this value.
        table[69] = table[68] + table[65];
        table[70] = table[23] + table[30] + table[22] + table[11] + table[14] + table[27];
        // Entries 71 and 72 are literals rather than compositions; the first is a single non-ASCII
        // character written as a Unicode escape.
        table[71] = "\u00aa";
        table[72] = "?";
        table[73] = table[16] + table[14] + table[29];
        table[74] = table[28] + table[14] + table[29];
        table[75] = table[24] + table[25] + table[14] + table[23];
        table[76] = table[10] + table[23] + table[13] + table[27] + table[24] + table[18] + table[13];
        table[77] = table[32] + table[14] + table[11] + table[20] + table[18] + table[29];
        table[78] = table[58] + table[14] + table[11] + table[57] + table[18] + table[14] + table[32];
        table[79] = table[58] + table[14] + table[11] + table[38] + table[17] + table[27] + table[24] + table[22] + table[14]
                + table[38] + table[21] + table[18] + table[14] + table[23] + table[29];
        table[80] = table[58] + table[14] + table[11] + table[57] + table[18] + table[14] + table[32] + table[38] + table[21]
                + table[18] + table[14] + table[23] + table[29];
        table[81] = table[58] + table[14] + table[11] + table[54] + table[14] + table[29] + table[29] + table[18] + table[23]
                + table[16] + table[28];
        table[82] = table[13] + table[10] + table[21] + table[31] + table[18] + table[20];
        table[83] = table[28] + table[34] + table[28] + table[29] + table[14] + table[22];
        table[84] = table[38] + table[21] + table[10] + table[28] + table[28] + table[47] + table[24] + table[10] + table[13]
                + table[14] + table[27];
        table[85] = table[39] + table[14] + table[33] + table[84];
        table[86] = table[36] + table[25] + table[25];
        table[87] = table[41] + table[18] + table[21] + table[14];
        table[88] = table[36] + table[12] + table[12] + table[14] + table[28] + table[28];
        table[89] = table[36] + table[21] + table[21] + table[24] + table[32];
        table[90] = table[27] + table[14] + table[22] + table[24] + table[31] + table[14];
        table[91] = table[40] + table[23] + table[10] + table[11] + table[21] + table[14] + table[13];
        table[92] = table[38] + table[10] + table[12] + table[17] + table[14];
        // Entries 93 to 96 share the prefix 76, dot, 77, dot and differ only in their final
        // segment, so 76 through 81 must already be assigned when these lines run.
        table[93] = table[76] + table[62] + table[77] + table[62] + table[78];
        table[94] = table[76] + table[62] + table[77] + table[62] + table[79];
        table[95] = table[76] + table[62] + table[77] + table[62] + table[80];
        table[96] = table[76] + table[62] + table[77] + table[62] + table[81];
        // Mixes composed segments (66, 67 and 80) with single characters, with slot 62 between the
        // segments.
        table[97] = table[12] + table[24] + table[22] + table[62] + table[66] + table[62] + table[67] + table[62] + table[31]
                + table[18] + table[14] + table[32] + table[62] + table[32] + table[14] + table[11] + table[31] + table[18]
                + table[14] + table[32] + table[62] + table[42] + table[29] + table[80];
        table[98] = table[19] + table[10] + table[31] + table[10] + table[62] + table[21] + table[10] + table[23] + table[16]
                + table[62] + table[84];
        // Three composed segments joined by dots, like 93 to 96; segment 85 itself is 84 with
        // three characters in front.
        table[99] = table[82] + table[62] + table[83] + table[62] + table[85];
        table[100] = table[73] + table[36] + table[28] + table[28] + table[14] + table[29] + table[28];
        // Entries 73 and 74 are three-character stems that many later entries start with; here 73
        // is placed in front of 84.
        table[101] = table[73] + table[84];
        table[102] = table[21] + table[24] + table[10] + table[13] + table[38] + table[21] + table[10] + table[28] + table[28];
        table[103] = table[73] + table[47] + table[10] + table[34] + table[24] + table[30] + table[29] + table[51] + table[10]
                + table[27] + table[10] + table[22] + table[28];
        table[103] = table[73] + table[47] + table[10] + table[34] + table[24] + table[30] + table[29] + table[51] + table[10]
                + table[27] + table[10] + table[22] + table[28];
        // Same suffix as 103 but starts with stem 74 instead of 73; only this variant is returned
        // by a getter.
        table[104] = table[74] + table[47] + table[10] + table[34] + table[24] + table[30] + table[29] + table[51] + table[10]
                + table[27] + table[10] + table[22] + table[28];
        table[105] = table[73] + table[51] + table[10] + table[27] + table[14] + table[23] + table[29];
        // Starts from composed entry 90, so 90 must be assigned before this line; 112 depends on
        // it in the same way.
        table[106] = table[90] + table[36] + table[21] + table[21] + table[57] + table[18] + table[14] + table[32] + table[28];
        table[107] = table[13] + table[14] + table[28] + table[29] + table[27] + table[24] + table[34];
        table[108] = table[12] + table[10] + table[23] + table[42] + table[24] + table[37] + table[10] + table[12] + table[20];
        table[109] = table[16] + table[24] + table[37] + table[10] + table[12] + table[20];
        // Entries 110 and 111 put stem 74 in front of 79 and 80, so editing 79 or 80 also changes
        // the dotted names in 94 and 95.
        table[110] = table[74] + table[79];
        table[111] = table[74] + table[80];
        table[112] = table[90] + table[45] + table[10] + table[31] + table[10] + table[28] + table[12] + table[27] + table[18]
                + table[25] + table[29] + table[44] + table[23] + table[29] + table[14] + table[27] + table[15] + table[10]
                + table[12] + table[14];
        table[113] = table[73] + table[54] + table[14] + table[29] + table[29] + table[18] + table[23] + table[16] + table[28];
        table[114] = table[21] + table[24] + table[10] + table[13] + table[56] + table[27] + table[21];
        // Ends with composed entry 91, which 120, 121 and 122 also end with, so one edit to 91
        // changes all four.
        table[115] = table[74] + table[45] + table[10] + table[31] + table[10] + table[54] + table[12] + table[27] + table[18]
                + table[25] + table[29] + table[91];
        table[116] = table[74] + table[54] + table[10] + table[31] + table[14] + table[51] + table[10] + table[28] + table[28]
                + table[32] + table[24] + table[27] + table[13];
        table[117] = table[74] + table[89] + table[41] + table[18] + table[21] + table[14] + table[88];
        // Reuses 86 and 92 between single characters; 122 joins the same pair directly before 91.
        table[118] = table[74] + table[86] + table[92] + table[48] + table[10] + table[33] + table[54] + table[18] + table[35]
                + table[14];
        table[119] = table[74] + table[89] + table[38] + table[24] + table[23] + table[29] + table[14] + table[23] + table[29]
                + table[88];
        table[120] = table[74] + table[39] + table[10] + table[29] + table[10] + table[11] + table[10] + table[28] + table[14]
                + table[91];
        table[121] = table[74] + table[39] + table[24] + table[22] + table[54] + table[29] + table[24] + table[27] + table[10]
                + table[16] + table[14] + table[91];
        table[122] = table[74] + table[86] + table[92] + table[91];
        table[123] = table[74] + table[56] + table[28] + table[14] + table[58] + table[18] + table[13] + table[14] + table[57]
                + table[18] + table[14] + table[32] + table[51] + table[24] + table[27] + table[29];
        // Uses 87 twice and 88 once between runs of characters; 125 repeats the same ending after
        // a longer middle part.
        table[124] = table[74] + table[89] + table[87] + table[88] + table[41] + table[27] + table[24] + table[22] + table[87]
                + table[56] + table[53] + table[47] + table[28];
        table[125] = table[74] + table[89] + table[56] + table[23] + table[18] + table[31] + table[14] + table[27] + table[28]
                + table[10] + table[21] + table[88] + table[41] + table[27] + table[24] + table[22] + table[87] + table[56]
                + table[53] + table[47] + table[28];
        // The only composed entry whose last character comes from slot 63.
        table[126] = table[28] + table[14] + table[10] + table[27] + table[12] + table[17] + table[37] + table[24] + table[33] + table[45]
                + table[10] + table[31] + table[10] + table[37] + table[27] + table[18] + table[13] + table[16] + table[14]
                + table[63];
        table[127] = table[10] + table[12] + table[12] + table[14] + table[28] + table[28] + table[18] + table[11] + table[18]
                + table[21] + table[18] + table[29] + table[34];
        // Built by extending 127, so 128 always begins with the full current value of 127.
        table[128] = table[127] + table[55] + table[27] + table[10] + table[31] + table[14] + table[27] + table[28] + table[10]
                + table[21];
        table[129] = table[25] + table[27] + table[24] + table[12] + table[14] + table[14] + table[13];
        table[130] = table[12] + table[10] + table[23] + table[12] + table[14] + table[21];
        // Last slot: the array length of 132 leaves no index past 131, so a new entry needs a
        // larger array, or the static block throws ArrayIndexOutOfBoundsException, which reaches
        // callers as ExceptionInInitializerError.
        table[131] = table[12] + table[27] + table[14] + table[10] + table[29] + table[14] + table[51] + table[10] + table[12]
                + table[20] + table[10] + table[16] + table[14] + table[38] + table[24] + table[23] + table[29] + table[14]
                + table[33] + table[29];
    }

    /**
     * Returns the shared separator slot that the composed names use between segments.
     */
    public static String dot() {
        return table[62];
    }

    /**
     * Returns 69, the join of 68 and 65; DatabaseHelper reads it once into DATABASE_NAME, so a
     * change here points the helper at a different database file.
     */
    public static String getDatabaseFileName() {
        return table[69];
    }

    public static String number() {
        return table[70];
    }

    public static String ordinalIndicator() {
        return table[71];
    }

    public static String questionMark() {
        return table[72];
    }

    /**
     * Returns 93; the next three getters return its siblings 94 to 96, which differ only in the
     * segment after the last separator.
     */
    public static String webViewClassName() {
        return table[93];
    }

    public static String webChromeClientClassName() {
        return table[94];
    }

    public static String webViewClientClassName() {
        return table[95];
    }

    public static String webSettingsClassName() {
        return table[96];
    }

    public static String gtWebViewClientClassName() {
        return table[97];
    }

    public static String classLoaderClassName() {
        return table[98];
    }

    /**
     * Getters do not follow consecutive indices, so this one returns 99 after the previous one
     * returned 98; check the index directly when adding or moving a getter.
     */
    public static String dexClassLoaderClassName() {
        return table[99];
    }

    public static String getClassLoaderMethod() {
        return table[101];
    }

    public static String loadClassMethod() {
        return table[102];
    }

    /**
     * Returns 104, the variant built on stem 74, not 103.
     */
    public static String setLayoutParamsMethod() {
        return table[104];
    }

    public static String getParentMethod() {
        return table[105];
    }

    public static String removeAllViewsMethod() {
        return table[106];
    }

    public static String destroyMethod() {
        return table[107];
    }

    public static String canGoBackMethod() {
        return table[108];
    }

    public static String goBackMethod() {
        return table[109];
    }

    /**
     * Returns 110, which shares its ending with the dotted name returned by
     * webChromeClientClassName.
     */
    public static String setWebChromeClientMethod() {
        return table[110];
    }

    /**
     * Returns 111, which shares its ending with the dotted name returned by
     * webViewClientClassName.
     */
    public static String setWebViewClientMethod() {
        return table[111];
    }

    public static String removeJavascriptInterfaceMethod() {
        return table[112];
    }

    public static String getSettingsMethod() {
        return table[113];
    }

    public static String loadUrlMethod() {
        return table[114];
    }

    public static String setJavaScriptEnabledMethod() {
        return table[115];
    }

    public static String setSavePasswordMethod() {
        return table[116];
    }

    /**
     * Returns 117, one of the entries ending in the shared composed piece 88, together with 119,
     * 124 and 125.
     */
    public static String setAllowFileAccessMethod() {
        return table[117];
    }

    public static String setAppCacheMaxSizeMethod() {
        return table[118];
    }

    public static String setAllowContentAccessMethod() {
        return table[119];
    }

    public static String setDatabaseEnabledMethod() {
        return table[120];
    }

    public static String setDomStorageEnabledMethod() {
        return table[121];
    }

    public static String setAppCacheEnabledMethod() {
        return table[122];
    }

    public static String setUseWideViewPortMethod() {
        return table[123];
    }

    public static String setAllowFileAccessFromFileURLsMethod() {
        return table[124];
    }

    public static String setAllowUniversalAccessFromFileURLsMethod() {
        return table[125];
    }

    /**
     * Returns 126, the entry that ends in the character at slot 63.
     */
    public static String searchBoxJavaBridgeInterface() {
        return table[126];
    }

    public static String accessibilityInterface() {
        return table[127];
    }

    /**
     * Returns 128, whose value always begins with the string returned by accessibilityInterface.
     */
    public static String accessibilityTraversalInterface() {
        return table[128];
    }

    /**
     * Returns 131, the highest index in the table.
     */
    public static String createPackageContextMethod() {
        return table[131];
    }
}
