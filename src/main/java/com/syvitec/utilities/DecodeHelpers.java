/*
 * Static text helpers for parsing header-style and delimited text held in StringBuffer and
 * StringBuilder: line-end detection, whitespace skipping, character and token seeking, XML entity
 * escaping, case-insensitive comparison and backslash-path handling. The scanning methods share
 * one convention: they work over a half-open range from a begin index up to a maximum index, and
 * report positions by writing the begin and sometimes the length fields of a caller-supplied
 * SubString. isCRLF is the base of the line-oriented scanners getHeaderEnd, skipToNewLine and
 * skipToNewHdrLine, and skipWhiteSpace feeds the token readers and unescapeXmlString. Many methods
 * return false, -1 or zero on null or out-of-range input instead of throwing, so callers must
 * check the result before trusting the SubString.
 */
package com.syvitec.utilities;

import java.util.Vector;

/**
 * Holds only stateless helpers, so calls can happen in any order; getQuotedToken is the one
 * instance method and needs an object to call it.
 */
public class DecodeHelpers {
	
	/**
	 * Character codes that isCRLF compares against when it detects line ends.
	 */
	public static final int IR_CR = 13;
	public static final int IR_LF = 10;
	
	
	// String helper functions
	public static void addTrailingBackSlash(StringBuffer sbParam) {
		if (null == sbParam)
			return;
		
		if (0 == sbParam.length())
			return;
		
		if ('\\' != sbParam.charAt(sbParam.length()-1))
			sbParam.append('\\');	
	}
	
	/**
	 * Maps one ASCII hex digit to its value, accepting 0-9, A-F and a-f; for example 'c' gives
	 * 0x63 - 0x61 + 10 = 12. Any other character yields 0, so callers cannot tell a bad digit from
	 * '0'.
	 */
	public static char asciiHexCharToI(char chHexParam) {
		char chRetval = 0;
		
		if ((chHexParam >= 0x30) && (chHexParam <= 0x39)) {
			chRetval = (char) (chHexParam - 0x30);
		} else if ((chHexParam >= 0x41) && (chHexParam <= 0x46)) {
			chRetval = (char) (chHexParam - 0x41 + 10);
		} else if ((chHexParam >= 0x61) && (chHexParam <= 0x66)) {
	    	chRetval = (char) (chHexParam - 0x61 + 10);
		}
	
		return chRetval;
	}

	public static char toLowerCase(char chParam) {
		return Character.toLowerCase(chParam);
	}
	
	public static boolean compareNoCase(char cCompare1, char cCompare2) {
		return (toLowerCase(cCompare1) == (toLowerCase(cCompare2)));
	}
	
