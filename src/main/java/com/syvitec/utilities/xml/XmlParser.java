/*
 * Parses XML-like text held in a StringBuilder into a tree of XmlElement objects, working on index
 * ranges instead of copies of the text. decodeXmlMessage finds each '<' up to the last '>' and
 * hands it to parseXmlElement. parseXmlElement either stores a comment, a "<?" line or a DOCTYPE
 * as text, or treats the text as a tag. For a tag it reads the name and attributes through
 * parseTagAndAttributes and parseParams, then scans with findNextTag for the matching end tag,
 * recursing for each child. Positions come back through SubString out-parameters (begin and
 * length), and every result is an eXmlDecodeErrors code. The SubString fields are scratch space
 * that calls on one instance share and reset before use, and the token character map is filled
 * lazily the first time a token character is tested.
 */
package com.syvitec.utilities.xml;

import com.syvitec.utilities.DecodeHelpers;
import com.syvitec.utilities.ReversibleMap;
import com.syvitec.utilities.SubString;

/**
 * Elements are taken from XmlElement.xmlElementPool and attributes from XmlParam.xmlParamPool
 * rather than constructed directly; a rejected attribute goes back to its pool.
 */
public class XmlParser {
    /**
     * XDE_SUCCESS is the only success code. parseTagAndAttributes also reads XDE_END_OF_DATA from
     * parseParams as the normal end of an attribute list, not as an error.
     */
    public enum eXmlDecodeErrors {XDE_SUCCESS, XDE_FAILURE, XDE_INVALID_COMMENT_LINE, XDE_INVALID_VERSION_LINE, XDE_INVALID_DOCTYPE, XDE_MALFORMED_XML_TAG, XDE_MALFORMED_XML_ELEMENT, XDE_UNEXPECTED_NEWLINE, XDE_END_OF_DATA, XDE_UNKNOWN_METHOD, XDE_WRONG_VALUE, XDE_CHAR_NOT_FOUND, XDE_NO_TOKEN_FOUND, XDE_WRONG_RESPONSE_VERSION, XDE_UNKNOWN_HEADER };

    /**
     * Set only by initMaps; doMapInit reads it so the map is filled once per instance.
     */
    public boolean mapsInitialized = false;
    /**
     * Keys are character codes and values the same character as a one-character string.
     * findTokenValue treats a non-empty lookup result as membership, so a character counts as a
     * token character when it is alphanumeric or present here.
     */
    public ReversibleMap<Integer, String> tokenCharMap = new ReversibleMap<Integer, String>();
    /**
     * Shared by parseOutVersionLine, parseParams and parseTagAndAttributes. parseTagAndAttributes
     * also passes this same object to parseParams as positionAt, so the position parseParams
     * writes at the end is read back through this field.
     */
    private SubString paramToken = new SubString();
    /**
     * Marks the ':' that splits a namespace prefix from a name, in attribute and tag names alike.
     */
    private SubString paramNsTok = new SubString();
    /**
     * parseXmlElement first uses it for the next '<' and then for the tag's closing '>'; after
     * parseTagAndAttributes returns, begin still marks that '>'.
     */
    private SubString xmlElementTok = new SubString();
    /**
     * Receives the '<' that decodeXmlMessage finds for each top-level element.
     */
    private SubString xmlMsgTok = new SubString();

    /**
     * Resets both fields so that a position left over from an earlier search cannot be mistaken
     * for a new hit.
     */
    private void clearSubstring(SubString sub) {
        sub.begin = 0;
        sub.length = 0;
    }

    /**
     * The first character must pass isAlpha and must not be ':' or '_'. Later characters may be
     * alphanumeric or one of ':', '.', '-', '_'. For example "book-1" passes and "1book" fails at
     * index 0. An empty name has no characters to reject, so it returns XDE_SUCCESS.
     */
    public XmlParser.eXmlDecodeErrors checkForValidTagName(StringBuilder checkName) {
        // <admin:loginLogout>
        // <book category="cooking">
        // <book>
        // <bookstore>
        // <bookstore/>
        // ALPHA names may contain ALPHA / DIGIT / "-" / "." / "_" / ":". names MUST NOT start with a number or punctuation character
        for (int i=0; i<checkName.length(); i++) {
            if (0 == i) {
                if (!DecodeHelpers.isAlpha(checkName.charAt(i)) || ':' == checkName.charAt(i) || '_' == checkName.charAt(i)) {
                    return XmlParser.eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
                }
            } else {
                if (!DecodeHelpers.isAlphaNum(checkName.charAt(i))  && ':' != checkName.charAt(i)  && '.' != checkName.charAt(i)  && '-' != checkName.charAt(i)  && '_' != checkName.charAt(i)) {
                    return XmlParser.eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
                }
            }
        }
        return XmlParser.eXmlDecodeErrors.XDE_SUCCESS;
    }

