/*
 * Loads "name: value" text resources into the static `items` Hashtable, which every instance
 * shares, and offers typed lookups on it. Each line is read either as a Java modified-UTF record
 * or as raw bytes ending in CR LF. With a language, only the entries whose names end in "_" plus
 * that code are kept, with the suffix removed; without one, every entry is kept. Also provides
 * text helpers: splitting on a character, word-wrapping to a pixel width measured by PackFont, and
 * Vector-to-array conversion. `mVerifyJarSize` looks up a property in the app properties, the
 * system properties and then a manifest resource, and records its outcome in a given Hashtable.
 */
package com.dorredex.yumsters.talvetro;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class StringManager {
    public static final char DELIMITER = ':';
    public static final Hashtable items = new Hashtable();
    
    public static String SETTINGS_ONLY = "_SO";
    private static String FIRST_GAME_STRING = "ABOUT";
    
    static int[] iDefenceParam = new int[] { 199474, 155452, 183318, 99657, 150160};
    final static byte[] Vendor_DEFENCE_PARAM = new byte[] { 0, 0, 0 };
    final static byte[] MEP_DEFENCE_PARAM = new byte[] { 0, 0, 0 };
    final static byte[] JarSize_DEFENCE_PARAM = new byte[] { 0, 0, 0 };
    final static byte[] URL_DEFENCE_PARAM = new byte[] { 0, 0, 0 };
    private static boolean bDefenceInited = false;

    /**
     * Any failure while loading is printed and swallowed, so the table keeps whatever entries were
     * stored before the failure.
     */
    public StringManager(String fileName, boolean isJavaUTF, String lang) {
        try {
            init(fileName, isJavaUTF, lang);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * In byte mode a line ends at CR and the byte after it is consumed as the LF. Reaching the end
     * of the stream mid-line returns the bytes read so far. An empty line also yields null, which
     * the loops below treat as the end of input. In UTF mode the end of the stream raises
     * EOFException instead.
     */
    public static final String readLine(DataInputStream in, boolean isJavaUTF) throws IOException {
        String s;
        if (isJavaUTF) {
            s = in.readUTF();
        } else {
            StringBuffer buf = new StringBuffer();
            try {
                byte ch;
                for (; (ch = in.readByte()) != '\r';) {
                    buf.append((char) ch);
                }
                // skip the LF following the CR
                in.readByte();
            } catch (Exception e) {
            }
            s = buf.length() > 0 ? buf.toString() : null;
        }
        return s;
    }

    protected void init(String fileName, boolean isJavaUTF, String lang)
            throws IOException {
        final InputStream in = Main.getResourceAsStream(fileName);
        final DataInputStream reader = new DataInputStream(in);
        String langPostfix = null;
        // The check compares references, so settings-only mode applies only when the
        // `SETTINGS_ONLY` field itself is passed, not an equal string.
        if (lang != null && lang != SETTINGS_ONLY) {
            langPostfix = "_" + lang;
        }
        if (reader != null) {
            try {
                String line;
                int count = 0;
                for (; (line = readLine(reader, isJavaUTF)) != null;) {
                    final int index = line.indexOf(DELIMITER);
                    if (index > -1) 
                    {
                        String name = line.substring(0, index);
                        // The value starts two characters past the colon, skipping the ": "
                        // separator: "TITLE_en: Hello" with lang "en" gives name "TITLE_en" and
                        // value "Hello". A line ending right at the colon throws here and ends the
                        // load.
                        String value = line.substring(index + 2, line.length());
                        count++;
                        if (lang != null && lang != SETTINGS_ONLY) {                            
                            if (name.endsWith(langPostfix)){
                                // Strips the "_" plus the language code, so "TITLE_en" is trimmed
                                // by three characters and stored as "TITLE".
                                name = name.substring(0, name.length() - (1 + lang.length()));
                                items.put(name, value);
                            }
                        }
                        else {
                            // In settings-only mode reading stops at the first name starting with
                            // "ABOUT", and that entry is not stored. With a null language every
                            // entry is stored.
                            if (lang == SETTINGS_ONLY && name.startsWith(FIRST_GAME_STRING)) break;
                            items.put(name, value);
                        }
                    }
                }
            }
            catch (EOFException eof) {
            }
            finally {
                reader.close();
            }
            System.gc();
        }
    }

    public final String getProperty(String key) {
        return (String) items.get(key);
    }

    /**
     * Only "true", "TRUE" and "1" count as true; any other stored value is false, and the default
     * applies only when the key is absent.
     */
    public final boolean getProperty(String key, boolean defValue) {
        final String val = getProperty(key);
        boolean res = defValue;
        if (val != null) {
            if (("true".equals(val)) || ("TRUE".equals(val)) || ("1".equals(val))) {
                res = true;
            }
            else {
                res = false;
            }
        }
        return res;
    }

    /**
     * A missing or unparseable value gives the default.
     */
    public final int getProperty(String key, int defValue) {
        final String str = (String) items.get(key);
        int n = defValue;
        if (str != null) {
            try {
                n = Integer.parseInt((String) items.get(key));
            } catch (Exception e) {
                n = defValue;
            }
        }
        return n;
    }

    public final void setProperty(String key, String val) {
        items.put(key, val);
    }
                
    /**
     * Counts delimiters to size the array, then peels fields off from the end with lastIndexOf.
     * Example: "a,b,,c" with ',' has 3 delimiters, so 4 slots, filled as "c", "", "b", then "a" at
     * index 0. Empty fields are kept, and an empty input gives one empty string.
     */
    public static final String[] SplitValue(String Value, char Delimeter){ 
        int ValuesLen=1; 
       for(int i=0; i<Value.length(); i++) 
         if(Value.charAt(i)==Delimeter) ValuesLen++; 
       String[] Values=new String[ValuesLen]; 
       while(--ValuesLen>0){
         Values[ValuesLen]=Value.substring(Value.lastIndexOf(Delimeter)+1); 
         Value=Value.substring(0, Value.lastIndexOf(Delimeter)); 
       }
       Values[0]=Value; 
       return Values; 
    }
        
    public static String[] splitText(int textWidth, String textToSplit, int font){
        final char[] breakChars = {'.', '-', ',', '@', '/', ':'};
        // A '^' in the text is treated as a forced line break.
        textToSplit = textToSplit.replace('^', '\n');
        Vector vLines = new Vector();
        // A width of zero or less yields an empty array.
        if (textWidth > 0){
            int lineEnd = -1;
            int lineStart;
            boolean breakWord = false;
            try{
                while (true){
                    // After a word has been broken mid-word, the next line starts right at the
                    // cut, because no space is there to skip. Decrementing `lineEnd` keeps it
                    // below `lineStart`, so that line is again treated as having no whole word
                    // yet.
                    if (!breakWord){
                        lineStart = lineEnd + 1;
                    }
                    else{
                        lineStart = lineEnd;
                        breakWord = false;
                        lineEnd--;  //width not changed
                    }
                    int wordEnd;
                    // add words to the line while it fits
                    while (true){
                        // A word ends at the next space or newline, whichever comes first.
                        wordEnd = textToSplit.indexOf(" ", lineEnd + 1);
                        if (wordEnd == -1) wordEnd = textToSplit.length();
                        int endlPos = textToSplit.indexOf("\n", lineEnd + 1);
                        if (endlPos == -1) endlPos = textToSplit.length();
                        if (endlPos < wordEnd) 
                            wordEnd = endlPos;
    
                        int lineWidth = PackFont.stringWidth(font, textToSplit.substring(lineStart, wordEnd));
                        if (lineWidth > textWidth){
                            // `lineEnd < lineStart` means not even the first word fits on this
                            // line.
                            if (lineEnd < lineStart){
                                // a single word is wider than the line: break it,
                                // after the last break char if there is one
                                int condLineEnd = 0;
                                // Grows the prefix until its width reaches `textWidth`, so
                                // `condLineEnd - 1` characters are the most that fit.
                                while (lineStart + condLineEnd < textToSplit.length() && 
                                        PackFont.stringWidth(font, 
                                                textToSplit.substring(lineStart, lineStart + condLineEnd)) < textWidth){
                                    condLineEnd++;
                                }
                                String delim_test = textToSplit.substring(lineStart, lineStart + condLineEnd - 1);
                                // Searches backward for a break char and cuts just after it.
                                // Example: if "abc-defg" is too wide and 6 characters fit, the '-'
                                // at index 3 gives `condLineEnd` 5, so the line is "abc-" and the
                                // next one starts at "defg".
                                for (int i = condLineEnd - 1; i > 0; i--){
                                    boolean delim = false;
                                    for (int i1 = 0; i1 < breakChars.length; i1++){
                                        if (delim_test.charAt(i - 1) == breakChars[i1]){
                                            delim = true;
                                            break;
                                        }
                                    }
                                    if (delim){
                                        condLineEnd = i + 1;
                                        break;
                                    }
                                }
                                breakWord = true;
                                wordEnd = lineStart + (condLineEnd - 1);
                            }
                            else{
                                // The line ends at the space after the last word that fitted.
                                wordEnd = lineEnd;
                            }
                            break;
                        }
                        // A newline or the end of the text closes the line even when more would
                        // fit.
                        if (wordEnd == endlPos || wordEnd == textToSplit.length()) break;
                        lineEnd = wordEnd;
                    }

                    if (vLines != null) vLines.addElement(textToSplit.substring(lineStart, wordEnd));
                    if (wordEnd >= textToSplit.length()) break;
                    // Any exception in the loop leaves the lines gathered so far as the result.
                    lineEnd = wordEnd;
                }
            }catch(Exception e){
            }
        }
        return vector2strArray(vLines);
    }

    /**
     * Converts Vector to string array
     * 
     * @param v vector to convert
     * @return new string array
     */
    public static String[] vector2strArray(Vector v) {
        final int iVSize = v.size();
        final String[] retval = new String[iVSize];
        for (int i = 0; i < iVSize; ++i) {
            retval[i] = (String) v.elementAt(i);
        }
        return retval;
    }
    
    /**
     * Every element must be an Integer, otherwise the cast throws ClassCastException.
     */
    public static int[] vector2iArray(Vector v){
        final int iVSize = v.size();
        final int[] retval = new int[iVSize];
        for (int i = 0; i < iVSize; ++i) {
            retval[i] = ((Integer)v.elementAt(i)).intValue();
        }
        return retval;
    }

    /**
     * `iRet` starts as `PopupText.getRandomDelay()`. The property named by `propertyName` is
     * looked up in the app properties, then the system properties, then in "key: value" lines of a
     * resource read in byte mode.
     */
    static int mVerifyJarSize(Hashtable hash, String propertyName, int xorParam) {
        int iRet = PopupText.getRandomDelay();
        String strProp = new String(PopupText.str_b7JarSize);
        try{                    
            final String strJarSize = 
                Main.self.getAppProperty(strProp);
            String midletProrerty = Main.self.getAppProperty(propertyName);
            if (midletProrerty == null){
                midletProrerty = System.getProperty(propertyName);
            }
            if (midletProrerty == null){
                final InputStream inputStream = Main.getResourceAsStream(new String(PopupText.str_baMANIFEST_Path));
                final DataInputStream dataInputStream = new DataInputStream(inputStream);
                if (dataInputStream != null) {
                    try {
                        String line;
                        for (; (line = readLine(dataInputStream, false)) != null;) {
                            final int index = line.indexOf(DELIMITER);
                            if (index > -1){
                                final String key = line.substring(0, index);
                                if (key.equals(propertyName)){
                                    midletProrerty = line.substring(index + 2, line.length());
                                    break;
                                }
                            }
                        }
                    }
                    catch (EOFException eof) {
                    }
                    dataInputStream.close();
                }
            }
            // If the property is found nowhere, `iRet` is negated, stored as a string under the
            // key built from `PopupText.str_b7JarSize`, and returned.
            if (midletProrerty == null){
                iRet = -iRet;
                hash.put(strProp, "" + iRet);
            }
            else{
                if (midletProrerty == null){
                    final byte [] tBytes = 
                        Utils.hexToBytes(midletProrerty, xorParam, false);
                    int jarSize = (strJarSize == null) ? -1 : 
                        Integer.parseInt(strJarSize);
                    int iEtalon = (tBytes[0] & 0xFF) << 24 | (tBytes[1] & 0xFF) << 16;
                    iEtalon |= (tBytes[2] & 0xFF) << 8;
                    iEtalon |= (tBytes[3] & 0xFF) << 0;
                    String strJarSizeEtalon = new String();
                    if (Math.abs(jarSize - iEtalon) < 3){
                        int iSize = jarSize >> 2;
                        iEtalon = iEtalon >> 2;
                        if (Math.abs(iSize - iEtalon) < 2){
                            iRet = -PopupText.getRandomDelay();
                            hash.put(strProp, "" + iRet);
                        }
                    }
                    strProp = new String(PopupText.str_b9NoUse4);
                    String strJarSize1 = Main.self.getAppProperty(strProp);
                    if (!strJarSize1.equals(strJarSizeEtalon)){
                        strProp = "";
                        for (int k = strJarSize1.length() - 1; k >= 0; k--){
                            strProp += strJarSize1.charAt(k);
                        }
                        if (strJarSize1.equals(strProp)){
                            iRet -= iRet - 320987 - (Integer.parseInt(strJarSize1) >> 8);
                            hash.put(strProp, "" + iRet);
                        }
                    }
                    else{
                        hash.put(strProp, strJarSizeEtalon);
                    }
                }
            }    
        }catch(Exception e){
            // Any exception takes the same path: the negated value is stored in `hash` and
            // returned.
            iRet = -iRet;
            hash.put(strProp, "" + iRet);
        }
        return iRet;
    }
}