	/**
	 * Exact, case-sensitive equality; a null on either side gives false, even when both are null.
	 */
	public static boolean compareStr(StringBuilder sbCompare1, StringBuilder sbCompare2) {
		if ((null == sbCompare1) || (null == sbCompare2))
			return false;
			
		// A length difference ends the comparison at once, so the loop only runs on equal lengths.
		int iReturn = sbCompare2.length() - sbCompare1.length();
		int i,k;
			
		if (iReturn == 0) {
			for (i = 0, k = 0; (i < sbCompare1.length()) && (k < sbCompare2.length()); i++, k++) {
				if (sbCompare1.charAt(i) != sbCompare2.charAt(k))
					return false;
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	/**
	 * With bCompareLen false, iReturn stays 0 and only the shared prefix is compared, so "abc"
	 * against "ABCdef" is true, and an empty buffer matches anything.
	 */
	public static boolean compareStrI(StringBuilder sbCompare1, StringBuilder sbCompare2, boolean bCompareLen) {
		if ((null == sbCompare1) || (null == sbCompare2))
			return false;
		
		int iReturn = 0;
		int i,k;
	
		if (bCompareLen) {
			iReturn = sbCompare2.length() - sbCompare1.length();
		}
			
		if (iReturn == 0) {
			for (i = 0, k = 0; (i < sbCompare1.length()) && (k < sbCompare2.length()); i++, k++) {
				if (DecodeHelpers.compareNoCase(sbCompare1.charAt(i),sbCompare2.charAt(k)) == false)
					return false;
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Same case-insensitive rule as the StringBuilder pair, for a StringBuffer and StringBuilder
	 * mix.
	 */
	public static boolean compareStrI(StringBuffer sbCompare1, StringBuilder sbCompare2,boolean bCompareLen) {
		if ((null == sbCompare1) || (null == sbCompare2))
			return false;
		
		int iReturn = 0;
		int i,k;
	
		if (bCompareLen) {
			iReturn = sbCompare2.length() - sbCompare1.length();
		}
	
		if (iReturn == 0) {
			for (i = 0, k = 0; (i < sbCompare1.length()) && (k < sbCompare2.length()); i++, k++) {
				if (DecodeHelpers.compareNoCase(sbCompare1.charAt(i),sbCompare2.charAt(k)) == false)
					return false;
			}
		} else {
			return false;
		}
	
		return true;
	}
	
	/**
	 * Same rule for two StringBuffers; the String overload with a length flag copies into buffers
	 * and ends here.
	 */
	public static boolean compareStrI(StringBuffer sbCompare1, StringBuffer sbCompare2,boolean bCompareLen) {
		if ((null == sbCompare1) || (null == sbCompare2))
			return false;
		
		int iReturn = 0;
		int i,k;
	
		if (bCompareLen) {
			iReturn = sbCompare2.length() - sbCompare1.length();
		}

		if (iReturn == 0) {
			for (i = 0, k = 0; (i < sbCompare1.length()) && (k < sbCompare2.length()); i++, k++) {
				if (DecodeHelpers.compareNoCase(sbCompare1.charAt(i),sbCompare2.charAt(k)) == false)
					return false;
			}
		} else {
			return false;
		}
	
		return true;
	}
	
	
	/**
	 * Exact, case-sensitive equality of two Strings, false when either is null.
	 */
	public static boolean compareStr(String sbCompare1, String sbCompare2) {
		if ((null == sbCompare1) || (null == sbCompare2))
			return false;
	
		int iReturn = sbCompare2.length() - sbCompare1.length();
		int i,k;

		if (iReturn == 0) {
			for (i = 0, k = 0; (i < sbCompare1.length()) && (k < sbCompare2.length()); i++, k++) {
				if (sbCompare1.charAt(i) != sbCompare2.charAt(k))
					return false;
			}
		} else {
			return false;
		}
	
		return true;
	}

	
	/**
	 * Case-insensitive match of a buffer against a literal; the prefix-only rule applies when
	 * bCompareLen is false.
	 */
	public static boolean compareStrI(StringBuffer sbCompare1, String sPCompare2,boolean bCompareLen) {
		if ((null == sbCompare1) || (null == sPCompare2))
			return false;
	
		int iReturn = 0;
		int i,k;
	
		if (bCompareLen) {
			iReturn = sPCompare2.length() - sbCompare1.length();
		}
			
		if (iReturn == 0) {
			for (i = 0, k = 0; (i < sbCompare1.length()) && (k < sPCompare2.length()); i++, k++) {
				if (DecodeHelpers.compareNoCase(sbCompare1.charAt(i), sPCompare2.charAt(k)) == false)
					return false;
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	public static boolean compareStrI(StringBuilder sbCompare1, String sPCompare2,boolean bCompareLen) {
		if ((null == sbCompare1) || (null == sPCompare2))
			return false;
		
		int iReturn = 0;
		int i,k;
	
		if (bCompareLen) {
			iReturn = sPCompare2.length() - sbCompare1.length();
		}
		
		if (iReturn == 0) {
			for (i = 0, k = 0; (i < sbCompare1.length()) && (k < sPCompare2.length()); i++, k++) {
				if (DecodeHelpers.compareNoCase(sbCompare1.charAt(i), sPCompare2.charAt(k)) == false)
					return false;
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	/**
	 * The two-argument overloads always require equal lengths by passing true.
	 */
	public static boolean compareStrI(StringBuffer sbCompare1, String sPCompare2) {
		return compareStrI(sbCompare1,sPCompare2,true);
	}
	
	public static boolean compareStrI(StringBuilder sbCompare1, String sPCompare2) {
		return compareStrI(sbCompare1,sPCompare2,true);
	}
	
	
	public static boolean compareStrI(StringBuffer sbCompare1, StringBuffer sbCompare2) {
		return compareStrI(sbCompare1,sbCompare2,true);
	}
	
	public static boolean compareStrI(StringBuffer sbCompare1, StringBuilder sbCompare2) {
		return compareStrI(sbCompare1,sbCompare2,true);
	}
	
	public static boolean compareStrI(StringBuilder sbCompare1, StringBuilder sbCompare2) {
		return compareStrI(sbCompare1,sbCompare2,true);
	}
	
	/**
	 * Copies both Strings into StringBuffers so the StringBuffer overload does the work.
	 */
	public static boolean compareStrI(String sbCompare1, String sbCompare2,boolean bCompareLen) {
		if ((null == sbCompare1) || (null == sbCompare2))
			return false;
	
		StringBuffer sb1 = new StringBuffer(sbCompare1);
		StringBuffer sb2 = new StringBuffer(sbCompare2);
		
		return compareStrI(sb1,sb2,bCompareLen);
	}
	/**
	 * Searches only inside the half-open range nBeginIdx to nEndIdx; substring throws
	 * StringIndexOutOfBoundsException when the range is out of bounds or reversed.
	 */
	public static boolean contains(String sSearch,StringBuffer sbHay,int nBeginIdx,int nEndIdx) {
		StringBuffer sbFind;
	
		sbFind =  new StringBuffer(sbHay.substring(nBeginIdx,(nEndIdx)));
	
		if (-1 != sbFind.indexOf(sSearch))
			return true;
	
		return false;
	}
	
	public static boolean contains(String sSearch,StringBuilder sbHay,int nBeginIdx,int nEndIdx) {
		StringBuilder sbFind;
		sbFind =  new StringBuilder(sbHay.substring(nBeginIdx,(nEndIdx)));
	
		if (-1 != sbFind.indexOf(sSearch))
			return true;
	
		return false;
	}
	
	/**
	 * Flags ampersand, angle brackets and backslash; quote characters are not checked here even
	 * though excapeXmlString escapes them.
	 */
	public static boolean containsInvalidXmlChars(String pStr) {
		for (int i = 0; i < pStr.length(); i++) {
			if (    ('&' == pStr.charAt(i)) ||
					('<' == pStr.charAt(i)) ||
					('>' == pStr.charAt(i)) ||
					('\\' == pStr.charAt(i)))
				return true;
		}
		
		return false;
	}
	
	public static boolean containsInvalidXmlChars(StringBuilder sbParam) {
		for (int i = 0; i < sbParam.length(); i++) {
				if (    ('&' == sbParam.charAt(i)) ||
							('<' == sbParam.charAt(i)) ||
							('>' == sbParam.charAt(i)) ||
							('\\' == sbParam.charAt(i)))
					return true;
		}
	
		return false;
	}
	
	/**
	 * Escapes the five XML special characters in place, writing the result back only when
	 * something changed.
	 */
	public static void excapeXmlString(StringBuffer sbIn) {
		StringBuffer sbTemp = new StringBuffer();
		boolean bParsed = false;
	
		// '&' is escaped in the same single pass as the other characters, so the entities written
		// here are never escaped a second time. For example, "a<b" becomes "a&lt;b".
		for (int i = 0; i < sbIn.length(); i++) {
			char cChar = sbIn.charAt(i);
	
			if ('\"' == cChar) {
				sbTemp.append("&quot;");
				bParsed = true;
			} else if ('<' == cChar) {
				sbTemp.append("&lt;");
				bParsed = true;
			} else if ('>' == cChar) {
				sbTemp.append("&gt;");
				bParsed = true;
			} else if ('\'' == cChar) {
				sbTemp.append("&apos;");
				bParsed = true;
			} else if ('&' == cChar) {
				sbTemp.append("&amp;");
				bParsed = true;
			} else {
				sbTemp.append(cChar);
			}
		}		

		// Copy the convert string back to the buffer
		if (true == bParsed) {
			sbIn.delete(0,sbIn.length());
			sbIn.append(sbTemp);
		}
	}
	
	/**
	 * Splits a backslash-separated path into components, scanning from the end so the last
	 * component is added first. For "C:\a\b" the loop adds "b", then "a", and leaves "C:" as the
	 * head; the colon branch then merges the head with the last-added entry, giving ["b", "C:\a"].
	 * Entries are appended to listDirs, which is not cleared first.
	 */
	public static boolean getDirectories(StringBuffer sbPath, Vector<StringBuffer> listDirs) {
		int begin = 0;
		int end = 0;
		// Check Input Parms
		if (null == sbPath)
			return false;
	
		if (null == listDirs)
			return false;
	
		if (0 == sbPath.length())
			return false;
	
		begin = sbPath.length();
		end = sbPath.length() - 1;
	
		// Index 0 is never inspected, so a leading backslash stays part of the head segment.
		for (int i = begin-1; i > 0; i--) {
			if ('\\' == sbPath.charAt(i)) {
				listDirs.addElement(new StringBuffer(sbPath.substring(i+1,end + 1)));
				end = i-1;
			}
		}
	
		// end now marks the last character before the leftmost backslash found, or the last
		// character of the path if none was found.
		StringBuffer sbFirst  = new StringBuffer(sbPath.substring(0,end + 1));
	
		if (-1 != sbFirst.indexOf(new String("\\\\"))) {
			if (listDirs.size() < 2) {
				listDirs.clear();
				return false;
			} else {
				sbFirst.append("\\");
				StringBuffer temp = listDirs.elementAt(listDirs.size()-1);
	
				listDirs.remove(listDirs.size()-1);
				StringBuffer sbSecond = listDirs.elementAt(listDirs.size()-1);
	
				listDirs.remove(listDirs.size()-1);
	
				sbFirst.append(temp);
				sbFirst.append("\\");
				sbFirst.append(sbSecond);
	
				listDirs.addElement(sbFirst);
			}
	
			return true;
		} else if (listDirs.size() >= 1) {
			// A drive-letter head such as "C:" absorbs the top-level directory so the drive and
			// first folder stay one entry.
			if (-1 != sbFirst.indexOf(new String(":"))) {
				sbFirst.append("\\");
				StringBuffer temp = listDirs.elementAt(listDirs.size()-1);
				listDirs.remove(listDirs.size()-1);
				sbFirst.append(temp);
				listDirs.addElement(sbFirst);
			} else {
				listDirs.addElement(sbFirst);
			}
		} else {
			listDirs.addElement(sbFirst);
		}
	
		return true;
	}
	
	
	/**
	 * Appends the text after the last dot to sbExt without clearing it first; "a.tar.gz" gives
	 * "gz". A dot at index 0, as in ".profile", is not treated as an extension separator.
	 */
	public static boolean getFileExtension(StringBuffer sbFileName, StringBuffer sbExt) {
		int begin = 0;
	
		// Check Input Parms
		if (null == sbFileName)
			return false;
	
		if (null == sbExt)
			return false;
	
		if (0 == sbFileName.length())
			return false;
	
		begin = sbFileName.length()-1;
		int length = sbFileName.length();
	
		for (int i = begin; i > 0; i--) {
			if ('.' == sbFileName.charAt(i)) {
				sbExt.append(sbFileName.substring(i+1,length));
				return true;
			}
		}
	
		return false;
	}
	
	/**
	 * Locates the header end of a multi-part sub section (the end of the RFC2822 style headers).
	 * <p>
	 * @param pValue 	StringBuffer to search for header end
	 * @param nBeginIdx Index of where searching for the header end should start at
	 * @param nMaxIdx 	Index of the maximum extent of the header end
	 * @param pSS 		SubString class instance by reference - modified to start at the valid character found
	 * 					immediate after the header end, length will not be set
	 */
	public static void getHeaderEnd(StringBuffer pValue,int nBeginIdx, int nMaxIdx,SubString pSS) {
		if (null == pValue)
			return;
	
		if (null == pSS)
			return;
	
		if (nBeginIdx > pValue.length())
			return;
	
		if (nMaxIdx > pValue.length())
			return;
	
		// Looks for two line ends in a row, each either LF or CR LF. For "A: b\r\n\r\nbody", the
		// first pair is found at 4 and returns 2, the second at 6 returns 2, and pSS.begin becomes
		// 8, the first body character.
		for (int i = nBeginIdx; i < nMaxIdx; i++) {
			int isCRLFRet = isCRLF(pValue,i,nMaxIdx);
			if (isCRLFRet > 0) {
				int offset = i+isCRLFRet;
				
				// Check for the next CRLF pair
				isCRLFRet  = isCRLF(pValue,offset,nMaxIdx);
				if (isCRLFRet > 0) {
					pSS.begin = offset + isCRLFRet;	
					return;
				}	
			}
		}
		
		// No blank line found - point at the maximum index
		pSS.begin = nMaxIdx;
	}
	
	/**
	 * Locates a token in a string delimited by the tokens begin and end characters.
	 * <P>
	 * The characters requested by <i>cBegin</i> and <i>cEnd</i> will
	 * not be included by the sub string defined by <i>pSS</i>.
	 * <p>
	 * @param pValue 	StringBuffer to search for the token
	 * @param nBeginIdx Index of where searching for the token should start at
	 * @param nMaxIdx 	Index of the maximum extent of the search
	 * @param cBegin	Beginning delimiter param 
	 * @param cEnd		Ending  delimiter param
	 * @param pSS		SubString class instance by reference - modified to start at the beginning delimiter,
	 * 					length will be set.
	 * @return 			Zero based offset of where the next search should start at
	 */
	public static int getToken(StringBuffer pValue,int nBeginIdx, int nMaxIdx,char cBegin, char cEnd, SubString pSS) {
		int i = 0;
	
		// Check Input Parms
		if (null == pValue)
			return -1;
	
		if (null == pSS)
			return -1;
	
		if (nMaxIdx > pValue.length())
			return -1;
	
		// pSS.begin is overwritten by the second seek, so the begin delimiter's index is saved in
		// i first. For "x(ab)y" with '(' and ')', i is 1, the end is found at 4, and the result is
		// begin 1, length 3, return value 5.
		if (seekChar(pValue,nBeginIdx,nMaxIdx,cBegin,pSS)) {
			i = pSS.begin;
	
			if(seekChar(pValue,i+1,nMaxIdx,cEnd,pSS)) {
				int offSet = pSS.begin + 1;
				pSS.length = pSS.begin - i;
				pSS.begin  = i;
				return offSet;
			}
		}
		
		return -1;
	
	}
	
	/**
	 * These wrappers always scan from index 0 using the enum-based getToken.
	 */
	public static int getTokenAlpha(StringBuffer sbParam,int nMaxIdx, SubString pSS) {
		return getToken(sbParam,0,nMaxIdx,eTokenType.TOKEN_TYPE_ALPHA,pSS);
	}
	
	public static int getTokenAlphaNum(StringBuffer sbParam,int nMaxIdx, SubString pSS) {
		return getToken(sbParam,0,nMaxIdx,eTokenType.TOKEN_TYPE_ALPHANUM,pSS);
	}
	
	public static int getTokenNonWhitespace(StringBuffer sbParam,int nMaxIdx,SubString pSS) {
		return getToken(sbParam,0,nMaxIdx,eTokenType.TOKEN_TYPE_NON_WHITEPSACE,pSS);
	}
	
	/**
	 * Uses the same last-dot rule as getFileExtension, so a leading dot alone does not count.
	 */
	public static boolean hasFileExtension(StringBuffer sbFileName) {
		int begin = 0;
	
		if (null == sbFileName)
			return false;
	
		if (0 == sbFileName.length())
			return false;
	
		begin = sbFileName.length()-1;
	
		for (int i = begin; i > 0; i--) {
			if ('.' == sbFileName.charAt(i)) {
				return true;
			}
		}
	
		return false;
	}
	
	/**
	 * ASCII letters only; accented and other Unicode letters return false.
	 */
	public static boolean isAlpha(char chParam) {
		// Lower case first
		if ((chParam >= 0x61) && (chParam <= 0x7A))
			return true;
		
		if ((chParam >= 0x41) && (chParam <= 0x5A))
			return true;

		return false;
	}
	
	/**
	 * Digits are tested by the ASCII range 0x30 to 0x39.
	 */
	public static boolean isAlphaNum(char chParam) {
		if (isAlpha(chParam) || ((chParam > 0x2f) && (chParam < 0x3A)))
			return true;
	
		return false;
	}
	
	/**
	 * Returns how many characters the line end at nOffSet uses: 1 for a lone LF, 2 for CR LF, 0
	 * otherwise. A CR counts only when its LF also lies below nMaxIdx, so a lone CR or a CR at the
	 * range edge gives 0.
	 */
	public static int isCRLF(StringBuffer pValue,int nOffSet,int nMaxIdx) {
		if (null == pValue)
			return 0;
	
		if ((nMaxIdx > pValue.length()) || (nOffSet >= pValue.length()))
			return 0;
	
		// Accept a lone LF as well as a CR LF pair
		if	(IR_LF == pValue.charAt(nOffSet))
			return 1;		
		else if (   (nMaxIdx > nOffSet + 1) &&
					(IR_CR == pValue.charAt(nOffSet)) &&
					(IR_LF == pValue.charAt(nOffSet+1)))
			return 2;
		
		return 0;
	}
	
	public static boolean isSpace(char cChar) {
		return Character.isWhitespace(cChar);
	}
	
	/**
	 * Empty input is rejected. Character.isDigit accepts any Unicode decimal digit, not only ASCII
	 * 0-9.
	 */
	public static boolean isStringDigits(final String s) {
		if (s.length() == 0)
			return false;
	
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i)))
				return false;
		}
		
		return true;
	}
	
	public static boolean isStringDigits(final StringBuffer s) {
		
		if (s.length() == 0)
			return false;
	
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i)))
				return false;
		}
		
		return true;
	}
	
	public static boolean isStringDigits(final StringBuilder s) {
		
		if (s.length() == 0)
			return false;
	
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i)))
				return false;
		}
		
		return true;
	}
	