    /**
     * startAt only has to be positive; otherwise the result is XDE_NO_TOKEN_FOUND. Scanning itself
     * starts at index 0. Each element that parses is appended to xmlMessage.xmlBodies, and the
     * loop stops at the first non-success code, which is returned.
     */
    public XmlParser.eXmlDecodeErrors decodeXmlMessage(StringBuilder fromBuffer, int startAt, XmlMessage xmlMessage) {
        if (startAt <= 0) {
            return XmlParser.eXmlDecodeErrors.XDE_NO_TOKEN_FOUND;
        }
        // One past the last '>' in the buffer, so text after the final tag is never scanned.
        int bodyEnd = getXmlBodyEnd(fromBuffer, fromBuffer.length());
        XmlParser.eXmlDecodeErrors result = XmlParser.eXmlDecodeErrors.XDE_SUCCESS;
        int at = 0;
        SubString xmlTokenNext = new SubString();
        // For "<a/>", bodyEnd is 4 and the self-closing element ends at 4, so the loop exits with
        // XDE_SUCCESS after one element.
        while (at < bodyEnd && result == XmlParser.eXmlDecodeErrors.XDE_SUCCESS) {
            clearSubstring(xmlMsgTok);
            if (DecodeHelpers.seekChar(fromBuffer, at, bodyEnd, '<', xmlMsgTok)) {
                at = xmlMsgTok.begin;
                // An element that fails to parse is not added to the message; its error code ends
                // the loop.
                XmlElement oneElement = XmlElement.xmlElementPool.newObject(XmlElement.class);
                oneElement.init();
                result = this.parseXmlElement(fromBuffer, at, bodyEnd, oneElement, xmlTokenNext);
                if (result == XmlParser.eXmlDecodeErrors.XDE_SUCCESS) {
                    xmlMessage.xmlBodies.add(oneElement);
                }
                // parseXmlElement leaves one past the element's end in xmlTokenNext, so the next
                // search starts after that whole element, including its children.
                at = xmlTokenNext.begin;
            } else {
                // Reached when there is no further '<' before bodyEnd while text is still left.
                result = XmlParser.eXmlDecodeErrors.XDE_CHAR_NOT_FOUND;
            }
        }
        if (result != XmlParser.eXmlDecodeErrors.XDE_SUCCESS) {
            switch (result) {
                default:
                    break;
            }
        }
        return result;
    }

    public void doMapInit() {
        if (!mapsInitialized) {
            initMaps();
        }
    }

    /**
     * beginTag receives the first '<' at or after startAt, even when that '<' opens a comment that
     * is then skipped. endTag receives the first '>' after the first non-comment '<'. Callers that
     * need the real opening of the tag recover it from endTag, as parseXmlElement does with
     * lastIndexOf.
     */
    public XmlParser.eXmlDecodeErrors findNextTag(StringBuilder xmlBody, int startAt, int endAt, SubString beginTag, SubString endTag) {
        // <front> or </front> or <front name=\"home\" in <test><front></front></test>
        // <license name=\"GNU GENERAL PUBLIC LICENSE\" url=\"https://www.gnu.org/licenses/gpl-3.0.txt\"/> test string
        boolean done = false;
        XmlParser.eXmlDecodeErrors result = XmlParser.eXmlDecodeErrors.XDE_SUCCESS;
        if (!DecodeHelpers.seekChar(xmlBody, startAt, endAt, '<', beginTag)) {
            return XmlParser.eXmlDecodeErrors.XDE_NO_TOKEN_FOUND;
        } else {
            int nextSearchBegin = beginTag.begin;
            while (!done && nextSearchBegin < endAt) {
                // Loops so that several comments in a row are all skipped before the '>' search.
                if (this.isCommentStart(xmlBody, nextSearchBegin, endAt)) {
                    int commentEnd = seekToCommentEnd(xmlBody, nextSearchBegin, endAt);
                    if (-1 != commentEnd) {
                        // commented out xmldata
                        SubString tmpTok = new SubString();
                        // After a comment the next real tag must follow; if none is left in range,
                        // the whole search reports XDE_NO_TOKEN_FOUND.
                        if (DecodeHelpers.seekChar(xmlBody, commentEnd, endAt, '<', tmpTok)) {
                            nextSearchBegin = tmpTok.begin;
                        } else {
                            return XmlParser.eXmlDecodeErrors.XDE_NO_TOKEN_FOUND;
                        }
                    } else {
                        return XmlParser.eXmlDecodeErrors.XDE_NO_TOKEN_FOUND;
                    }
                } else {
                    done = true;
                }
            }
            if (! DecodeHelpers.seekChar(xmlBody, nextSearchBegin, endAt, '>', endTag)) {
                return XmlParser.eXmlDecodeErrors.XDE_NO_TOKEN_FOUND;
            }
            // can't have spaces between < and first character
            if (DecodeHelpers.isSpace(xmlBody.charAt(beginTag.begin + 1))) {
                return XmlParser.eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
            }
        }
        return result;
    }