	/**
	 * Sets ss.begin to the first index of cChar in the range offSet to nMaxIdx; on failure ss is
	 * left unchanged, so callers must use the return value.
	 */
	public static boolean seekChar(StringBuffer pValue,int offSet,int nMaxIdx,char cChar,SubString ss) {
		if (null == pValue)
			return false;
	
		if (null == ss)
			return false;
		
		if ((pValue.length() < offSet) || 
			(pValue.length() < nMaxIdx)) {
			return false;
		}
	
		// Now look for required rule char
		for (int i = offSet; i < nMaxIdx; i++) {
			if (pValue.charAt(i) == cChar) {
				ss.begin = i;
				return true;
			}
		}
	
		return false;
	}

	public static boolean seekChar(StringBuilder pValue,int offSet,int nMaxIdx,char cChar,SubString ss) {
		if (null == pValue)
			return false;
	
		if (null == ss)
			return false;
		
		if ((pValue.length() < offSet) || 
			(pValue.length() < nMaxIdx)) {
			return false;
		}
	
		// Now look for required rule char
		for (int i = offSet; i < nMaxIdx; i++) {
			if (pValue.charAt(i) == cChar) {
				ss.begin = i;
				return true;
			}
		}
	
		return false;
	}
	
	/**
	 * Walks to each line end and returns true when the character after it is whitespace as
	 * Character.isWhitespace defines it, with ss.begin on that character. Reaching nMaxIdx returns
	 * false.
	 */
	public static boolean skipToNewHdrLine(StringBuffer pValue,int nBeginIdx,int nMaxIdx,SubString ss) {
		if (null == pValue)
			return false;
	
		if (null == ss)
			return false;
	
		if ((pValue.length() < nBeginIdx) || (pValue.length() < nMaxIdx))
			return false;
	
		ss.begin = nBeginIdx;
		int isCRLFRet = 0;
	
		while (ss.begin < nMaxIdx) {
			if ((isCRLFRet = isCRLF(pValue,ss.begin,nMaxIdx)) > 0) {
				// Steps past the whole line end, one or two characters, so the next test looks at
				// the first character of the following line.
				ss.begin += isCRLFRet; // increment some more to avoid the LF character of the EOL sequence
				// Is next character a space?
				if (ss.begin >= nMaxIdx)
					return false;
	
				if (isSpace(pValue.charAt(ss.begin)))
					return true;
				else if (isCRLF(pValue,ss.begin,nMaxIdx) > 0) {
					return false;
				}
			}
	
			// A line end followed by an ordinary character lets the scan continue from the
			// character after it.
			ss.begin++;
		}
		
		return false;
	}

	public static boolean skipToNewHdrLine(StringBuilder pValue,int nBeginIdx,int nMaxIdx,SubString ss) {
		if (null == pValue)
			return false;
	
		if (null == ss)
			return false;
	
		if ((pValue.length() < nBeginIdx) || (pValue.length() < nMaxIdx))
			return false;
	
		ss.begin = nBeginIdx;
		int isCRLFRet = 0;
	
		while (ss.begin < nMaxIdx) {
			if ((isCRLFRet = isCRLF(pValue,ss.begin,nMaxIdx)) > 0) {
				ss.begin += isCRLFRet; // increment some more to avoid the LF character of the EOL sequence
				// Is next character a space?
				if (ss.begin >= nMaxIdx)
					return false;
	
				if (isSpace(pValue.charAt(ss.begin)))
					return true;
				else if (isCRLF(pValue,ss.begin,nMaxIdx) > 0) {
					return false;
				}
			}
	
			ss.begin++;
		}
		
		return false;
	}
	
	/**
	 * On success ss.begin is the start of the line end and ss.length is its width, 1 or 2; the
	 * caller adds both to reach the next line.
	 */
	public static boolean skipToNewLine(StringBuffer pValue,int nBeginIdx,int nMaxIdx,SubString ss) {
		if (null == pValue)
			return false;
	
		if (null == ss)
			return false;
	
		if ((pValue.length() < nBeginIdx) || (pValue.length() < nMaxIdx))
			return false;
	
		ss.begin = nBeginIdx;
		int retVal = 0;
	
		// The loop stops only when ss.begin equals nMaxIdx exactly, so nBeginIdx must not exceed
		// nMaxIdx.
		while (ss.begin != nMaxIdx) {
			if ((retVal = isCRLF(pValue,ss.begin,nMaxIdx)) > 0) {
				ss.length  = retVal;
				return true;
			}
	
			ss.begin++;
		}

		return false;
	}