    /**
     * Fills the map on first use, so isTokenChar works without a separate init call.
     */
    public boolean findTokenValue(char inChar) {
        doMapInit();
        return tokenCharMap.getType1((int)inChar).length() > 0;
    }

    /**
     * Locates endTagMatch from startAt; indexOf searches to the end of the buffer, not only up to
     * endAt. If only whitespace follows the match and then '>', endTagEnd.begin marks that '>'.
     * For "</login >" the '>' after the space is taken. Otherwise endTagEnd marks the next
     * occurrence of endTagMatch. A match with nothing but whitespace up to endAt gives
     * XDE_MALFORMED_XML_TAG.
     */
    public XmlParser.eXmlDecodeErrors findXmlEndTag(StringBuilder xmlBody, int startAt, int endAt, String endTagMatch, SubString endTagPosition, SubString endTagEnd) {
        // <xml_version>1.0</xml_version>	0x0A <login> </login> \n <br/> \n</login> \n <literal_data> <\/literal_data\n <literal_data/>
        XmlParser.eXmlDecodeErrors result = XmlParser.eXmlDecodeErrors.XDE_SUCCESS;
        int nextSearchBegin = xmlBody.indexOf(endTagMatch, startAt);
        if (nextSearchBegin != -1) {
            endTagPosition.begin = nextSearchBegin;
            endTagPosition.length = endTagMatch.length();
            int nextPosition = DecodeHelpers.skipWhiteSpace(xmlBody, nextSearchBegin + endTagMatch.length(), endAt);
            if (nextPosition >= endAt) {
                return XmlParser.eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
            }
            if (xmlBody.charAt(nextPosition) == '>') {
                endTagEnd.begin = nextPosition;
                endTagEnd.length = endTagMatch.length();
            } else {
                nextPosition = xmlBody.indexOf(endTagMatch, nextPosition);
                if (nextPosition != -1) {
                    endTagEnd.begin = nextPosition;
                    endTagEnd.length = endTagMatch.length();
                } else {
                    return XmlParser.eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
                }
            }
        } else {
            return XmlParser.eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
        }
        return result;
    }

    /**
     * The character at startAt must be '"'. The token excludes both quotes. For "abc" in quotes at
     * index 0, begin is 1 and length 3. Two adjacent quotes give length 0 and true. A missing
     * closing quote returns false after begin has already been written.
     */
    public boolean getQuotedToken(StringBuilder stringBuilder, int startAt, int endAt, SubString quotedToken) {
        int curAt;
        if (endAt <= startAt) {
            return false;
        }
        if ('"' == stringBuilder.charAt(startAt)) {
            ++startAt;
            if (startAt >= endAt) {
                return false;
            }
            quotedToken.begin = startAt;
            curAt = startAt;
            while (curAt < endAt && stringBuilder.charAt(curAt) != '"') {
                ++curAt;
            }
            if (curAt < endAt && stringBuilder.charAt(curAt) == '"') {
                quotedToken.length = curAt - quotedToken.begin;
                return true;
            }
        }
        return false;
    }

    /**
     * Skips leading whitespace, then takes the longest run of isTokenChar characters. For "
     * abc>", begin is 2 and length 3. The result is false when the run is empty, for example when
     * a '"' comes first.
     */
    public boolean getToken(StringBuilder backBuffer, int startAt, int endAt, SubString tokenPos) {
        if (endAt <= startAt) {
            return false;
        }
        int begin = DecodeHelpers.skipWhiteSpace(backBuffer, startAt, endAt);
        if (-1 != begin ) {
            tokenPos.begin = begin;
        } else {
            return false;
        }
        for (begin = tokenPos.begin; begin < endAt && isTokenChar(backBuffer.charAt(begin)); begin++)
        {
        }
        tokenPos.length = begin - tokenPos.begin;
        if (tokenPos.length > 0) {
            return true;
        }
        return false;
    }

    /**
     * Walks backwards from fbLen - 1 and returns one past the first '>' found. For "<a/>" followed
     * by a newline, it checks the newline, then the '>' at index 3, and returns 4. Index 0 is
     * never checked. With no '>' the whole length is returned, and fbLen beyond the buffer gives
     * -1.
     */
    public int getXmlBodyEnd(StringBuilder fromBuffer, int fbLen) {
        int at;
        if (fbLen > fromBuffer.length()) {
            return -1;
        }
        at = fbLen - 1;
        while (at > 0) {
            if ('>' ==  fromBuffer.charAt(at)) {
                return at + 1;
            }
            --at;
        }
        return fromBuffer.length();
    }