	public static boolean skipToNewLine(StringBuilder pValue,int nBeginIdx,int nMaxIdx,SubString ss) {
		if (null == pValue)
			return false;
	
		if (null == ss)
			return false;
	
		if ((pValue.length() < nBeginIdx) || (pValue.length() < nMaxIdx))
			return false;
	
		ss.begin = nBeginIdx;
		int retVal = 0;
	
		while (ss.begin != nMaxIdx) {
			if ((retVal = isCRLF(pValue,ss.begin,nMaxIdx)) > 0) {
				ss.length  = retVal;
				return true;
			}
	
			ss.begin++;
		}

		return false;
	}
	
	/**
	 * Returns the index of the first non-whitespace character in the range, or -1 when the range
	 * is all whitespace, empty or out of bounds.
	 */
	public static int skipWhiteSpace(StringBuffer sbValue,int nBeginIdx,int nMaxIdx) {
		// Check Input Params
		if (null == sbValue)
			return -1;
	
		if (sbValue.length() < nMaxIdx)
			return -1;
	
		if  (sbValue.length() < nBeginIdx)
		return -1;
	
		for (int i = nBeginIdx; i < nMaxIdx; i++) {
			if (!isSpace(sbValue.charAt(i)))
				return i;
		}
	
		return -1;
	}

	
	/**
	 * True when a non-whitespace character is found before any line end, with ss.begin on it; a
	 * line end or reaching nMaxIdx gives false.
	 */
	static public boolean skipWhiteSpaceUntilNewLine(StringBuffer pValue,int nBeginIdx,int nMaxIdx,SubString ss) {
		if (null == pValue)
			return false;
	
		if (null == ss)
			return false;
	
		if ((pValue.length() < nBeginIdx) || (pValue.length() < nMaxIdx))
			return false;
	
		ss.begin = nBeginIdx;
	
		while (ss.begin != nMaxIdx) {
			// The line-end check must come first because CR and LF also count as whitespace and
			// would otherwise be skipped.
			if (isCRLF(pValue,ss.begin,nMaxIdx) > 0) {
				return false;
			} // Else keep on eating whitespace
			else if (!isSpace(pValue.charAt(ss.begin)))
				return true;
	
			ss.begin++;
		}
	
		return false;
	}

	/**
	 * Only ASCII A to Z, 0x41 to 0x5A, are lowered by adding 0x20; other letters are left
	 * unchanged, unlike toLowerCase which uses Character.
	 */
	public static void stringToLowerCase(StringBuffer sbParam) {
		if (null == sbParam)
			return;
		
		for (int i =0; i < sbParam.length(); i++) {
			if (    (sbParam.charAt(i) > 0x40) &&
						(sbParam.charAt(i) < 0x5B))
				sbParam.setCharAt(i,(char) (0x20 + sbParam.charAt(i)));
		}
	}
	
	
	
	/**
	 * Deletes from the last dot to the end; "a.tar.gz" becomes "a.tar". A dot at index 0 is
	 * ignored.
	 */
	public static boolean trimFileExtension(StringBuffer sbParam) {
		if (null == sbParam)
			return false;
	
		if (0 == sbParam.length())
			return false;
	
		int begin = sbParam.length() - 1;
		
		for (int i = begin; i > 0; i--) {
			if ('.' == sbParam.charAt(i)) {
				sbParam.delete(i, sbParam.length());
				return true;
			}
		}
	
		return false;
	}
	
	/**
	 * Deletes from the last backslash onward, so "C:\a\b.txt" becomes "C:\a". Returns true even
	 * when no backslash is found and nothing changes; only null or empty input gives false.
	 */
	public static boolean trimFileNameFromPath(StringBuffer sbPath) {
		if (null == sbPath)
			return false;
		
		if (0 == sbPath.length())
			return false;
	
		int length = sbPath.length();
	
		for (int i = length-1; i > 0; i--) {
			if ('\\' == sbPath.charAt(i)) {
				sbPath.delete(i,length);
	
				return true;
			}
		}
	
		return true;
	}
	