    /**
     * Ten punctuation characters that, with letters and digits, may make up an unquoted value read
     * by getToken. Calling it again only puts the same entries back.
     */
    public void initMaps() {
        tokenCharMap.put((int)('-'), "-");
        tokenCharMap.put((int)('.'), ".");
        tokenCharMap.put((int)('!'), "!");
        tokenCharMap.put((int)('%'), "%");
        tokenCharMap.put((int)('*'), "*");
        tokenCharMap.put((int)('_'), "_");
        tokenCharMap.put((int)('+'), "+");
        tokenCharMap.put((int)('`'), "`");
        tokenCharMap.put((int)('\''), "'");
        tokenCharMap.put((int)('~'), "~");
        mapsInitialized = true;
    }

    /**
     * Needs the three characters at at, at+1 and at+2 to lie before dataLen.
     */
    public boolean isCommentEnd(StringBuilder data, int at, int dataLen) {
        if (dataLen > at + 2) {
            if ('-' == data.charAt(at) && '-' == data.charAt(at + 1) && '>' == data.charAt(at + 2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks "<!--" at startAt, which needs at least four characters before endAt.
     */
    public boolean isCommentStart(StringBuilder xmlBody, int startAt, int endAt) {
        if (endAt - startAt >= 4) {
            if (xmlBody.length() >= 4) {
                if (xmlBody.charAt(startAt) == '<' && xmlBody.charAt(startAt + 1) == '!' && xmlBody.charAt(startAt + 2) == '-' && xmlBody.charAt(startAt + 3) == '-') {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The match is case-sensitive, so "<!doctype" is not recognised here and is parsed as an
     * ordinary tag instead.
     */
    public boolean isDocTypeStart(StringBuilder docTypeString, int start, int endAt) {
        if (endAt - start >= 9) {
            if (docTypeString.length() >= 9) {
                if ('<' ==  docTypeString.charAt(start) &&
                        '!' ==  docTypeString.charAt(start+1) &&
                        'D' ==  docTypeString.charAt(start+2) &&
                        'O' ==  docTypeString.charAt(start+3) &&
                        'C' ==  docTypeString.charAt(start+4) &&
                        'T' ==  docTypeString.charAt(start+5) &&
                        'Y' ==  docTypeString.charAt(start+6) &&
                        'P' ==  docTypeString.charAt(start+7) &&
                        'E' ==  docTypeString.charAt(start+8)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false only when "</" starts at the first non-whitespace position and at least three
     * characters remain. posAt.begin is set to that position in both outcomes.
     */
    public boolean isNotEndTag(StringBuilder data, int startAt, int endAt, SubString posAt) {
        int curAt = DecodeHelpers.skipWhiteSpace(data, startAt, endAt);
        if (curAt + 2 < endAt) {
            if (data.charAt(curAt) == '<' && data.charAt(curAt + 1) == '/') {
                posAt.begin = curAt; // caller can inspect the value of posAt for some length
                return false;
            }
        }
        posAt.begin = curAt;
        return true;
    }

    /**
     * Letters and digits qualify directly; anything else is looked up in tokenCharMap.
     */
    public boolean isTokenChar(char forChar) {
        if (DecodeHelpers.isAlphaNum(forChar)) {
            return true;
        } else {
            if (findTokenValue(forChar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any "<?" counts, so each processing instruction is handled as a version line. At least three
     * characters must lie in range.
     */
    public boolean isVersionLineStart(StringBuilder verBody, int startAt, int endAt) {
        if (endAt > startAt + 2) {
            if ('<' ==  verBody.charAt(startAt) && '?' ==  verBody.charAt(startAt + 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores only the text between "<!--" and "-->". For "<!--hi-->" at 0, seekToCommentEnd
     * returns 9, "hi" is stored from index 4 up to 6 (9 minus 3), and endingPos.begin becomes 9.
     */
    public XmlParser.eXmlDecodeErrors parseOutCommentData(StringBuilder verBody, int startAt, int endAt, XmlElement forXElement, SubString endingPos) {
        // <!--<XmlElement name="face"> <XmlElement name="nose" value="Big" /> </XmlElement>-->

        // <!-- commented out <xml> something</xml> end comment -->

        int nextSearchBegin = startAt + 4;
        int seekBegin = seekToCommentEnd(verBody, nextSearchBegin, endAt);
        if (-1 != seekBegin) {
            forXElement.xmlComment.append(verBody.substring(nextSearchBegin, seekBegin-3)); // no need to copy the comment marks
            endingPos.begin = seekBegin;
        } else {
            return XmlParser.eXmlDecodeErrors.XDE_INVALID_COMMENT_LINE;
        }
        return XmlParser.eXmlDecodeErrors.XDE_SUCCESS;
    }

    /**
     * Stores the whole declaration, markers included, in xmlComment. For "<!DOCTYPE html>" the '>'
     * is at 14, so endingPos.begin becomes 15.
     */
    public XmlParser.eXmlDecodeErrors parseOutDocTypeData(StringBuilder verBody, int startAt, int endAt, XmlElement forXElement, SubString endingPos) {
        // <!DOCTYPE html>

        if (DecodeHelpers.seekChar(verBody, startAt, endAt, '>', endingPos)) {
            int seekBegin = endingPos.begin + 1;
            forXElement.xmlComment.append(verBody.substring(startAt, seekBegin));
            endingPos.begin = seekBegin;
        } else {
            return XmlParser.eXmlDecodeErrors.XDE_INVALID_DOCTYPE;
        }
        return XmlParser.eXmlDecodeErrors.XDE_SUCCESS;
    }

    /**
     * The first '?' after "<?" must be followed at once by '>'. A '?' inside an attribute value
     * therefore gives XDE_INVALID_VERSION_LINE. The whole line is stored in xmlComment, and
     * endingPos.begin is one past the '>'.
     */
    public XmlParser.eXmlDecodeErrors parseOutVersionLine(StringBuilder verBody, int startAt, int endAt, XmlElement forXElement, SubString endingPos) {
        // <?xml version="1.0" encoding="utf-8" standalone="yes" ?>

        clearSubstring(paramToken);
        if (DecodeHelpers.seekChar(verBody, startAt + 2, endAt, '?', paramToken)) {
            if (paramToken.begin + 1 < endAt) {
                if (verBody.charAt(paramToken.begin + 1) == '>') {
                    int seekBegin = paramToken.begin + 2;
                    forXElement.xmlComment.append(verBody.substring(startAt, seekBegin));
                    endingPos.begin = seekBegin;
                } else {
                    return XmlParser.eXmlDecodeErrors.XDE_INVALID_VERSION_LINE;
                }
            } else {
                return XmlParser.eXmlDecodeErrors.XDE_INVALID_VERSION_LINE;
            }
        } else {
            return XmlParser.eXmlDecodeErrors.XDE_INVALID_VERSION_LINE;
        }
        return XmlParser.eXmlDecodeErrors.XDE_SUCCESS;
    }

    /**
     * Reads one name=value pair. The name runs from the first non-whitespace character up to '='.
     * A ':' before the '=' splits it into nameSpace and name. A quoted value is stored without its
     * quotes and an unquoted one is read by getToken. For ' name="face">', name is "name", the
     * value is "face", and positionAt.begin ends one past the closing quote. With no '=' left in
     * range the result is XDE_END_OF_DATA.
     */
    public XmlParser.eXmlDecodeErrors parseParams(StringBuilder parseFrom, int startAt, int endAt, XmlParam forXmlParam, SubString positionAt) {
        // get token
        // get value

        if (startAt > parseFrom.length()) {
            return XmlParser.eXmlDecodeErrors.XDE_END_OF_DATA;
        }
        if (endAt > parseFrom.length()) {
            return XmlParser.eXmlDecodeErrors.XDE_END_OF_DATA;
        }
        int curAt;
        curAt = DecodeHelpers.skipWhiteSpace(parseFrom, startAt, endAt);
        if (-1 != curAt) {
            startAt = curAt;
        }
        clearSubstring(paramToken);
        clearSubstring(paramNsTok);

        if (DecodeHelpers.seekChar(parseFrom, startAt, endAt, '=', paramToken)) {
            // Only the part before '=' is searched, so a ':' inside the value does not split the
            // name.
            if (DecodeHelpers.seekChar(parseFrom, startAt, paramToken.begin, ':', paramNsTok)) {
                forXmlParam.nameSpace.append(parseFrom.substring(startAt, paramNsTok.begin));
                forXmlParam.name.append(parseFrom.substring(paramNsTok.begin+1, paramToken.begin));
            } else {
                forXmlParam.name.append(parseFrom.substring(startAt, paramToken.begin));
            }
            if ('=' == parseFrom.charAt(paramToken.begin)) {
                int match = paramToken.begin + 1;
                if (parseFrom.charAt(match) == '"') {
                    forXmlParam.bValueHasQuotes = true;
                    if (getQuotedToken(parseFrom, match, endAt, paramToken)) {
                        forXmlParam.valueStr.append(parseFrom.substring(paramToken.begin, paramToken.begin+paramToken.length));
                        positionAt.begin = paramToken.begin + paramToken.length;
                        // getQuotedToken stops on the closing quote, so begin + length is that
                        // quote; stepping past it lets the next attribute search start on the
                        // following character.
                        if (parseFrom.charAt(positionAt.begin) == '"') {
                            // the last quote
                            positionAt.begin += 1;
                        }
                    } else {
                        return XmlParser.eXmlDecodeErrors.XDE_FAILURE;
                    }
                } else {
                    if (getToken(parseFrom, match, endAt, paramToken)) {
                        forXmlParam.valueStr.append(parseFrom.substring(paramToken.begin, paramToken.begin+paramToken.length));
                        positionAt.begin = paramToken.begin + paramToken.length;
                    }
                    else {
                        return XmlParser.eXmlDecodeErrors.XDE_FAILURE;
                    }
                }

            }
        } else {
            return XmlParser.eXmlDecodeErrors.XDE_END_OF_DATA;
        }
        return XmlParser.eXmlDecodeErrors.XDE_SUCCESS;
    }

    /**
     * endAt is expected to be one past the tag's '>', as parseXmlElement passes it, so every
     * search stays inside this tag. The name ends at the first space; failing that, at a line
     * break; failing that, at '>'. A '/' just before that '>' is dropped, so "<br/>" gives the
     * name "br". Attributes are then read one by one until parseParams finds no more '='.
     */
    public XmlParser.eXmlDecodeErrors parseTagAndAttributes(StringBuilder parseFrom, int startAt, int endAt, XmlElement forXElement, SubString endingPos) {
        // <stmtNs:xml_form> <xml_body> <xml_body name="face"> <xml_body name="nose" value=23 />
        // <xml_body name="face"> <input type="text" name="firstname" value="..."> <meta license="GNU GENERAL PUBLIC LICENSE_" url="https://www.gnu.org/licenses/gpl-3.0.txt" /> <tag attr="value"></tag>
        // <input type="text" name="firstname" value = "..."> </input>
        // <?xml version="1.0" encoding="UTF-8"?>
        // <xml_body attr=...
        // first we need to take care of certain headers for xml
        // <input type="text" name="firstname" value = "..."></input> or <br /> <br/>
        // <attachment name="CallingPartyData" type="binary" size="3072" binaryData="00e2CD0412345678....ffad01"/>

        int curAt = startAt;
        int foundAt;
        eXmlDecodeErrors result = eXmlDecodeErrors.XDE_SUCCESS;
        clearSubstring(paramToken);
        clearSubstring(paramNsTok);
        if ('<' ==  parseFrom.charAt(curAt)) {
            ++curAt;
        }
        // For '<a x="1">' the space is at index 2, the name is "a", and attribute parsing starts
        // at that space.
        if (DecodeHelpers.seekChar(parseFrom, curAt, endAt, ' ', paramToken)) {
            foundAt = paramToken.begin;
            if (DecodeHelpers.seekChar(parseFrom, curAt, foundAt, ':', paramNsTok)) {
                forXElement.tagNameSpace.append(parseFrom.substring(curAt, paramNsTok.begin));
                forXElement.elementName.append(parseFrom.substring(paramNsTok.begin+1, paramToken.begin));

            } else {
                forXElement.elementName.append(parseFrom.substring(curAt, paramToken.begin));
            }
        } else {
            int ptr;
            // A tag name followed directly by a line break ends there, for a name whose attributes
            // start on the next line.
            ptr = seekCRLF(parseFrom, curAt, endAt);
            if (ptr != -1) {
                paramToken.begin = ptr;
                if (DecodeHelpers.seekChar(parseFrom, curAt, ptr, ':', paramNsTok)) {
                    forXElement.tagNameSpace.append(parseFrom.substring(curAt, paramNsTok.begin));
                    forXElement.elementName.append(parseFrom.substring(paramNsTok.begin+1, paramToken.begin));

                } else {
                    forXElement.elementName.append(parseFrom.substring(curAt, paramToken.begin));
                }
            } else if (DecodeHelpers.seekChar(parseFrom, curAt, endAt, '>', paramToken)) {
                if (DecodeHelpers.seekChar(parseFrom, curAt, paramToken.begin, ':', paramNsTok)) {
                    // Drops the '/' of a self-closing tag so it does not become part of the name.
                    if ('/' == parseFrom.charAt(paramToken.begin - 1)) {
                        --paramToken.begin;
                    }
                    forXElement.tagNameSpace.append(parseFrom.substring(curAt, paramNsTok.begin));
                    forXElement.elementName.append(parseFrom.substring(paramNsTok.begin+1, paramToken.begin));

                } else {
                    // need to check for /
                    if ('/' == parseFrom.charAt(paramToken.begin - 1)) {
                        --paramToken.begin;
                    }
                    forXElement.elementName.append(parseFrom.substring(curAt, paramToken.begin));
                    if (checkForValidTagName(forXElement.elementName) != eXmlDecodeErrors.XDE_SUCCESS) {
                        return eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
                    }
                }
            } else
                return eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
            // looks good thus far
            foundAt = paramToken.begin + 1;
        }
        // foundAt is pointing at the space after the tag or past the element name
        curAt = foundAt;

        // now check for valid tag name
        if (checkForValidTagName(forXElement.elementName) != eXmlDecodeErrors.XDE_SUCCESS) {
            return eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
        }

        // finally can get params
        while (result == eXmlDecodeErrors.XDE_SUCCESS) {
            // this can have no (more) params to parse so we check for end tags or sudden newlines and carriages
            // then we check for params
            XmlParam aParam = XmlParam.xmlParamPool.newObject(XmlParam.class);
            // paramToken is passed as positionAt, so after a success its begin is where the next
            // attribute search starts.
            result = parseParams(parseFrom, curAt, endAt, aParam, paramToken);
            if (eXmlDecodeErrors.XDE_SUCCESS == result) {
                forXElement.elementAttributes.add(aParam);
                curAt = paramToken.begin;
            } else {
                // A failed attempt, including the normal end of the list, hands its unused
                // XmlParam back to the pool.
                XmlParam.xmlParamPool.deleteObject(aParam);
            }
        }
        // running out of params ends the tag normally; a param that fails to parse fails the tag
        return eXmlDecodeErrors.XDE_END_OF_DATA == result ? eXmlDecodeErrors.XDE_SUCCESS : result;
    }

    /**
     * Comments, "<?" lines and DOCTYPEs are stored as text in forXElement.xmlComment. For a tag,
     * endingPos.begin ends one past the matching end tag's '>', or one past '>' for a self-closing
     * tag. Child elements are parsed by recursion and added to subElements in document order.
     */
    public XmlParser.eXmlDecodeErrors parseXmlElement(StringBuilder xmlBody, int startAt, int endAt, XmlElement forXElement, SubString endingPos) {
        // <front>
        // <stmtNs:xml_form> <xml_body> <xml_body name="face"> <xml_body name="nose" value=23 />
        // <xml_body name="face"> <input_text type="text" name="firstname" value="..."></input_text> <attachment name="CallingPartyData" type="binary" size="3072" binaryData="00e2CD0412345678....ffad" /> <tag attr="value"></tag>
        // <input_text type="text" name="firstname" value = "..."></input_text>
        // <?xml version="1.0" encoding="UTF-8"?>
        // <after_hours/>
        // <for_client/>
        // <xml_body attr=...
        // first we need to take care of certain headers for xml
        // <![CDATA[
        // << and >>
        // <p>The command may have some forwarding headers such as <em>as field=value</em>.</p>
        // <description>Go &lt;&lt;&lt; UP</description>
        // <x>10 &lt; 11</x>

        // <xml_body name="face"> <xml_body name="nose" value=23 />
        // <front>ff21a1ffe</front> or <front />
        // and test <server-response> <for_client> ain",  ..... <md5sum type="MD5">ff21a1ffe" </md5sum> </for_client> </response>

        eXmlDecodeErrors result = eXmlDecodeErrors.XDE_SUCCESS;

        if (isCommentStart(xmlBody, startAt, endAt)) {
            if (eXmlDecodeErrors.XDE_SUCCESS != parseOutCommentData(xmlBody, startAt, endAt, forXElement, endingPos)) {
                return eXmlDecodeErrors.XDE_INVALID_COMMENT_LINE;
            }
        } else if (isVersionLineStart(xmlBody, startAt, endAt)) {
            if (eXmlDecodeErrors.XDE_SUCCESS != parseOutVersionLine(xmlBody, startAt, endAt, forXElement, endingPos)) {
                return eXmlDecodeErrors.XDE_INVALID_VERSION_LINE;
            }
        } else if (isDocTypeStart(xmlBody, startAt, endAt)) {
            if (eXmlDecodeErrors.XDE_SUCCESS != parseOutDocTypeData(xmlBody, startAt, endAt, forXElement, endingPos)) {
                return eXmlDecodeErrors.XDE_INVALID_DOCTYPE;
            }
        } else {
            int curAt = startAt;
            boolean canHaveData;
            int foundAt = 0;
            int tmpAt = 0;
            clearSubstring(xmlElementTok);
            // The search starts at curAt + 1, so any '<' found is at index 1 or later; a tmpAt of
            // 0 therefore means none was found.
            if (DecodeHelpers.seekChar(xmlBody, curAt + 1, endAt, '<', xmlElementTok)) {
                tmpAt = xmlElementTok.begin;  // possible multiple elements listed, like <br/><br/>
            }
            if ( !DecodeHelpers.seekChar(xmlBody, startAt, endAt, '>', xmlElementTok)) {
                return eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
            } else {
                // A second '<' before this tag's '>', as in "<a<b>", means the tag is not closed,
                // giving XDE_MALFORMED_XML_ELEMENT.
                if (0 != tmpAt) {
                    if (tmpAt < xmlElementTok.begin) {
                        return eXmlDecodeErrors.XDE_MALFORMED_XML_ELEMENT;
                    }
                }
                // A '/' right before '>' marks a self-closing tag such as "<br/>", which has no
                // data and no end tag to look for.
                canHaveData = ('/' == xmlBody.charAt(xmlElementTok.begin - 1)) ? false : true;
                // just build up tag
                if (eXmlDecodeErrors.XDE_SUCCESS != parseTagAndAttributes(xmlBody, startAt, xmlElementTok.begin + 1, forXElement, xmlElementTok)) {
                    return eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
                }
            }
            // Built to be compared with the text after a '<', so "<stmtNs:xml_form>" looks for
            // "/stmtNs:xml_form".
            StringBuilder endTag = new StringBuilder();
            endTag.append("/");
            if (forXElement.tagNameSpace.length() > 0) {
                endTag.append(forXElement.tagNameSpace + ":");
            }
            endTag.append(forXElement.elementName);

            // Starts at this tag's '>', so the data substring below begins at foundAt + 1.
            foundAt = xmlElementTok.begin;
            if (canHaveData) {
                SubString tmpBegin = new SubString();
                SubString tmpEnd = new SubString();
                boolean found = false;
                boolean foundChildElement = false;
                while (!found && foundAt < endAt) {
                    // Running out of tags before the end tag, such as an unclosed element, gives
                    // XDE_MALFORMED_XML_ELEMENT.
                    if (eXmlDecodeErrors.XDE_SUCCESS != findNextTag(xmlBody, foundAt, endAt, tmpBegin, tmpEnd)){
                        return eXmlDecodeErrors.XDE_MALFORMED_XML_ELEMENT;
                    } else {
                        // Taken back from the '>' because tmpBegin may still point at a skipped
                        // comment. For "<a>x</a>", foundAt is 2, the '<' at 4 and '>' at 7 give
                        // "/a", the data "x" is stored, and foundAt becomes 8.
                        int tagOpen = xmlBody.lastIndexOf("<", tmpEnd.begin);
                        if (xmlBody.substring(tagOpen + 1, tmpEnd.begin).startsWith(endTag.toString())) {
                            // have a match for the ending tag
                            if (!foundChildElement) {
                                // Text is kept only when no child element came first. Text in an
                                // element that also has children is not stored. Entities stay
                                // exactly as written, for example "&lt;".
                                forXElement.elementData.append(xmlBody.substring(foundAt+1, tmpBegin.begin));
                            }
                            foundAt = tmpEnd.begin + 1;
                            found = true;
                        } else {
                            // check for invalid element ending type bug non-matching end tag
                            if ('/' ==  xmlBody.charAt(tmpBegin.begin + 1)) {
                                return eXmlDecodeErrors.XDE_MALFORMED_XML_ELEMENT;
                            }
                            // have a new element
                            int foundElementAt = tmpBegin.begin; // just before the <
                            XmlElement childElement = XmlElement.xmlElementPool.newObject(XmlElement.class);
                            childElement.init();
                            // The child writes its end into the same endingPos, which is read
                            // right after to resume scanning past the child's own end tag.
                            if (eXmlDecodeErrors.XDE_SUCCESS != parseXmlElement(xmlBody, foundElementAt, endAt, childElement, endingPos)){
                                return eXmlDecodeErrors.XDE_MALFORMED_XML_ELEMENT;
                            }
                            foundAt = endingPos.begin;// parsing an element sets this to the ending of the element
                            forXElement.subElements.add(childElement);
                            foundChildElement = true;
                        }
                    }
                }
                // One past the '>' of the matching end tag, as set when the match was found.
                endingPos.begin = foundAt;
            } else {
                // For a self-closing tag this is one past its '>'.
                endingPos.begin = foundAt + 1;
            }
         }
        return result;
    }

    /**
     * Returns the first index at which isCRLF reports 1 or 2, or -1 when no such index is in
     * range.
     */
    int seekCRLF(StringBuilder seekFrom, int startAt, int endAt) {
        int i = startAt;
        // cr == 13
        // lf == 10
        while (i < endAt) {
            if (DecodeHelpers.isCRLF(seekFrom, i, endAt) == 1) {
                return i;
            } else {
                if (DecodeHelpers.isCRLF(seekFrom, i, endAt) == 2) {
                    return i;
                }
            }
            ++i;
        }
        return -1;
    }

    /**
     * Returns one past the '>' of the first "-->" at or after startAt. For "a-->" from 0, the '-'
     * at 1 matches and 4 is returned; -1 means the comment is unterminated within endAt.
     */
    public int seekToCommentEnd(StringBuilder seekForCommentEnd, int startAt, int endAt) {
        int i;
        i = startAt;
        while (i < endAt) {
            if ('-' ==  seekForCommentEnd.charAt(i)) {
                if (isCommentEnd(seekForCommentEnd, i, endAt)) {
                    return i + 3;
                }
            }
            ++i;
        }
        return -1;
    }


}