	public static void trimLeftWhiteSpace(StringBuffer sbParam) {
		if (null == sbParam)
			return;
		
			
		if (0 == sbParam.length())
			return;
	
		// Start at the left most character and delete everything until first non
		// space char is encountered - optimize for non whitespace - large strings
	
		int length = sbParam.length();
		int numgisters = 0;
		int i = 0;
		
		// Counts first and deletes once, so a long run of leading whitespace costs one shift
		// instead of one per character.
		for (; i < length; i++) {
			if (isSpace(sbParam.charAt(i)))
				numgisters++;
			else
				break;
		}
	
		if (numgisters > 0)
			sbParam.delete(0, numgisters);
	
		return;
	}
	
	
	/**
	 * Deletes everything up to and including the last backslash, so "C:\a\b.txt" becomes "b.txt";
	 * true is returned even when no backslash exists.
	 */
	public static boolean trimPathFromFileName(StringBuffer sbPath) {
		// Check input params
		if (null == sbPath)
			return false;
		
		if (0 == sbPath.length())
			return false;
	
		int length = sbPath.length();
	
	
		for (int i = length - 1 ; i > 0; i--) {
			if ('\\' == sbPath.charAt(i)) {
				if (i < length)
					sbPath.delete(0, i+1);
				else
					sbPath.delete(0, i);
	
				return true;
			}
		}
	
		return true;
	}
	
	/**
	 * Deletes whitespace backward starting at index nMaxParam, which must be a valid index; index
	 * 0 itself is never checked or deleted.
	 */
	public static void trimRight(StringBuffer sbValue,int nMaxParam) {
		// Check Input Parms
		if (null == sbValue)
			return;
	
		if (sbValue.length() < nMaxParam)
			return;
	
		while ((nMaxParam > 0) &&
				(isSpace(sbValue.charAt(nMaxParam)))) {
			sbValue.deleteCharAt(nMaxParam);
			nMaxParam--;
		}
	}
	
	/**
	 * Removes the last nNumChars characters, doing nothing when the buffer is shorter than that.
	 */
	public static void trimRightStrChars(StringBuffer sbValue,int nNumChars) {
		// Check Input Parms
		if (null == sbValue)
			return;
	
		if (sbValue.length() == 0)
			return;
	
		if (sbValue.length() < nNumChars)
			return;

		sbValue.delete(sbValue.length()-nNumChars,sbValue.length());
	}
	
	public static void trimRightWhiteSpace(StringBuffer sbParam) {
		if (null == sbParam)
			return;
	
		if (0 == sbParam.length())
			return;
	
		int length = sbParam.length();
		int numgisters = 0;
		int i = length - 1;
		
		// Counts trailing whitespace from the end, then removes it with a single delete.
		for (; i >= 0; i--) {
			if (isSpace(sbParam.charAt(i))) {
				numgisters++;
			}
			else
					break;
		}
		
		if (numgisters > 0)
			sbParam.delete(length-numgisters,length);
	
		return;
	}
	
	/**
	 * Combines the first two characters as high and low hex digits; "4A" gives (4 << 4) + 10 = 74.
	 * Characters past the second are ignored, and non-hex characters count as 0.
	 */
	public static char unescapeChar(StringBuffer sbInput) {
		char cRet = 0;
	
		if (null == sbInput)
			return cRet;
	
		if (sbInput.length() < 2)
			return cRet;

		cRet = (char) (DecodeHelpers.asciiHexCharToI(sbInput.charAt(0)) << 4);
		cRet  += DecodeHelpers.asciiHexCharToI(sbInput.charAt(1));
		return cRet;
	}
	
	/**
	 * Replaces XML character entities in the given range with the characters they stand for.
	 * @param sbIn 					StringBuffer to unescape in place
	 * @param i						Index to start at
	 * @param nMax					Index to stop at
	 * @param bTrimLeftWhiteSpace	Skip leading whitespace before unescaping
	 */
	public static void unescapeXmlString(StringBuffer sbIn,int i,int nMax,boolean bTrimLeftWhiteSpace) {
		SubString ss = new SubString();
		int offSet = i;
	
		
		if (bTrimLeftWhiteSpace) {
			offSet = skipWhiteSpace(sbIn,offSet,nMax);
			if (offSet != -1)
				i = offSet;
		}
			
		
		// nMax is lowered by the length lost at each replacement so it keeps marking the same end
		// of text; "&lt;" becomes one character, so nMax drops by 3.
		while (i < nMax) {
			if (('&' == sbIn.charAt(i)) &&
					(seekChar(sbIn,i,nMax,';',ss))) {
				String sTemp = new String(sbIn.substring(i, ss.begin + 1));
				int nLength = sbIn.length();
	
				if (sTemp.contentEquals("&gt;")) {
					sbIn.replace(i, ss.begin + 1, new String(">"));
				} else if (sTemp.contentEquals("&lt;")) {
					sbIn.replace(i, ss.begin + 1, new String("<"));
				} else if (sTemp.contentEquals("&quot;")) {
					sbIn.replace(i, ss.begin + 1, new String("\""));
				} else if (sTemp.contentEquals("&amp;")) {
					sbIn.replace(i, ss.begin + 1, new String("&"));
				}
				
				else if (sTemp.contentEquals("&apos;")) {
					sbIn.replace(i, ss.begin + 1, new String("'"));
				}

				// A replaced entity shortens the range; an unknown one is skipped.
				if (sbIn.length() == nLength)
					i = ss.begin;
				else
					nMax -= nLength - sbIn.length();
			}
	
			i++;
		}
	}

	/**
	 * StringBuilder twin of skipWhiteSpace, with the same -1 results.
	 */
	public static int skipWhiteSpace(StringBuilder sbValue,int nBeginIdx,int nMaxIdx) {
		// Check Input Params
		if (null == sbValue)
			return -1;
	
		if (sbValue.length() < nMaxIdx)
			return -1;
	
		if  (sbValue.length() < nBeginIdx)
			return -1;
	
		for (int i = nBeginIdx; i < nMaxIdx; i++) {
			if (!isSpace(sbValue.charAt(i)))
				return i;
		}
	
		return -1;
	}

	/**
	 * StringBuilder twin of isCRLF, used by the StringBuilder line scanners, with the same 1, 2 or
	 * 0 result.
	 */
	public static int isCRLF(StringBuilder pValue,int nOffSet,int nMaxIdx) {
		if (null == pValue)
			return 0;
	
		if ((nMaxIdx > pValue.length()) || (nOffSet >= pValue.length()))
			return 0;
	
		// Accept a lone LF as well as a CR LF pair
		if	(IR_LF == pValue.charAt(nOffSet))
			return 1;
		else if (   (nMaxIdx > nOffSet + 1) &&
				(IR_CR == pValue.charAt(nOffSet)) &&
				(IR_LF == pValue.charAt(nOffSet+1)))
			return 2;
	
		return 0;
	}

	/**
	 * Same ASCII-only lowering as the StringBuffer overload.
	 */
	public static void stringToLowerCase(StringBuilder sbParam) {
		if (null == sbParam)
			return;

		for (int i =0; i < sbParam.length(); i++) {
			if (    (sbParam.charAt(i) > 0x40) &&
					(sbParam.charAt(i) < 0x5B))
				sbParam.setCharAt(i,(char) (0x20 + sbParam.charAt(i)));
		}
	}

	// Scans a token of the requested type after any leading whitespace; the length
	// includes the character that ended the token
	static public int getToken(StringBuffer pValue,int nBeginIdx, int nMaxIdx,eTokenType eType, SubString pSS) {
		boolean bWhiteSpace = true;
		int		i			= 0;
		int countIterations = 0;
		
		// Check input parms
		if (null == pValue)
			return -1;

		if (null == pSS)
			return -1;
	
		if (pValue.length() < nMaxIdx)
			return -1;
		
		i = skipWhiteSpace(pValue,nBeginIdx,nMaxIdx);
		
		if (-1 != i)
		{
			int offSet = i;
			// The flag goes false on the first non-matching character, but that character is still
			// counted and passed. For "  ab1 " with TOKEN_TYPE_ALPHA, i is 2, 'a' and 'b' match,
			// '1' stops the loop, giving begin 2, length 3 and a return value of 6.
			while ((offSet < nMaxIdx) && (bWhiteSpace)) {
				switch (eType) {
					case TOKEN_TYPE_ALPHANUM:
							if (!isAlphaNum(pValue.charAt(offSet)))
								bWhiteSpace = false;
							break;
							
					case TOKEN_TYPE_ALPHA:
							if (!isAlpha(pValue.charAt(offSet)))
								bWhiteSpace = false;
								break;
								
					case TOKEN_TYPE_NON_WHITEPSACE:
							if (isSpace(pValue.charAt(offSet)))
								bWhiteSpace = false;
							break;								
					default:
								
								break;
								
				}
				
				countIterations++;
				offSet++;
			}
				
			pSS.begin = i;
			pSS.length = countIterations;
			return offSet+1;
		}
		// i is -1 here, meaning the range held only whitespace.
		return i;
	}

	/**
	 * Reads a double-quoted string after optional whitespace; pSS.begin is the first character
	 * inside the quotes and pSS.length excludes both quotes. For ` "ab"` begin is 2 and length 2;
	 * a missing closing quote before nMaxIdx gives false.
	 */
	boolean getQuotedToken(StringBuffer sbValue,int nBeginIdx,int nMaxIdx,SubString pSS)
	{
		// Check Input Parms
		if (nMaxIdx <= nBeginIdx)
			return false;
		
		int i = skipWhiteSpace(sbValue,nBeginIdx,nMaxIdx);
		

		if (-1 == i)
			return false;
		
		if ('"' != sbValue.charAt(i))
			return false;

		i++;

		// An opening quote in the last position of the range cannot have a closing quote, so it
		// fails here.
		if (nMaxIdx <= i)
			return false;

		pSS.begin = i;

		while ((i < nMaxIdx) && ('"' != sbValue.charAt(i)))
			i++;

		if (i == nMaxIdx)
			return false;

		if ('"' == sbValue.charAt(i)) {
			pSS.length = i - pSS.begin;
			return true;
		}

		return false;
	}

	/**
	 * Masks off sign extension so the byte is read as unsigned; -1 becomes 255.
	 */
	public static int byteToInt(byte b) {
		return b & 0xff;
	}

	/**
	 * Selects the character class that the enum-based getToken keeps consuming: ASCII letters and
	 * digits, ASCII letters only, or any non-whitespace character.
	 */
	public enum eTokenType {
		TOKEN_TYPE_ALPHANUM,
		TOKEN_TYPE_ALPHA,
		TOKEN_TYPE_NON_WHITEPSACE
	}

}
